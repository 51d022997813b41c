/*
 * Lists the merchant's comments page by page, with pull-to-refresh, pull-up load-more and a
 * keyword search. loadList shows the loading dialog, requestList fetches page pageIndex with the
 * current keywords, and showList updates the adapter and footers. showList replaces pagingModel
 * for page 1 and appends to it for later pages. Refreshing, a new search and a RESULT_OK from the
 * detail screen each reset pageIndex to 1, while load-more increments it. The search screen is
 * opened with request code 1000 and comment details with 2000.
 */
package com.sylanex.app.merchant.components.activities;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.components.BaseActivity;
import com.sylanex.app.merchant.components.adapters.CommentManageAdapter;
import com.sylanex.app.merchant.service.remote.CommentService;
import com.sylanex.app.merchant.entities.BasePagingModel;
import com.sylanex.app.merchant.entities.account.CommentManageListEntity;
import com.sylanex.app.merchant.utils.AppUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;

/**
 * 评论管理
 */

public class CommentManageActivity extends BaseActivity {


    FrameLayout layout_rightcontainer ;

    FrameLayout layout_leftcontainer ;

    PtrClassicFrameLayout ptrclassicframelayout_refresh ;

    ListView list_comment ;

    TextView tv_title ;

    TextView textview_text ;

    ImageView noorderImage ;

    CommentService commentService ;

    /**
     * Footers inflated once in initViews: emptyFooter for when there are no comments, and
     * endFooter for when every page is loaded.
     */
    View emptyFooter ;
    View endFooter ;

    /**
     * All items loaded so far across pages, plus the service's TotalCount.
     */
    BasePagingModel<CommentManageListEntity> pagingModel ;

    /**
     * 1-based page to fetch next. requestList reads it, so it must be set before loadList.
     */
    int pageIndex ;

    TextView noorderText ;

    /**
     * Trimmed search keywords from the search screen. Null until a search returns one.
     */
    private String keywords;

    ImageView back ;



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode, data);

        // 2000 is the detail screen, which returns RESULT_OK after a reply is posted or deleted.
        // The list then reloads from the first page.
        if(resultCode == RESULT_OK && requestCode == 2000) {
            pageIndex = 1 ;
            loadList();
        }

        if(requestCode == 1000 && resultCode == RESULT_OK){
            // The search screen returns its text in the "Keywords" extra.
            keywords = data.getStringExtra("Keywords");
            if(keywords != null){
                keywords = keywords.trim();
            }
            // A new search starts again from page 1.
            pageIndex = 1 ;
            loadList();
        }
    }

    void showList(BasePagingModel<CommentManageListEntity> model) {
        dismissLoadingDialog();
        // Both footers are removed first so each call adds at most one; repeated addFooterView
        // calls would otherwise stack copies.
        list_comment.removeFooterView(emptyFooter);
        list_comment.removeFooterView(endFooter);
        ptrclassicframelayout_refresh.refreshComplete();
        ptrclassicframelayout_refresh.setLastUpdateTimeKey(requestTag);

        // Page 1, or nothing loaded yet, replaces the list, and later pages are appended. A null
        // later page leaves the existing items unchanged.
        if(pagingModel == null || pagingModel.Items == null || pageIndex == 1) {
            pagingModel = model ;
        } else {
            if(model != null && model.Items != null) {
                pagingModel.Items.addAll(model.Items);
            }
        }

        ListAdapter listAdapter = list_comment.getAdapter();

        CommentManageAdapter adapter = null ;
        // Once a footer has been added, the ListView wraps its adapter in a HeaderViewListAdapter.
        // It is unwrapped here so the same CommentManageAdapter is reused.
        if (listAdapter instanceof HeaderViewListAdapter) {
            adapter = (CommentManageAdapter) ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();

        } else if (listAdapter instanceof CommentManageAdapter) {
            adapter = (CommentManageAdapter) listAdapter;
        }

        if(adapter == null){
            adapter = new CommentManageAdapter(null,this);
            list_comment.setAdapter(adapter);
        }

        if(pagingModel != null && pagingModel.Items != null && pagingModel.Items.size() > 0) {
            adapter.setItems(pagingModel.Items);
            // Reply and view both open the detail screen with code 2000, so a change made there
            // triggers a reload.
            adapter.setActionListener(new CommentManageAdapter.CommentActionListener() {
                @Override
                public void onReply(int position, CommentManageListEntity entity) {
                    CommentDetailActivity_.intentBuilder(CommentManageActivity.this).setCommentId(entity.CommentId).startForResult(2000);
                }

                @Override
                public void onLookComment(int position, CommentManageListEntity entity) {
                    CommentDetailActivity_.intentBuilder(CommentManageActivity.this).setCommentId(entity.CommentId).startForResult(2000);
                }
            });

            // More pages remain while TotalCount is larger than the loaded count. With TotalCount
            // 25 and 20 loaded, no end footer is added; at 25 loaded, the end footer shows the
            // no-more-data text.
            if(pagingModel.TotalCount > pagingModel.Items.size()){
                list_comment.removeFooterView(endFooter);
            } else {
                noorderImage.setVisibility(View.GONE);
                noorderText.setText(R.string.system_nomoredata);
                list_comment.addFooterView(endFooter);
            }
        }   else {
            // With no items, the adapter is cleared and the empty footer is shown instead.
            adapter.setItems(null);
            list_comment.addFooterView(emptyFooter);
        }
    }

    void loadList() {
        showLoadingDialog(getString(R.string.loading),null).show();
        requestList();
    }

    /**
     * Blocking service call that returns one page for pageIndex and keywords.
     */
    void requestList() {
        BasePagingModel<CommentManageListEntity> model = commentService.getCommentList(pageIndex,keywords);
        showList(model);
    }

    void initTitle() {
        pageName = "评论管理列表";
        requestTag = "CommentManageActivity";
        initViews();
    }

    public void initViews() {
        setTextFromRes(tv_title,R.string.managecomment);
        bindBackClick(layout_leftcontainer);

        ImageView searchIcon = new ImageView(this);
        searchIcon.setImageResource(R.mipmap.btn_search);

        emptyFooter = layoutInflater.inflate(R.layout.view_no,null);
        endFooter = layoutInflater.inflate(R.layout.view_noorder,null);
        noorderImage = (ImageView) endFooter.findViewById(R.id.imageview_backgroud) ;
        noorderText   = (TextView)endFooter.findViewById(R.id.textview_text) ;
        // Start at the first page before the first load at the end of initViews.
        pageIndex = 1 ;


        // The search icon is 19 dp square and centred in the right title container, which opens
        // the search screen when clicked.
        int size = (int)AppUtils.dpToPx(this,19);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size,size);
        layoutParams.gravity = Gravity.CENTER ;
        layout_rightcontainer.addView(searchIcon,layoutParams);

        ptrclassicframelayout_refresh.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageIndex = 1 ;
                loadList();
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                // Load-more is allowed only when the total is known and larger than the loaded
                // count; otherwise the pull-up gesture is refused.
                if(pagingModel != null && pagingModel.TotalCount != 0 && pagingModel.Items != null && pagingModel.TotalCount > pagingModel.Items.size()) {
                    return super.checkCanDoLoadMore(frame, content, header);
                } else {
                    return false;
                }
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Incremented before loading so requestList asks for the next page and showList
                // appends it.
                pageIndex ++ ;
                loadList();
            }
        });

        layout_rightcontainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonSearchActivity_.intentBuilder(CommentManageActivity.this).setSearchMode(1).startForResult(1000);
            }
        });

        loadList();
    }
}
