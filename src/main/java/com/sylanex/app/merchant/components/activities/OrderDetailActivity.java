/*
 * Shows one order's details and lets the user edit, ship, complete or delete it, depending on its
 * type and status. loadData fetches the order for orderCode through orderService and passes it to
 * showOrderDetail, which fills the views and picks the action button. Each button leads to a
 * confirm dialog or a sub-screen, and the network call ends in one of the handle…Result methods,
 * which toast, set RESULT_OK and finish. Blocking service calls and view updates sit in separate
 * methods so OrderDetailActivity_ can run the former on a background thread and the latter on the
 * UI thread. orderDetail, resultCode and dialogs are the state shared across these steps.
 */
package com.sylanex.app.merchant.components.activities;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.service.remote.OrderApi;
import com.sylanex.app.merchant.components.BaseActivity;
import com.sylanex.app.merchant.components.adapters.OrderDetailAdapter;
import com.sylanex.app.merchant.components.dialogs.ResultDialog;
import com.sylanex.app.merchant.entities.BaseModel;
import com.sylanex.app.merchant.entities.account.LogisticsRequestEntity;
import com.sylanex.app.merchant.entities.account.OrderCompleteEntity;
import com.sylanex.app.merchant.entities.account.OrderDeleteEntity;
import com.sylanex.app.merchant.entities.account.OrderDetailEntity;
import com.sylanex.app.merchant.entities.account.OrderItemEntity;
import com.sylanex.app.merchant.entities.account.OrderResponseEntity;
import com.sylanex.app.merchant.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity {
    /**
     * 标题
     */
    TextView titleView;
    /**
     * 后退按钮容器
     */
    FrameLayout backContainer;
    /**
     * 订单编号
     */
    String orderCode;
    /**
     * 联系人名称
     */
    TextView contactsName;
    /**
     * 联系人电话
     */
    TextView contactsPhone;
    /**
     * 送货地址详细信息
     */
    TextView addressDetail;
    /**
     * 结算价格
     */
    TextView settlementPrice;

    /**
     * 支付费用
     */
    TextView paidOnlineAmount;

    /**
     * 订单号
     */
    TextView orderNumber;
    /**
     * 支付渠道
     */
    TextView payWay;
    /**
     * 下单时间
     */
    TextView createdAt;
    /**
     * 订单状态
     */
    TextView orderState;
    /**
     * 物流编号
     */
    TextView expressCode;
    /**
     * 物流公司名称
     */
    TextView expressName;
    /**
     * 备注
     */
    TextView remarks;
    /**
     * 余额抵扣
     */
    TextView deductedAmount;

    /**
     * 优惠标题
     */
    TextView couponLabel;

    /**
     * 优惠费用
     */
    TextView couponAmount;

    /**
     * 运费
     */
    TextView freightAmount;
    /**
     * 商品信息列表
     */
    ListView commodityList;
    /**
     * 配送完成按钮
     */
    Button completeButton;
    /**
     * 配送按钮
     */
    Button okButton;
    /**
     * 删除订单按钮
     */
    Button deleteButton;
    /**
     * 编辑订单按钮
     */
    Button editButton;
    /**
     * 分割线
     */
    View dividerLine;
    /**
     * 地址图标
     */
    ImageView addressIcon;

    /**
     * 支付渠道布局
     */
    LinearLayout paymentModeLayout;
    /**
     * 快递公司布局
     */
    LinearLayout expressNameLayout;
    /**
     * 快递单号布局
     */
    LinearLayout expressCodeLayout;
    /**
     * 地址信息布局
     */
    LinearLayout addressLayout;
    /**
     * 备注布局
     */
    LinearLayout remarksLayout;
    /**
     * 运费布局
     */
    LinearLayout freightLayout;

    /**
     * 订单服务
     */
    OrderApi orderService;

    /**
     * 订单详情
     */
    OrderDetailEntity orderDetail;
    /**
     * 结果状态
     */
    int resultCode = 0;
    /**
     * 结果对话框
     */
    List<ResultDialog> dialogs = new ArrayList<ResultDialog>();

    /**
     * 发货结果
     */
    void handleShipResult(BaseModel<OrderResponseEntity> response) {
        // Runs after the logistics request returns, on the UI thread in OrderDetailActivity_. A
        // null response does nothing. Success marks the result RESULT_OK for the caller, shows the
        // completed toast and closes the screen. Failure shows the server's Message and keeps the
        // screen open.
        if (response != null) {
            if (response.Result == true) {
                setResult(Activity.RESULT_OK);
                showLongToast(R.string.completed);
                finish();
            } else {
                showToast(response.Message);
            }
        }
    }

    /**
     * 提交物流请求
     */
    void submitLogisticsRequest(LogisticsRequestEntity entity) {
        // Blocking service call. OrderDetailActivity_ runs this method on a background thread, and
        // handleShipResult then moves back to the UI thread.
        BaseModel<OrderResponseEntity> response = orderService.updateLogistics(entity);
        handleShipResult(response);
    }

    /**
     * 提交完成订单请求
     */
    void submitCompleteOrder(OrderCompleteEntity entity) {
        BaseModel<OrderResponseEntity> response = orderService.completeOrder(entity);
        handleCompleteResult(response);
    }

    /**
     * 显示订单详情
     */
    void showOrderDetail(OrderDetailEntity entity) {
        //初始化状态
        expressCodeLayout.setVisibility(View.GONE);
        // Rows that appear only when their data is present start hidden on every call.
        // onActivityResult reloads and renders again, and without this reset a row shown for the
        // old data would stay visible.
        expressNameLayout.setVisibility(View.GONE);
        paymentModeLayout.setVisibility(View.GONE);
        addressLayout.setVisibility(View.GONE);
        freightLayout.setVisibility(View.GONE);

        addressIcon.setVisibility(View.GONE);

        // orderDetail is assigned only inside this branch, and shipOrder, showDeleteConfirm and
        // showCompleteConfirm read it. A null entity leaves everything except the reset rows
        // unchanged.
        if (entity != null) {
            //优惠金额
            if (entity.CouponAmount > 0) {
                // Both cases go through the deductted format string. A value of zero or below
                // shows the zero-amount resource instead of a formatted price.
                couponAmount.setText(String.format(getString(R.string.deductted), AppUtils.formatPrice(entity.CouponAmount, true)));
            } else {
                couponAmount.setText(String.format(getString(R.string.deductted), getString(R.string.system_totalamount_0)));
            }

            orderDetail = new OrderDetailEntity();
            OrderDetailAdapter adapter = new OrderDetailAdapter(entity.Items, this);
            commodityList.setAdapter(adapter);
            orderDetail = entity;
            //订单状态描述
            orderState.setText(entity.OrderStatusDesc);
            //备注
            if (!TextUtils.isEmpty(entity.Remarks)) {
                // Remarks is not in the reset above, so both branches set its visibility to keep
                // the row in step with the current data on reload.
                remarksLayout.setVisibility(View.VISIBLE);
                remarks.setText(entity.Remarks);
            } else {
                remarksLayout.setVisibility(View.GONE);
            }
            //余额抵扣费用
            if (entity.DeductedFromBPAmount > 0) {
                deductedAmount.setText(String.format(getString(R.string.deductted), AppUtils.formatPrice(entity.DeductedFromBPAmount, true)));
            } else {
                deductedAmount.setText(String.format(getString(R.string.deductted), getString(R.string.system_totalamount_0)));
            }
            //运费
            if (entity.Freight > 0) {
                // There is no else branch because the reset already hid this row, so freight of
                // zero or below keeps it hidden.
                freightLayout.setVisibility(View.VISIBLE);
                freightAmount.setText(String.format("%s", AppUtils.formatPrice(entity.Freight, true)));
            }
            //如果物流信息不为空
            if (entity.Distribution != null) {
                //配送编号
                if (!TextUtils.isEmpty(entity.Distribution.ExpressCode)) {
                    // Express code, express name and address each reveal their row only when
                    // non-empty. Contact name and phone are set whenever Distribution is present.
                    expressCodeLayout.setVisibility(View.VISIBLE);
                    expressCode.setText(entity.Distribution.ExpressCode);
                }
                //配送公司名称
                if (!TextUtils.isEmpty(entity.Distribution.ExpressName)) {
                    expressNameLayout.setVisibility(View.VISIBLE);
                    expressName.setText(entity.Distribution.ExpressName);
                }
                contactsName.setText(entity.Distribution.ConsigneeName);
                contactsPhone.setText(entity.Distribution.ConsigneePhone);
                if (!TextUtils.isEmpty(entity.Distribution.StreetAddress)) {
                    // The icon uses the same condition as the address row, so the two appear or
                    // stay hidden together.
                    addressIcon.setVisibility(View.VISIBLE);
                    addressLayout.setVisibility(View.VISIBLE);
                    addressDetail.setText(entity.Distribution.StreetAddress);
                }
                expressName.setText(entity.Distribution.ExpressName);
            }
            if (entity.Items != null && entity.Items.size() > 0) {
                //动态获取列表高度
                int listHeight = 0;
                for (OrderItemEntity ent : entity.Items) {
                    if (!TextUtils.isEmpty(ent.Address)) {
                        listHeight += 27;
                    }
                    if (!TextUtils.isEmpty(ent.BookTime)) {
                        listHeight += 27;
                    }
                }
                // Each non-empty Address or BookTime adds 27, each item adds 120, and each gap
                // between items adds 1; the sum goes through AppUtils.dpToPx. For example, two
                // items, the first with both fields and the second with neither, give 27 + 27 + 2
                // × 120 + 1 × 1 = 295. A single item adds no gap term, since (1 − 1) × 1 = 0.
                listHeight = (int) AppUtils.dpToPx(this, listHeight + entity.Items.size() * 120 + (entity.Items.size() - 1) * 1);
                // The list gets a fixed height of that value, with screenWidth as its width.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, listHeight);
                commodityList.setLayoutParams(params);
            }
            //结算价格
            if (entity.OrderAmount > 0) {
                // OrderAmount and PaidOnlineAmount follow the same rule: a positive value is
                // formatted by AppUtils.formatPrice, and zero or below shows the zero-amount
                // resource.
                settlementPrice.setText(AppUtils.formatPrice(entity.OrderAmount, true));
            } else {
                settlementPrice.setText(R.string.system_totalamount_0);
            }
            if (entity.PaidOnlineAmount > 0) {
                paidOnlineAmount.setText(AppUtils.formatPrice(entity.PaidOnlineAmount, true));
            } else {
                paidOnlineAmount.setText(R.string.system_totalamount_0);
            }
            // All action buttons and the divider are hidden first, so a reload never leaves a
            // button from the previous status. At most one branch below then turns one on, and the
            // 201 branch also shows the divider.
            editButton.setVisibility(View.GONE);
            completeButton.setVisibility(View.GONE);
            okButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
            //根据订单类型和状态显示操作按钮
            if (entity.OrderType == 3 && (entity.OrderStatus == 101)) {
                // Branches are checked in order and the first match wins. Status 101 shows edit
                // when OrderType is 3 and complete otherwise. Status 201 shows okButton, which
                // leads to shipOrder.
                editButton.setVisibility(View.VISIBLE);
            } else if (entity.OrderStatus == 101) {
                completeButton.setVisibility(View.VISIBLE);
            } else if (entity.OrderStatus == 201) {
                dividerLine.setVisibility(View.VISIBLE);
                okButton.setVisibility(View.VISIBLE);
            } else if (entity.OrderStatus == 401
                    || entity.OrderStatus == 501
                    || entity.OrderStatus == 901
                    || entity.OrderStatus == -101
                    || entity.OrderStatus == -102
                    || entity.OrderStatus == -103
                    || entity.OrderStatus == 101) {
                // Only the listed statuses get the delete button. Status 301, and any value not
                // listed, leaves every action button hidden.
                deleteButton.setVisibility(View.VISIBLE);
            } else if (entity.OrderStatus == 301) {

            }
            orderNumber.setText(entity.Code);

            if (!TextUtils.isEmpty(entity.PayWay)) {
                paymentModeLayout.setVisibility(View.VISIBLE);
                payWay.setText(entity.PayWay);
            }
            // CreatedAt is reformatted by AppUtils.formatDateString with the pattern yyyy-MM-dd
            // HH:mm.
            createdAt.setText(AppUtils.formatDateString(entity.CreatedAt, "yyyy-MM-dd HH:mm"));
        }
    }

    /**
     * 完成订单结果
     */
    void handleCompleteResult(BaseModel<OrderResponseEntity> response) {
        // Same outcome as handleShipResult: null is ignored, success returns RESULT_OK to the
        // caller with the completed toast and closes, and failure shows the server's Message.
        if (response != null) {
            if (response.Result == true) {
                setResult(Activity.RESULT_OK);
                showLongToast(R.string.completed);
                finish();
            } else {
                showToast(response.Message);
            }
        }
    }

    /**
     * 处理删除订单结果
     */
    void handleDeleteResult(BaseModel<OrderDeleteEntity> response) {
        // A null response is ignored, as in the other handlers.
        if (response == null) return;
        // Success uses its own removeorderok toast. The toast comes before setResult here, which
        // makes no difference to the caller because both happen before finish.
        if (response.Result == true) {
            showLongToast(R.string.removeorderok);
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            showToast(response.Message);
        }
    }

    /**
     * 加载订单详情
     */
    void loadOrderDetail(String orderCode) {
        // Blocking fetch by code. OrderDetailActivity_ runs this on a background thread and posts
        // showOrderDetail to the UI thread; a null result passes straight through.
        OrderDetailEntity detail = orderService.getOrderDetail(orderCode);
        showOrderDetail(detail);
    }

    /**
     * 删除订单
     */
    void deleteOrder(String orderCode) {
        // The response is handed to handleDeleteResult, which OrderDetailActivity_ moves back onto
        // the UI thread.
        BaseModel<OrderDeleteEntity> response = orderService.deleteOrder(orderCode);
        handleDeleteResult(response);
    }

    /**
     * 加载数据
     */
    public void loadData() {
        // Called from OrderDetailActivity_.onViewChanged once the views are bound. orderCode comes
        // from the intent extra and stays null if that extra was absent.
        loadOrderDetail(orderCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 2000 is the request code used by both openEditOrder and shipOrder. Only a RESULT_OK from
        // either sub-screen is remembered and triggers a reload; any other outcome leaves the
        // screen as it was.
        if (requestCode == 2000) {
            if (resultCode == RESULT_OK) {
                // The parameter shadows the field, so the field is reached through this. The
                // stored value is what onBackPressed and the toolbar back area later pass on.
                this.resultCode = resultCode;
                loadOrderDetail(orderCode);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is forwarded only if a sub-screen reported success earlier; otherwise no
        // result is set before the default back handling runs.
        if (resultCode == Activity.RESULT_OK) {
            setResult(resultCode);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The confirm methods add every dialog to the list and nothing removes them, so this loop
        // dismisses each dialog created during the activity's life, including ones already closed
        // by their buttons.
        if (dialogs != null && dialogs.size() > 0) {
            for (ResultDialog dialog : dialogs) {
                dialog.dismiss();
            }
        }
        super.onDestroy();
    }

    /**
     * 设置标题
     */
    void setupToolbar() {
        pageName = "订单详情";
        requestTag = "OrderDetailActivity";
        // The toolbar back area mirrors onBackPressed: it forwards a stored RESULT_OK and then
        // finishes directly.
        backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultCode == Activity.RESULT_OK) {
                    setResult(resultCode);
                }
                finish();
            }
        });
        setTextFromRes(titleView, R.string.orderdetail);
    }

    /**
     * 打开编辑订单
     */
    void openEditOrder() {
        // Started with request code 2000 so that onActivityResult reloads the order after a
        // successful edit.
        OrderMakingActivity_.intentBuilder(this).setOrderCode(orderCode).startForResult(2000);
    }


    /**
     * 发货，调用快递接口
     */
    void shipOrder() {
        // Requires orderDetail set by showOrderDetail. OrderType 1 opens a logistics screen under
        // request code 2000. Any other type submits a logistics request straight away with no
        // express code and ExpressId 0, and it ends in handleShipResult.
        if (orderDetail.OrderType == 1) {
            LogisticsActivity_.intentBuilder(this).setOrderCode(orderDetail.Code).startForResult(2000);
        } else {
            LogisticsRequestEntity logEntity = new LogisticsRequestEntity();
            logEntity.OrderCode = orderDetail.Code;
            logEntity.ExpressCode = null;
            logEntity.ExpressId = 0;
            submitLogisticsRequest(logEntity);
        }
    }

    /**
     * 显示删除订单确认框
     */
    void showDeleteConfirm() {
        // Copied into a final local for the anonymous listener, so the code is fixed when the
        // dialog is built, not when Yes is pressed.
        final String orderCode = orderDetail.Code;
        ResultDialog.ResultDialogBuilder builder = new ResultDialog.ResultDialogBuilder();
        // Size comes from the screen. On a 1080 × 1920 screen the dialog is 1920 / 5 = 384 high
        // and 1080 × 2 / 3 = 720 wide.
        builder.setContext(OrderDetailActivity.this)
                .setContent(getString(R.string.removehintorder))
                .setHeight(screenHeight / 5)
                .setWidth(screenWidth * 2 / 3)
                .setShowYes(true)
                .setShowNo(true)
                .setListener(new ResultDialog.ResultDialogListener() {
                    @Override
                    public void onYesClick(ResultDialog dialog) {
                        // In OrderDetailActivity_, deleteOrder only queues background work, so the
                        // dialog is dismissed at once, before the server answers.
                        deleteOrder(orderCode);
                        if (dialogs != null && dialogs.size() > 0) {
                            for (ResultDialog r : dialogs) {
                                if (r.equals(dialog)) {
                                    r.dismiss();
                                }
                            }
                        }
                    }

                    @Override
                    public void onNoClick(ResultDialog dialog) {
                        if (dialogs != null && dialogs.size() > 0) {
                            for (ResultDialog r : dialogs) {
                                if (r.equals(dialog)) {
                                    r.dismiss();
                                }
                            }
                        }
                    }
                });
        // Kept in dialogs so onDestroy can dismiss it if the activity ends while it is open.
        ResultDialog dlg = builder.build();
        dialogs.add(dlg);
        dlg.show();
    }

    /**
     * 显示完成关闭提示
     */
    void showCompleteConfirm() {
        // The request carries only the order code, taken from orderDetail before the dialog opens.
        final OrderCompleteEntity entity = new OrderCompleteEntity();
        entity.OrderCode = orderDetail.Code;
        ResultDialog.ResultDialogBuilder builder = new ResultDialog.ResultDialogBuilder();
        builder.setContext(OrderDetailActivity.this)
                .setContent(getString(R.string.completeorderresult))
                .setHeight(screenHeight / 5)
                .setWidth(screenWidth * 2 / 3)
                .setShowYes(true)
                .setShowNo(true)
                .setListener(new ResultDialog.ResultDialogListener() {
                    @Override
                    public void onYesClick(ResultDialog dialog) {
                        // As in showDeleteConfirm, submitCompleteOrder returns after queuing
                        // background work, so this dialog closes before handleCompleteResult runs.
                        submitCompleteOrder(entity);
                        if (dialogs != null && dialogs.size() > 0) {
                            for (ResultDialog r : dialogs) {
                                if (r.equals(dialog)) {
                                    r.dismiss();
                                }
                            }
                        }
                    }

                    @Override
                    public void onNoClick(ResultDialog dialog) {
                        if (dialogs != null && dialogs.size() > 0) {
                            for (ResultDialog r : dialogs) {
                                if (r.equals(dialog)) {
                                    r.dismiss();
                                }
                            }
                        }
                    }
                });
        ResultDialog dlg = builder.build();
        dialogs.add(dlg);
        dlg.show();
    }
}
