/*
 * Shows the merchant's shop screen: a single-column list of demand quotations under a statistics
 * header, with a floating shop-name title and pull-to-refresh paging. refreshData starts the shop,
 * balance, statistics and first-page quotation loads. Each load method fetches from its service
 * and passes the result to the matching show method, which fills the header or list views. Paging
 * state lives in pageIndex, pagingModel and hasMorePages: the refresh handlers, onEvent and
 * refreshData reset it, and load-more advances pageIndex. showQuotations merges each page into
 * pagingModel and then has setupRefresh install the handler that matches hasMorePages.
 */
package com.sylanex.app.merchant.components.fragments;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.service.remote.OrderApi;
import com.sylanex.app.merchant.appsys.EventMessage;
import com.sylanex.app.merchant.appsys.EventType;
import com.sylanex.app.merchant.components.BaseFragment;
import com.sylanex.app.merchant.components.activities.OrderListActivity_;
import com.sylanex.app.merchant.components.activities.ParticipationPriceActivity_;
import com.sylanex.app.merchant.components.adapters.BaseRecycleViewAdapter;
import com.sylanex.app.merchant.components.adapters.RoddingAdapter;
import com.sylanex.app.merchant.entities.BaseModel;
import com.sylanex.app.merchant.entities.BasePagingModel;
import com.sylanex.app.merchant.entities.account.ShopEntity;
import com.sylanex.app.merchant.entities.account.StoreStatisticsEntity;
import com.sylanex.app.merchant.entities.merchant.BalanceInfoEntity;
import com.sylanex.app.merchant.entities.merchant.DemandQuotationEntity;
import com.sylanex.app.merchant.merchant.AccountApi;
import com.sylanex.app.merchant.merchant.DemandQuotationApi;
import com.sylanex.app.merchant.trace.TraceApi;
import com.sylanex.app.merchant.utils.AppUtils;
import com.sylanex.app.merchant.utils.KeyValueStore;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;

import java.util.ArrayList;

public class ShopFragment extends BaseFragment  {

    RecyclerView recyclerView;

    FrameLayout rootLayout;

    RoddingAdapter adapter;

    PtrClassicFrameLayout refreshLayout;

    TextView headerTitleView;

    /**
     * Accumulates every page loaded since the last reset; null means the next quotation result is
     * treated as the first page.
     */
    BasePagingModel<DemandQuotationEntity> pagingModel;

    /**
     * Page number for the next quotation request, starting at 1; it is set back to 1 on every
     * reset and incremented by load-more.
     */
    int pageIndex = 1;

    int pageSize = 10;

    RecyclerView.OnScrollListener scrollListener;

    /**
     * Footer shown once every item is loaded; it reuses the no-data layout with its image hidden.
     */
    View emptyView;

    View headerView;

    ImageView emptyImageView;

    TextView emptyTextView;

    TextView priceView;

    TextView toBeCompletedView;

    TextView toBeConfirmedView;

    TextView dayView;

    TextView fetchableAmountView;

    TextView merchantNameView;

    LinearLayout toBeCompletedLayout;

    LinearLayout toBeConfirmedLayout;

    TraceApi shopService;

    AccountApi balanceService;

    OrderApi statisticsService;

    DemandQuotationApi demandQuotationService;

    KeyValueStore shopManager;

    /**
     * Set by showQuotations from the held item count against TotalCount, and read by setupRefresh
     * to choose between the handler with load-more and the refresh-only one.
     */
    private boolean hasMorePages = false;

    @Override
    public void initViews(){

        // A single column makes the grid act as a plain vertical list; the adapter starts with no
        // data until showQuotations supplies a page.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false);
        adapter = new RoddingAdapter(activity,null);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(gridLayoutManager);
        emptyView = layoutInflater.inflate(R.layout.view_no,null,false);
        emptyImageView = (ImageView)emptyView.findViewById(R.id.imageview_backgroud);
        emptyTextView = (TextView)emptyView.findViewById(R.id.textview_text);
        // The footer keeps only its text, the no-more-data notice, because the image is hidden.
        emptyTextView.setText(getString(R.string.system_nomoredata));
        emptyImageView.setVisibility(View.GONE);

        // The header holds the income, the order counts and the fetchable amount; it is attached
        // to the adapter only by showStatistics.
        headerView= layoutInflater.inflate(R.layout.view_shopheader, null, false);
        priceView = (TextView)headerView.findViewById(R.id.textview_price);
        toBeCompletedView = (TextView)headerView.findViewById(R.id.textview_tobecompleted);
        toBeConfirmedView = (TextView)headerView.findViewById(R.id.textview_tobeconfirmed);
        dayView = (TextView)headerView.findViewById(R.id.textview_day);
        fetchableAmountView = (TextView)headerView.findViewById(R.id.textview_fetchableamount);
        merchantNameView = (TextView) headerView.findViewById(R.id.tv_header);
        toBeCompletedLayout = (LinearLayout) headerView.findViewById(R.id.layout_tobecompleted);
        toBeConfirmedLayout = (LinearLayout) headerView.findViewById(R.id.layout_tobeconfirmed);
        // Both count rows open the same order list and differ only in the icon id they pass (2
        // here, 1 for the to-be-confirmed row).
        toBeCompletedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderListActivity_.intentBuilder(activity).setOrderIconId(2).start();
            }
        });
        toBeConfirmedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderListActivity_.intentBuilder(activity).setOrderIconId(1).start();
            }
        });
        // Draws the floating title above the list; the scroll listener then shows or hides it.
        headerTitleView.bringToFront();
    }

    /**
     * The first page replaces the adapter data and later pages are appended to the same Items
     * list. When model is null, or has no items while no page is held, the list is cleared. On no
     * items the method returns, so the scroll listener and refresh handler are not touched on the
     * empty case.
     */
    void showQuotations(BasePagingModel<DemandQuotationEntity> model) {
        // A load that returns after the user left Home finds its views dropped.
        if (getView() == null)
            return;
        // This runs first so the pull indicator stops even when the result is null or empty; the
        // last-update time is stored under requestTag.
        refreshLayout.refreshComplete();
        refreshLayout.setLastUpdateTimeFooterKey(requestTag);
        // The footer is cleared before the checks below and is put back only when the whole list
        // is loaded.
        adapter.setFooterView(null);
        if (model != null) {
            // A later page that comes back empty leaves the held list and hasMorePages unchanged,
            // with the footer already removed.
            if (model.Items.size() == 0) {
                if (pagingModel == null)
                    adapter.setData(new ArrayList<DemandQuotationEntity>());
                return;
            }
            // On the first page pagingModel takes the model itself, so later pages are appended
            // into the same Items list the adapter shows.
            if (pagingModel == null) {
                pagingModel = model;
                adapter.setData(pagingModel.Items);
            } else {
                pagingModel.Items.addAll(model.Items);
                adapter.notifyDataSetChanged();
            }

            // Example with TotalCount 25 and pageSize 10: after page 1, 10 < 25, so hasMorePages
            // is true and the footer stays off. Page 3 brings the count to 25, which equals
            // TotalCount and exceeds 2, so the footer appears, hasMorePages turns false and
            // setupRefresh then installs the refresh-only handler.
            if (pagingModel.Items.size() < pagingModel.TotalCount)
                hasMorePages = true;

            if (pagingModel != null && pagingModel.Items.size() > 0) {
                if (pagingModel.TotalCount == pagingModel.Items.size()) {
                    // A fully loaded list of two or fewer items gets no end footer and keeps
                    // hasMorePages as it was.
                    if (pagingModel.Items.size()>2) {
                        hasMorePages = false;
                        adapter.setFooterView(emptyView);
                    }

                } else {
                    adapter.setFooterView(null);
                    hasMorePages = true;
                }
            }
        } else
            adapter.setData(new ArrayList<DemandQuotationEntity>());

        // Reached for null and non-empty results; the scroll listener is added only once, while
        // the refresh handler is swapped to match hasMorePages.
        initScrollListener();
        setupRefresh();
        // The listener is replaced on every call. Only items whose Status is 0 open the
        // participation-price screen for their Code; taps on other items do nothing.
        adapter.setItemListener(new BaseRecycleViewAdapter.ItemListener<DemandQuotationEntity>() {
            @Override
            public void onClick() {

            }

            @Override
            public void onItemClick(View view, int position, DemandQuotationEntity item) {

                if(item.Status == 0) {
                    ParticipationPriceActivity_.intentBuilder(activity).demandCode(item.Code).start();
                    activity.overridePendingTransition(0, 0);
                }
            }
        });
    }

    /**
     * Puts the name in the header row and the floating title and passes it to postSetTitle; a null
     * shop or a dropped view changes nothing.
     */
    public void showShop(ShopEntity shop) {
        if (shop != null && getView() != null) {
            merchantNameView.setText(shop.merchant_name);
            headerTitleView.setText(shop.merchant_name);
            postSetTitle(shop.merchant_name);
        }
    }

    void showStatistics(StoreStatisticsEntity statistics) {
        // The header is attached before the null check, so it appears even when no statistics
        // arrived, keeping whatever texts it already had.
        adapter.setHeaderView(headerView);
        if (statistics != null && getView() != null) {
            String income = getString(R.string.income);
            // The income label is a format string filled with the calculation period; the two
            // counts become text through string concatenation.
            dayView.setText(String.format(income, statistics.CalculationPeriod));
            priceView.setText(AppUtils.formatPrice(statistics.TotalAmount, true));
            toBeCompletedView.setText(statistics.ToBeCompletedTotal + "");
            toBeConfirmedView.setText(statistics.ToBeConfirmedTotal + "");
        }
    }

    /**
     * A null balance or a missing view leaves the fetchable amount as it was.
     */
    public void showBalance(BalanceInfoEntity balanceInfo) {
        if (balanceInfo != null && getView() != null) {
            showExtractableAmount(balanceInfo.CanFetchCashAmount);
        }
    }

    /**
     * Formats the amount with formatPrice(amount, false), where the header total passes true, and
     * places it in the extractable-amount label.
     */
    private void showExtractableAmount(float amount) {
        fetchableAmountView.setText(String.format(getString(R.string.extractableamountcolon), AppUtils.formatPrice(amount, false)));
    }

    private void initScrollListener() {
        // showQuotations calls this on every result, so without the null check each load would
        // stack another listener.
        if (scrollListener == null) {
            scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The title is hidden first and shown again below unless the first row still
                    // reaches past it.
                    headerTitleView.setVisibility(View.INVISIBLE);

                    GridLayoutManager layoutManager = (GridLayoutManager) ShopFragment.this.recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        int pos = layoutManager.findFirstVisibleItemPosition();
                        // Keep the floating title hidden while the first row still covers it
                        if (pos == 0) {
                            View view = layoutManager.findViewByPosition(pos);
                            // The title stays hidden while the bottom edge of the first row is
                            // lower than the title's height. For example, a 300px row with top
                            // -250 ends at 50, which still hides a 48px title; the title shows
                            // only once the row's bottom is at or above 48.
                            if (view.getHeight() + view.getTop() > headerTitleView.getHeight()) {
                                headerTitleView.setVisibility(View.INVISIBLE);
                                return;
                            }
                        }

                        // Reached when the first visible item is past position 0 or the first
                        // row's bottom has risen to the title's height.
                        headerTitleView.setVisibility(View.VISIBLE);
                    }
                }
            };
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    void initNames() {
        pageName = "店铺";
        // requestTag also keys the last-update time that showQuotations stores.
        requestTag = "ShopFragment";
    }

    public void loadBalance() {
        BaseModel<BalanceInfoEntity> balanceInfo = balanceService.getBalanceInfo();
        // A null response skips showBalance; a response with null Data still reaches it, and it
        // then does nothing.
        if (balanceInfo != null)
            showBalance(balanceInfo.Data);
    }

    public void loadShop() {
        ShopEntity shop = shopService.getShopInfo();
        showShop(shop);
    }

    /**
     * Requests the page in pageIndex with pageSize items; callers reset or advance pageIndex
     * before calling.
     */
    void loadQuotations() {
        showQuotations(demandQuotationService.getDemandQuotations(pageIndex, pageSize));
    }

    void loadStatistics() {
        StoreStatisticsEntity statistics = statisticsService.getStoreStatistics();
        showStatistics(statistics);
    }

    public void setupRefresh() {
        // Called after each quotation result, so load-more is offered only while hasMorePages
        // holds.
        if (hasMorePages)
            refreshLayout.setPtrHandler(new PtrDefaultHandler2() {
                @Override
                public void onRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
                    // Pull-down reloads from page 1, and clearing pagingModel makes showQuotations
                    // replace the adapter data rather than append to it.
                    pageIndex = 1;
                    pagingModel = null;
                    loadQuotations();
                }

                @Override
                public boolean checkCanDoLoadMore(in.srain.cube.views.ptr.PtrFrameLayout frame, View content, View footer) {
                    // Load-more is allowed while fewer items than TotalCount are held.
                    if (pagingModel != null && pagingModel.Items != null && pagingModel.Items.size() < pagingModel.TotalCount) {
                        return super.checkCanDoLoadMore(frame, content, footer);
                    }
                    return false;
                }

                @Override
                public void onLoadMoreBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
                    // Moves to the next page, which showQuotations appends to pagingModel.
                    pageIndex++;
                    loadQuotations();
                }
            });
        else
            refreshLayout.setPtrHandler(new in.srain.cube.views.ptr.PtrDefaultHandler() {
                @Override
                public void onRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
                    pageIndex = 1;
                    pagingModel = null;
                    loadQuotations();
                }
            });
    }

    @Override
    public void onEvent(EventMessage message) {
        super.onEvent(message);

        // A title event writes the event's string data into both name views.
        if (message.getEvent().equals(EventType.Event_UI_SetTitle)) {
            merchantNameView.setText((String) message.getData());
            headerTitleView.setText((String) message.getData());
        }

        // Resets paging without loading, so the next quotation load starts at page 1 and replaces
        // the list.
        if (message.getEvent().equals(EventType.Event_Rodding)) {
            pageIndex = 1;
            pagingModel = null;
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Shop, balance and statistics load independently. Paging is reset before loadQuotations
        // so that its result counts as the first page.
        loadShop();
        loadBalance();
        loadStatistics();
        pagingModel = null;
        pageIndex = 1;
        loadQuotations();
    }
}
