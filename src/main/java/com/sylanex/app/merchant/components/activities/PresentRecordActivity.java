/*
 * Shows the withdrawal record list with pull-to-refresh. initialize sets the request tag and page
 * name, prepares the footer views and refresh handler, then loads. loadRecords fetches from
 * recordService and passes the entity to showRecords, which rebuilds the list. The view fields and
 * recordService are not assigned here and must be set before initialize runs.
 */
package com.sylanex.app.merchant.components.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.merchant.AccountApi;
import com.sylanex.app.merchant.components.BaseActivity;
import com.sylanex.app.merchant.components.adapters.PresentRecordAdapter;
import com.sylanex.app.merchant.entities.merchant.PresentRecordEntity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;


public class PresentRecordActivity
        extends BaseActivity {

    FrameLayout leftContainer;

    TextView titleText;

    ListView recordList;

    PtrClassicFrameLayout refreshLayout;

    View moreFooter;

    View emptyView;

    AccountApi recordService;

    void showRecords(PresentRecordEntity entity) {
        // Ends the refresh indicator first. It then removes both footers before adding one back,
        // so repeated loads do not stack footers. A new adapter replaces the previous one on every
        // call.
        refreshLayout.refreshComplete();
        refreshLayout.setLastUpdateTimeKey(requestTag);
        recordList.removeFooterView(moreFooter);
        recordList.removeFooterView(emptyView);
        PresentRecordAdapter adapter = new PresentRecordAdapter(null, this);
        recordList.setAdapter(adapter);
        // A null entity, null Items or an empty list shows the empty-state footer; otherwise the
        // items are shown with the no-more footer.
        if (entity != null && entity.Items != null && entity.Items.size() > 0) {
            adapter.setItems(entity.Items);
            recordList.addFooterView(moreFooter);
        } else {
            adapter.setItems(null);
            recordList.addFooterView(emptyView);
        }

    }

    void initialize() {
        requestTag = "PresentRecordAcitvity";
        pageName = "提现记录";
        setupViews();
        loadRecords();
    }

    void setupViews() {
        bindBackClick(leftContainer);
        setTextFromRes(titleText, R.string.presentrecord);
        // The footers are inflated once here, with no parent; showRecords reuses these same
        // instances.
        moreFooter = layoutInflater.inflate(R.layout.item_nomore, null);
        emptyView = layoutInflater.inflate(R.layout.view_nodata, null);
        TextView tipText = (TextView)emptyView.findViewById(R.id.textivew_tip);
        tipText.setText(R.string.nowithdraw);
        // Pulling to refresh reruns loadRecords.
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadRecords();
            }
        });
    }

    void loadRecords() {
        showRecords(recordService.getPresentRecord());
    }


}
