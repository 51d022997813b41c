/*
 * Shows a pull-to-refresh, paged list of training entries and opens each one as a web page when
 * tapped. initList builds the list and an end-of-list footer, then refresh starts the first load.
 * loadPage fetches page number page of pageSize items and passes the result to showTrains.
 * Pull-down resets to page 1 and drops pagingModel, so the next result replaces the list; pull-up
 * increments page, so the result is appended. pagingModel holds every item loaded so far, and its
 * TotalCount decides whether more can load.
 */
package com.sylanex.app.merchant.components.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.components.BaseFragment;
import com.sylanex.app.merchant.components.activities.WebViewActivity_;
import com.sylanex.app.merchant.components.adapters.BaseRecycleViewAdapter;
import com.sylanex.app.merchant.components.adapters.TrainAdapter;
import com.sylanex.app.merchant.entities.BasePagingModel;
import com.sylanex.app.merchant.entities.account.TrainEntity;
import com.sylanex.app.merchant.service.train.TrainPageFetcher;
import com.sylanex.app.merchant.utils.AppUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;


/**
 * 培训
 */

public class TrainFragment extends BaseFragment
{
    RecyclerView recyclerView;
    TextView titleView;
    PtrClassicFrameLayout refreshLayout;

    TrainPageFetcher trainService;

    BasePagingModel<TrainEntity> pagingModel;
    TrainAdapter adapter;
    /**
     * Pages are numbered from 1; pageSize is set to 10 in initList.
     */
    int page = 1;
    int pageSize;
    View emptyView;

    @Override
    public void initViews()
    {
        super.initViews();
        initList();
    }

    public void onNavBarVisibilityChanged(boolean visible)
    {
        // Hides the bar whatever the value of visible is.
        hideNavBar();
    }

    void initTitle()
    {
        // requestTag is also the key for the last-update time shown by the refresh header.
        requestTag = "TrainFragment";
        pageName = "培训";

        hideNavBar();
    }

    void loadPage()
    {
        // The subclass runs this on a background executor and runs showTrains on the UI thread.
        showTrains(trainService.getTrainPage(page, pageSize));
    }

    /**
     * Needs recyclerView and refreshLayout to be bound already.
     */
    void initList()
    {
        pageSize = 10;
        // Inflated with no parent, so its layout params are set by hand: wrap content with a 15dp
        // bottom margin converted to pixels.
        emptyView = layoutInflater.inflate(R.layout.view_no, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, (int) AppUtils.dpToPx(activity, 15));
        ImageView imageView_background = (ImageView) emptyView.findViewById(R.id.imageview_backgroud);
        TextView textView_text = (TextView) emptyView.findViewById(R.id.textview_text);
        textView_text.setText(getString(R.string.system_nomoredata));
        imageView_background.setVisibility(View.GONE);
        emptyView.setLayoutParams(params);

        adapter = new TrainAdapter(activity, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        refreshLayout.setPtrHandler(new PtrDefaultHandler2()
        {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame)
            {
                page = 1;
                pagingModel = null;
                loadPage();
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame)
            {
                page++;
                loadPage();
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer)
            {
                // Loading more is allowed only after a page has arrived and while fewer items are
                // held than the total. For example, 20 of 25 allows it and 25 of 25 does not; a
                // TotalCount of 0 also stops it.
                return pagingModel != null && pagingModel.Items != null && pagingModel.TotalCount != 0 && pagingModel.Items.size() < pagingModel.TotalCount && super.checkCanDoLoadMore(frame, content, footer);
            }
        });
        refresh();
    }

    void refresh()
    {
        showLoadingDialog().show();
        loadPage();
    }

    void showTrains(BasePagingModel<TrainEntity> trainModel)
    {
        // A load that returns after the user left Home finds its views dropped.
        if (getView() == null)
            return;
        // The refresh header, footer and dialog are reset before the null check, so an empty
        // result still ends the spinner.
        refreshLayout.refreshComplete();
        refreshLayout.setLastUpdateTimeKey(requestTag);
        adapter.setFooterView(null);

        dismissLoadingDialog();
        if (trainModel == null || trainModel.Items == null) {
            return;
        }

        // The first page after a refresh becomes the model. Later pages add their items to it and
        // keep the first page's TotalCount.
        if (pagingModel == null) {
            pagingModel = trainModel;
        } else {
            pagingModel.Items.addAll(trainModel.Items);
        }

        adapter.setData(pagingModel.Items);
        // With TotalCount 25 and 25 items held, the no-more-data footer is shown.
        if (pagingModel.TotalCount <= pagingModel.Items.size()) {
            adapter.setFooterView(emptyView);
        }

        // A new listener is set on every load; a tap opens the entry's H5Url with its Title.
        adapter.setItemListener(new BaseRecycleViewAdapter.ItemListener<TrainEntity>()
        {
            @Override
            public void onClick() {

            }

            @Override
            public void onItemClick(View v, int position, TrainEntity item)
            {
                WebViewActivity_.intentBuilder(activity)
                        .withUrl(item.H5Url)
                        .withTitle(item.Title)
                        .start();
            }
        });
    }
}
