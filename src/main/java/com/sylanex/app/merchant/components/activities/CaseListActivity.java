/*
 * Lists cases with pull-to-refresh and keyword search. setupViews builds the adapter, the footers
 * and a search button, and each load shows a loading dialog, asks caseRepository for items
 * filtered by keywords, then shows them. A search result (request 1000) sets keywords and reloads;
 * a return from the edit or detail screen (request 2000) clears keywords and reloads.
 */
package com.sylanex.app.merchant.components.activities;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.merchant.MerchantApi;
import com.sylanex.app.merchant.components.BaseActivity;
import com.sylanex.app.merchant.components.adapters.CaseItemAdapter;
import com.sylanex.app.merchant.entities.merchant.CaseItemCollectionEntity;
import com.sylanex.app.merchant.entities.merchant.CaseItemEntity;
import com.sylanex.app.merchant.utils.AppUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;


public class CaseListActivity extends BaseActivity {

    PtrClassicFrameLayout refreshLayout;

    ListView listView;

    FrameLayout leftContainer;

    FrameLayout rightContainer;

    TextView titleView;

    MerchantApi caseRepository;

    CaseItemAdapter adapter;
    View loadingFooter;
    View noDataFooter;
    /**
     * Filter passed to getCaseItems; set from the search screen's "Keywords" extra and reset to
     * null after an edit or detail return.
     */
    String keywords;

    /**
     * pageName and requestTag are set before setupViews; showCases later uses requestTag as the
     * key for the refresh header's last-update time.
     */
    void initPageInfo() {
        this.pageName = "案例列表";
        this.requestTag = "CaseListActivity";

        setupViews();
    }

    void setupViews() {
        bindBackClick(leftContainer);
        setTextFromRes(titleView, R.string.caselist);

        // Starts with null items; showCases supplies the list on each load.
        adapter = new CaseItemAdapter(null,this);
        listView.setAdapter(adapter);

        // Blank 80dp spacer added under a non-empty list.
        loadingFooter = new View(this);
        loadingFooter.setBackgroundColor(getResources().getColor(R.color.transparent));
        loadingFooter.setMinimumHeight((int) AppUtils.dpToPx(this, 80));

        noDataFooter = layoutInflater.inflate(R.layout.view_nodata, null);

        ImageView button = new ImageView(this);
        button.setImageResource(R.mipmap.btn_search);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1000 identifies search results in onActivityResult.
                CommonSearchActivity_.intentBuilder(CaseListActivity.this).setSearchMode(0).startForResult(1000);
            }
        });

        // The search icon is a centered square 19dp on a side, converted to pixels for this
        // screen's density.
        int size = (int) AppUtils.dpToPx(this, 19);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
        layoutParams.gravity = Gravity.CENTER;
        rightContainer.addView(button, layoutParams);

        this.refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                CaseListActivity.this.loadData();
            }
        });
    }

    @Override
    public void initViews() {
        loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The two request codes differ, so at most one branch runs per result, and a cancelled
        // result triggers no reload.
        if (requestCode == 2000 && resultCode == RESULT_OK) {
            keywords = null;
            loadData();
        }

        if (requestCode == 1000 && resultCode == RESULT_OK)
        {
            keywords = data.getStringExtra("Keywords");
            loadData();
        }
    }

    void openCaseEdit() {
        CaseEditActivity_.intentBuilder(this).startForResult(2000);
    }

    void loadData() {
        showLoadingDialog(getString(R.string.loading), null).show();
        fetchCases();
    }

    /**
     * Ends the pull-to-refresh and dismisses the dialog even when caseCollection is null, in which
     * case the list and footers are left as they were. Otherwise both footers are removed before
     * exactly one is added back, so repeated loads never stack them: 5 items scroll to the top and
     * add the spacer, while 0 or null items add the no-data footer.
     */
    void showCases(CaseItemCollectionEntity caseCollection) {
        refreshLayout.refreshComplete();
        refreshLayout.setLastUpdateTimeKey(requestTag);

        dismissLoadingDialog();

        if (caseCollection != null) {
            listView.removeFooterView(noDataFooter);
            listView.removeFooterView(loadingFooter);
            adapter.setItems(caseCollection.Items);

            if (caseCollection.Items != null && caseCollection.Items.size() > 0) {
                listView.smoothScrollToPosition(0);
                listView.addFooterView(loadingFooter);
            } else {
                listView.addFooterView(noDataFooter);
            }
        }
    }

    void openCaseDetail(CaseItemEntity case_) {
        if (case_ != null) {
            CaseDetailActivity_.intentBuilder(this).setCaseId(case_.Id).startForResult(2000);
        }
    }

    /**
     * The repository call blocks, so this must run off the UI thread; the subclass runs it in the
     * background and routes showCases back to the UI thread.
     */
    void fetchCases()
    {
        CaseItemCollectionEntity caseCollection = caseRepository.getCaseItems(keywords);
        showCases(caseCollection);
    }
}
