/*
 * Lists income and expense details in a pull-to-refresh ListView. initialize sets the page tags,
 * builds the footers and refresh handler, and then loads once. loadIncome fetches from accountApi
 * and hands the result to showDetails, which ends the refresh animation, replaces the adapter and
 * attaches exactly one footer. A pull repeats the same load.
 */
package com.sylanex.app.merchant.components.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.merchant.AccountApi;
import com.sylanex.app.merchant.components.BaseActivity;
import com.sylanex.app.merchant.components.adapters.IncomeDetailAdapter;
import com.sylanex.app.merchant.entities.merchant.IncomeDeticalsEntity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;


public class IncomeDetailActivity extends BaseActivity
{
    FrameLayout leftContainer;

    TextView titleView;

    ListView listView;

    PtrClassicFrameLayout refreshLayout;

    View noMoreView;
    View noDataView;

    AccountApi accountApi;

    void showDetails(IncomeDeticalsEntity data)
    {
        // 关闭刷新动画
        refreshLayout.refreshComplete();
        // 记录刷新时间
        refreshLayout.setLastUpdateTimeKey(requestTag);

        // 移除footerview
        listView.removeFooterView(noMoreView);
        // Both footers are removed first, so after each refresh exactly one of them is attached.
        listView.removeFooterView(noDataView);

        // A new adapter on each refresh replaces all previous rows.
        IncomeDetailAdapter adapter = new IncomeDetailAdapter(null, this);
        listView.setAdapter(adapter);

        // A null entity, null Items or an empty list all show the no-data footer.
        if (data != null && data.Items != null && data.Items.size() > 0)
        {
            adapter.setItems(data.Items);
            listView.addFooterView(noMoreView);
        } else
        {
            adapter.setItems(null);
            listView.addFooterView(noDataView);
        }
    }

    void initialize()
    {
        requestTag = "IncomeDetailActivity";
        pageName = "收支明细";

        initViews();
        loadIncome();
    }

    public void initViews()
    {
        bindBackClick(leftContainer);

        setTextFromRes(titleView, R.string.incomedetical);

        // 初始化footer
        noMoreView = layoutInflater.inflate(R.layout.item_nomore, null);
        // Both footers are inflated once and reused on every refresh.
        noDataView = layoutInflater.inflate(R.layout.view_nodata, null);

        ((TextView) noDataView.findViewById(R.id.textivew_tip)).setText(getString(R.string.noincome));

        refreshLayout.setPtrHandler(new PtrDefaultHandler()
        {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame)
            {
                // A pull runs the same load as the initial one and ends in showDetails, which
                // calls refreshComplete.
                loadIncome();
            }
        });
    }

    void loadIncome()
    {
        showDetails(accountApi.getIncomeDetails());
    }

}
