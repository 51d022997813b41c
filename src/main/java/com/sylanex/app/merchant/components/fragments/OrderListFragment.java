/*
 * Shows a paged, pull-to-refresh list of orders and lets the user delete, complete, update
 * logistics for, edit or open one. orderIconId picks which OrderApi query feeds the list and
 * keywords filters it, while pageNumber and pagingModel carry the paging state shared by the
 * refresh handler, showOrderList and reloadOrders. Each data load runs from loadOrders to a fetch
 * method to showOrderList. Each order action goes through a confirmation ResultDialog to a submit
 * method and a handler that reloads from page one. OrderListFragment_ moves the fetch and submit
 * calls to background threads and the display steps to the main thread.
 */
package com.sylanex.app.merchant.components.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.service.remote.OrderApi;
import com.sylanex.app.merchant.components.BaseFragment;
import com.sylanex.app.merchant.components.activities.LogisticsActivity_;
import com.sylanex.app.merchant.components.activities.OrderDetailActivity_;
import com.sylanex.app.merchant.components.activities.OrderMakingActivity_;
import com.sylanex.app.merchant.components.adapters.OrderListAdapter;
import com.sylanex.app.merchant.components.dialogs.ResultDialog;
import com.sylanex.app.merchant.entities.BaseModel;
import com.sylanex.app.merchant.entities.BasePagingModel;
import com.sylanex.app.merchant.entities.account.LogisticsRequestEntity;
import com.sylanex.app.merchant.entities.account.OrderCompleteEntity;
import com.sylanex.app.merchant.entities.account.OrderDeleteEntity;
import com.sylanex.app.merchant.entities.account.OrderListEntity;
import com.sylanex.app.merchant.entities.account.OrderResponseEntity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class OrderListFragment extends BaseFragment {
    //需要传入的参数
    String keywords;
    /**
     * Selects the query in loadOrders: 0 uses getOrderList, 1 getToBeConfirmedOrderList, 2
     * getToBeCompletedOrderList; any other value loads nothing.
     */
    int orderIconId;

    ListView orderListView;
    PtrClassicFrameLayout refreshLayout;

    /**
     * The two footers are separate inflations of the same layout, so each can be added and removed
     * on its own; footerImage and footerText belong to noMoreFooter only.
     */
    View noMoreFooter;
    View emptyFooter;
    ImageView footerImage;
    TextView footerText;

    /**
     * Page sent to OrderApi, starting at 1; pull-to-refresh and reloadOrders reset it to 1, and
     * load-more increments it.
     */
    int pageNumber;//当前页码
    int pageStatus;
    /**
     * Holds every item shown so far; null means the next non-empty result replaces the list
     * instead of being appended.
     */
    BasePagingModel<OrderListEntity> pagingModel;//分页列表实体
    OrderListAdapter orderAdapter;
    OrderApi orderApi;
    /**
     * Every confirmation dialog built here is added to this list, dismissed from it by the yes and
     * no handlers, and dismissed again in bulk by onDestroy.
     */
    List<ResultDialog> dialogs = new ArrayList<>();

    @Override
    public void initViews() {
        super.initViews();
        initOrderList();
    }

    /**
     * Must run after orderListView and refreshLayout are bound, since both are used directly; it
     * ends by loading the first page.
     */
    void initOrderList() {
        noMoreFooter = layoutInflater.inflate(R.layout.view_noorder, null);
        footerImage = (ImageView) noMoreFooter.findViewById(R.id.imageview_backgroud);
        footerText = (TextView) noMoreFooter.findViewById(R.id.textview_text);
        emptyFooter = layoutInflater.inflate(R.layout.view_noorder, null);

        //初始化页面
        pageNumber = 1;
        pageStatus = 0;
        pagingModel = null;

        // Pull-down resets to page 1 and clears the model, so the result replaces the list;
        // pull-up asks for the next page, which showOrderList appends.
        refreshLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageNumber = 1;
                pagingModel = null;
                loadOrders();
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Load-more is refused once the reported total is reached. Example: TotalCount 25
                // with 20 items loaded still allows it; after page 2 brings 5 more, 25 <= 25
                // blocks it. Before the first page arrives the default check applies.
                if (pagingModel != null && pagingModel.Items != null && pagingModel.TotalCount <= pagingModel.Items.size()) {
                    return false;
                } else {
                    return super.checkCanDoLoadMore(frame, content, footer);
                }
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                pageNumber++;
                loadOrders();
            }
        });

        orderAdapter = new OrderListAdapter(null, activity);
        orderAdapter.setActionListener(new OrderListAdapter.OrderActionListener() {
            // Asks for confirmation, then deletes by order code; the code is held in a final local
            // so the dialog listener can use it after this callback returns.
            @Override
            public void onDeleteOrder(int position, OrderListEntity entity) {
                //弹出对话框
                final String code = entity.Code;
                ResultDialog.ResultDialogBuilder builder = new ResultDialog.ResultDialogBuilder();
                // The dialog size comes from the screen, height divided by 5 and width times 2
                // divided by 3, in integer math with the multiplication first. Example: on a 1080
                // by 1920 screen the dialog is 384 high and 720 wide.
                builder.setContext(activity)
                        .setContent(getString(R.string.removehintorder))
                        .setHeight(getActivityScreenHeight() / 5)
                        .setWidth(getActivityScreenWidth() * 2 / 3)
                        .setShowNo(true)
                        .setShowYes(true)
                        .setListener(new ResultDialog.ResultDialogListener() {
                            @Override
                            public void onYesClick(ResultDialog dialog) {
                                // Submission comes before dismissal; in OrderListFragment_ the
                                // submit call only queues a background task, so the dialog closes
                                // at once.
                                submitOrderDelete(code);
                                //关闭对话框
                                if (dialogs != null && dialogs.size() > 0) {
                                    // Only the entry equal to the clicked dialog is dismissed; it
                                    // stays in the list.
                                    for (ResultDialog dialog1 : dialogs) {
                                        if (dialog1.equals(dialog)) {
                                            dialog1.dismiss();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onNoClick(ResultDialog dialog) {
                                //关闭对话框
                                if (dialogs != null && dialogs.size() > 0) {
                                    for (ResultDialog dialog1 : dialogs) {
                                        if (dialog1.equals(dialog)) {
                                            dialog1.dismiss();
                                        }
                                    }
                                }
                            }
                        });
                ResultDialog dialog = builder.build();
                dialogs.add(dialog);
                dialog.show();
            }

            // Wraps the order code in an OrderCompleteEntity and, after confirmation, sends it
            // through submitOrderComplete.
            @Override
            public void onCompleteOrder(int position, OrderListEntity entity) {
                final OrderCompleteEntity completeEntity = new OrderCompleteEntity();
                completeEntity.OrderCode = entity.Code;
                //弹出对话框
                ResultDialog.ResultDialogBuilder builder = new ResultDialog.ResultDialogBuilder();
                builder.setContext(activity)
                        .setContent(getString(R.string.completeorderresult))
                        .setHeight(getActivityScreenHeight() / 5)
                        .setWidth(getActivityScreenWidth() * 2 / 3)
                        .setShowNo(true)
                        .setShowYes(true)
                        .setListener(new ResultDialog.ResultDialogListener() {
                            @Override
                            public void onYesClick(ResultDialog dialog) {
                                submitOrderComplete(completeEntity);
                                //关闭对话框
                                if (dialogs != null && dialogs.size() > 0) {
                                    for (ResultDialog dialog1 : dialogs) {
                                        if (dialog1.equals(dialog)) {
                                            dialog1.dismiss();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onNoClick(ResultDialog dialog) {
                                //关闭对话框
                                if (dialogs != null && dialogs.size() > 0) {
                                    for (ResultDialog dialog1 : dialogs) {
                                        if (dialog1.equals(dialog)) {
                                            dialog1.dismiss();
                                        }
                                    }
                                }
                            }
                        });
                ResultDialog dialog = builder.build();
                dialogs.add(dialog);
                dialog.show();
            }

            @Override
            public void onCancelOrder(int position, OrderListEntity entity) {
                // Orders of type 1 open LogisticsActivity_ for further input; any other type is
                // confirmed here and sent with no express code and express id 0.
                if (entity.OrderType == 1) {
                    LogisticsActivity_.intentBuilder(activity).setOrderCode(entity.Code).startForResult(2000);
                } else {
                    final LogisticsRequestEntity logisticsEntity = new LogisticsRequestEntity();
                    logisticsEntity.OrderCode = entity.Code;
                    logisticsEntity.ExpressCode = null;
                    logisticsEntity.ExpressId = 0;
                    //弹出对话框
                    ResultDialog.ResultDialogBuilder builder = new ResultDialog.ResultDialogBuilder();
                    builder.setContext(activity)
                            .setContent(getString(R.string.orderokresult))
                            .setHeight(getActivityScreenHeight() / 5)
                            .setWidth(getActivityScreenWidth() * 2 / 3)
                            .setShowNo(true)
                            .setShowYes(true)
                            .setListener(new ResultDialog.ResultDialogListener() {
                                @Override
                                public void onYesClick(ResultDialog dialog) {
                                    submitLogistics(logisticsEntity);
                                    //关闭对话框
                                    if (dialogs != null && dialogs.size() > 0) {
                                        for (ResultDialog dialog1 : dialogs) {
                                            if (dialog1.equals(dialog)) {
                                                dialog1.dismiss();
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onNoClick(ResultDialog dialog) {
                                    //关闭对话框
                                    if (dialogs != null && dialogs.size() > 0) {
                                        for (ResultDialog dialog1 : dialogs) {
                                            if (dialog1.equals(dialog)) {
                                                dialog1.dismiss();
                                            }
                                        }
                                    }
                                }
                            });
                    ResultDialog dialog = builder.build();
                    dialogs.add(dialog);
                    dialog.show();
                }
            }

            // Edit and detail both start activities for result with request code 2000, the same
            // code used for LogisticsActivity_.
            @Override
            public void onEditOrder(int position, OrderListEntity entity) {
                OrderMakingActivity_.intentBuilder(activity).setOrderCode(entity.Code).startForResult(2000);
            }

            @Override
            public void onDetailClick(int position, OrderListEntity entity) {
                OrderDetailActivity_.builder(activity).orderCode(entity.Code).startForResult(2000);
            }
        });
        // The adapter starts with no items; the first load below fills it.
        orderListView.setAdapter(orderAdapter);
        loadOrders();
    }

    void loadOrders() {
        // Skips loading when the host activity can no longer be used, so no request or loading
        // dialog starts.
        if (isActivityUnavailable()) {
            return;
        }
        if (orderIconId == 0) {
            loadAllOrdersWithProgress();
        } else if (orderIconId == 1) {
            loadPendingWithProgress();
        } else if (orderIconId == 2) {
            // This branch shows no loading dialog, unlike the other two, though showOrderList
            // still calls dismissLoadingDialog.
            fetchCompletedOrders();
        }
    }

    void loadAllOrdersWithProgress() {
        // The loading dialog is shown before the fetch and dismissed in showOrderList.
        showLoadingDialog().show();
        fetchAllOrders();
    }

    void fetchAllOrders() {
        BasePagingModel<OrderListEntity> model = orderApi.getOrderList(pageNumber, keywords);
        showOrderList(model);
    }

    void loadPendingWithProgress() {
        showLoadingDialog().show();
        fetchPendingOrders();
    }

    void fetchPendingOrders() {
        BasePagingModel<OrderListEntity> model = orderApi.getToBeConfirmedOrderList(pageNumber, keywords);
        showOrderList(model);
    }

    void fetchCompletedOrders() {
        BasePagingModel<OrderListEntity> model = orderApi.getToBeCompletedOrderList(pageNumber, keywords);
        showOrderList(model);
    }

    void showOrderList(BasePagingModel<OrderListEntity> result) {
        // Checked again here because the result can arrive after the screen has gone.
        if (isActivityUnavailable()) {
            return;
        }
        // Runs for every result that gets past the check above, empty or not, so the loading
        // dialog and refresh spinner stop in both cases.
        dismissLoadingDialog();
        //停止刷新页面
        refreshLayout.refreshComplete();
        // requestTag, set in initLabels, is used as the refresh header's last-update-time key.
        refreshLayout.setLastUpdateTimeKey(requestTag);
        // Both footers are removed first so a reload never stacks a second copy.
        orderListView.removeFooterView(emptyFooter);
        orderListView.removeFooterView(noMoreFooter);
        // A null or empty first page clears the list and shows the empty footer; a later one
        // leaves the pages already shown.
        if (result == null || result.Items == null || result.Items.size() <= 0) {
            // Returning here also leaves no footer, since both were removed above.
            if (pagingModel != null) {
                return;
            }
            //显示View
            orderAdapter.setItems(null);
            //没有更多显示
            orderListView.addFooterView(emptyFooter);
            //设置高度
            orderListView.setDividerHeight(0);
        } else {
            if (pagingModel != null && pagingModel.Items != null) {
                // Later pages are appended and the adapter is told to redraw. Example: 20 orders
                // on page 1 with TotalCount 25; page 2 brings 5, the list holds 25 and the no-more
                // footer is added below.
                pagingModel.Items.addAll(result.Items);
                orderAdapter.notifyDataSetChanged();
            } else {
                pagingModel = result;
                orderAdapter.setItems(pagingModel.Items);
            }
            if (pagingModel != null && pagingModel.Items != null && pagingModel.Items.size() > 0) {
                // Once the loaded count reaches the total, the no-more footer is shown with its
                // image hidden.
                if (pagingModel.TotalCount <= pagingModel.Items.size()) {
                    footerImage.setVisibility(View.GONE);
                    footerText.setText(R.string.system_nomoredata);
                    //没有更多数据
                    orderListView.addFooterView(noMoreFooter);
                }
            }
        }
    }

    void submitOrderDelete(String code) {
        // Runs the API call and hands its result straight to the handler; OrderListFragment_ puts
        // the call on a background thread and the handler on the main thread.
        handleOrderDelete(orderApi.deleteOrder(code));
    }

    void handleOrderDelete(BaseModel<OrderDeleteEntity> model) {
        // A failed request gives a null model, which is ignored as in the other handlers.
        if (model == null) {
            return;
        }
        if (model.Result) {
            showLongToast(R.string.removeorderok);
            // Reloads from page 1 with pagingModel cleared, so the result replaces the list.
            reloadOrders(keywords, true);
        } else {
            showToast(model.Message);
        }
    }

    void submitOrderComplete(OrderCompleteEntity completeEntity) {
        BaseModel<OrderResponseEntity> model = orderApi.completeOrder(completeEntity);
        handleOrderUpdate(model);
    }

    void submitLogistics(LogisticsRequestEntity logisticsEntity) {
        handleOrderResponse(orderApi.updateLogistics(logisticsEntity));
    }

    /**
     * Same as handleOrderResponse except that success reloads without a toast.
     */
    void handleOrderUpdate(BaseModel<OrderResponseEntity> model) {
        if (model != null) {
            if (model.Result) {
                reloadOrders(keywords, true);
            } else {
                showToast(model.Message);
            }
        }
    }

    void handleOrderResponse(BaseModel<OrderResponseEntity> model) {
        if (model != null) {
            if (model.Result) {
                // The reload starts first and the completed toast follows.
                reloadOrders(keywords, true);
                showLongToast(R.string.completed);
            } else {
                showToast(model.Message);
            }
        }
    }

    /**
     * The requestTag set here is read by showOrderList; OrderListFragment_ calls this from
     * onViewChanged.
     */
    void initLabels() {
        pageName = "订单信息";
        requestTag = "OrderListFragment";
    }

    /**
     * Replaces the keywords and fetches page 1 with them.
     */
    public void searchOrders(String keywords) {
        reloadOrders(keywords, true);
    }

    /**
     * With fetchData false only the keywords and paging state change, and the next load, such as a
     * pull-down, uses them.
     */
    public void reloadOrders(String keywords, boolean fetchData) {
        this.keywords = keywords;
        // Clearing the model and going back to page 1 makes the next result replace the list.
        this.pagingModel = null;
        this.pageNumber = 1;
        if (fetchData) {
            loadOrders();
        }
    }
    
    @Override
    public void onDestroy() {
        // Dismisses every tracked dialog before the base teardown, so none stays attached to the
        // finishing activity.
        if (dialogs != null && dialogs.size() > 0) {
            for (ResultDialog dialog : dialogs) {
                dialog.dismiss();
            }
        }
        super.onDestroy();
    }
}
