/*
 * Lists traces from TraceApi page by page and narrows them by status, channel and search keywords.
 * initTitles wires the search button, the dropdown mask and the pull-to-refresh handler, then
 * loads both filter menus and page 1. Every filter pick, search result and successful return from
 * another screen resets pageIndex to 1 and calls reloadTraces. That shows the loading dialog and
 * runs requestTraces, which builds a request from traceStatus, channelId and keywords and passes
 * the answer to showTraces, where traces and the footers are replaced or extended.
 */
package com.sylanex.app.merchant.components.activities;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.components.BaseActivity;
import com.sylanex.app.merchant.components.adapters.MenuItemAdapter;
import com.sylanex.app.merchant.components.adapters.TraceAdapter;
import com.sylanex.app.merchant.entities.KeyValueItem;
import com.sylanex.app.merchant.entities.customermanager.ChannelEntity;
import com.sylanex.app.merchant.entities.customermanager.TraceEntity;
import com.sylanex.app.merchant.entities.customermanager.TraceRequestEntity;
import com.sylanex.app.merchant.entities.customermanager.TraceStatusEntity;
import com.sylanex.app.merchant.entities.customermanager.TracesEntity;
import com.sylanex.app.merchant.trace.TraceApi;
import com.sylanex.app.merchant.utils.AppUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户管理: paged customer list with a status filter, a channel filter and keyword search.
 * Request code 1000 is search and 2000 is create or progress; both reload page 1 on RESULT_OK.
 */
public class CustomerManagerActivity extends BaseActivity {

    FrameLayout leftContainer;

    FrameLayout searchContainer;

    LinearLayout headerContainer;

    LinearLayout filterBar;

    RelativeLayout maskParent;

    TextView statusText;

    TextView sourceText;

    ImageView statusArrow;

    ImageView sourceArrow;

    PtrClassicFrameLayout refreshLayout;

    ListView listView;

    Button actionButton;

    TraceApi traceService;

    /**
     * Extra "initTab"; no caller sets it.
     */
    int initTab;

    /**
     * Starts with no items; showTraces hands it the whole accumulated list after each load.
     */
    TraceAdapter adapter;
    /**
     * Only one footer shows at a time: showTraces removes both, then adds noMoreFooter when every
     * item is loaded or noDataFooter when there is nothing.
     */
    View noMoreFooter;
    View noDataFooter;

    /**
     * The accumulated result: Items grows with each appended page, and TotalCount against
     * Items.size() decides load-more and the no-more footer.
     */
    TracesEntity traces;
    /**
     * The 1-based page sent to getTraces; load-more raises it by one, and every refresh, filter
     * change or returned result sets it back to 1.
     */
    int pageIndex = 1;
    int pageSize = 10;

    /**
     * -1 means no filter, both here and in TraceRequestEntity.
     */
    int traceStatus = -1;
    int channelId = -1;
    /**
     * Null until a search returns; sent as the name-or-title filter and passed back to the search
     * screen when it is opened.
     */
    String keywords;

    /**
     * Null until the options have loaded; a tap on the filter bar before that asks for them again.
     */
    MenuItemAdapter statusMenu;
    MenuItemAdapter channelMenu;
    /**
     * The menu now in menuList, or null when the dropdown is closed; onMenuItemClick compares it
     * by identity to pick which filter to change.
     */
    MenuItemAdapter shownMenu;

    FrameLayout maskView;
    ListView menuList;

    /**
     * Needs the bound views, since it adds to searchContainer, maskParent and listView; it ends by
     * requesting both menus and page 1.
     */
    void initTitles() {
        pageName = "客户管理";
        requestTag = "CustomerManagerActivity";

        bindBackClick(leftContainer);

        adapter = new TraceAdapter(null, this);
        listView.setAdapter(adapter);
        noMoreFooter = layoutInflater.inflate(R.layout.item_nomore, null);
        noDataFooter = layoutInflater.inflate(R.layout.view_nodata, null);

        ImageView button = new ImageView(this);
        button.setImageResource(R.mipmap.btn_search);
        // The search icon is a 19 dp square, converted to pixels.
        int size = (int) AppUtils.dpToPx(this, 19);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
        layoutParams.gravity = Gravity.CENTER;
        searchContainer.addView(button, layoutParams);
        searchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keywords come back as request code 1000 in onActivityResult.
                CommonSearchActivity_.intentBuilder(CustomerManagerActivity.this).setSearchMode(3).setKeywords(keywords).startForResult(1000);
            }
        });

        // The dropdown is a list on a dimmed mask that covers the root below the filter bar.
        // Tapping the mask closes it.
        menuList = new ListView(this);
        menuList.setBackgroundColor(getColorCompat(R.color.white));
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onMenuItemClick((KeyValueItem) parent.getAdapter().getItem(position));
            }
        });
        maskView = new FrameLayout(this);
        // ARGB black with 0x80 alpha, a half-transparent dim over the list.
        maskView.setBackgroundColor(0x80000000);
        maskView.addView(menuList, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDropdown();
            }
        });
        RelativeLayout.LayoutParams maskParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Anchored below filterBar, which must have an id, so the bar stays tappable while a menu
        // is open and a second tap closes or switches it.
        maskParams.addRule(RelativeLayout.BELOW, filterBar.getId());
        maskParent.addView(maskView, maskParams);
        hideDropdown();

        refreshLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageIndex = 1;
                reloadTraces();
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Loading more is allowed only while TotalCount exceeds the loaded count.
                if (traces != null && traces.Items != null && traces.TotalCount > traces.Items.size()) {
                    return super.checkCanDoLoadMore(frame, content, footer);
                }
                return false;
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Requests the next page, and showTraces appends it.
                pageIndex++;
                reloadTraces();
            }
        });

        // If either options call returns null, its adapter stays null, and the first tap on that
        // filter retries the load instead of opening a menu.
        loadStatusOptions();
        loadChannelOptions();
        reloadTraces();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2000 && resultCode == RESULT_OK) {
            pageIndex = 1;
            reloadTraces();
        }

        if (requestCode == 1000 && resultCode == RESULT_OK) {
            // data is read directly, so a RESULT_OK from the search screen must carry an Intent; a
            // missing Keywords extra yields null and clears the keyword filter.
            keywords = data.getStringExtra("Keywords");
            pageIndex = 1;
            reloadTraces();
        }
    }

    public void loadStatusOptions() {
        setTraceStatus(traceService.getTraceStatus());
    }

    public void loadChannelOptions() {
        setChannel(traceService.getChannel());
    }

    /**
     * The menu lists "all" (key -1) first, then the ongoing statuses, then the done ones.
     */
    public void setTraceStatus(TraceStatusEntity entity) {
        // A null entity keeps the previous menu, which is null before the first success.
        if (entity != null) {
            List<KeyValueItem> items = new ArrayList<>();
            items.add(createAllItem(getString(R.string.filter_status)));
            if (entity.OnGoing != null) {
                items.addAll(entity.OnGoing);
            }
            if (entity.Done != null) {
                items.addAll(entity.Done);
            }
            statusMenu = new MenuItemAdapter(items, this);
            statusMenu.setSelectedKey(traceStatus);
        }
    }

    public void setChannel(ChannelEntity entity) {
        if (entity != null) {
            List<KeyValueItem> items = new ArrayList<>();
            items.add(createAllItem(getString(R.string.filter_channel)));
            if (entity.Items != null) {
                items.addAll(entity.Items);
            }
            channelMenu = new MenuItemAdapter(items, this);
            channelMenu.setSelectedKey(channelId);
        }
    }

    private KeyValueItem createAllItem(String name) {
        KeyValueItem item = new KeyValueItem();
        item.Key = -1;
        item.Name = name;
        return item;
    }

    void toggleStatusDropdown() {
        // A tap that finds no options only re-requests them; a further tap is needed to open the
        // menu.
        if (statusMenu == null) {
            loadStatusOptions();
            return;
        }
        toggleDropdown(statusMenu, statusArrow);
    }

    void toggleChannelDropdown() {
        if (channelMenu == null) {
            loadChannelOptions();
            return;
        }
        toggleDropdown(channelMenu, sourceArrow);
    }

    /**
     * Tapping the bar of the open menu closes it; tapping the other bar switches to that menu.
     */
    private void toggleDropdown(MenuItemAdapter menu, ImageView arrow) {
        // Decided before hideDropdown clears shownMenu. For example, with status open, tapping
        // status gives false, so the menu only closes; with status open, tapping channel gives
        // true, so the channel menu replaces it.
        boolean open = shownMenu != menu;
        hideDropdown();
        if (open) {
            shownMenu = menu;
            menuList.setAdapter(menu);
            arrow.setSelected(true);
            maskView.setVisibility(View.VISIBLE);
        }
    }

    void hideDropdown() {
        shownMenu = null;
        statusArrow.setSelected(false);
        sourceArrow.setSelected(false);
        maskView.setVisibility(View.GONE);
    }

    /**
     * The picked item becomes the filter and its name the bar text, then page 1 is reloaded.
     */
    void onMenuItemClick(KeyValueItem item) {
        if (item != null) {
            if (shownMenu == statusMenu) {
                traceStatus = item.Key;
                statusText.setText(item.Name);
                statusMenu.setSelectedKey(item.Key);
            } else {
                channelId = item.Key;
                sourceText.setText(item.Name);
                channelMenu.setSelectedKey(item.Key);
            }
            pageIndex = 1;
            reloadTraces();
        }
        hideDropdown();
    }

    void openCustomerEdit() {
        // No traceId is set, so the edit screen opens for a new customer; RESULT_OK reloads page
        // 1.
        CustomerEditActivity_.intent(this).startForResult(2000);
    }

    /**
     * The footer rows give a null item, which is ignored.
     */
    void openTraceProgress(TraceEntity trace) {
        if (trace != null) {
            CustomerProgressActivity_.intent(this).traceId(trace.Id).startForResult(2000);
        }
    }

    void reloadTraces() {
        showLoadingDialog(getString(R.string.loading), null).show();
        requestTraces();
    }

    void requestTraces() {
        // A fresh request each time carries the current filters, with -1 meaning unfiltered for
        // status and channel.
        TraceRequestEntity request = new TraceRequestEntity();
        request.TraceStatus = traceStatus;
        request.ChannelId = channelId;
        request.Name_Contains_or_Title_Contains = keywords;
        showTraces(traceService.getTraces(pageIndex, pageSize, request));
    }

    /**
     * Page 1 replaces the list and later pages are appended. A null result on page 1 empties the
     * list and shows the no-data footer.
     */
    void showTraces(TracesEntity entity) {
        // Ends the refresh or load-more animation and drops both footers, so the checks below add
        // at most one back.
        dismissLoadingDialog();
        refreshLayout.refreshComplete();
        listView.removeFooterView(noMoreFooter);
        listView.removeFooterView(noDataFooter);

        // With no list yet, or on page 1, the result replaces everything, even when null.
        // Otherwise a page is appended: for example, 10 loaded plus 10 more gives 20.
        if (traces == null || traces.Items == null || pageIndex == 1) {
            traces = entity;
        } else if (entity != null && entity.Items != null) {
            traces.Items.addAll(entity.Items);
        }

        if (traces != null && traces.Items != null && traces.Items.size() > 0) {
            adapter.setItems(traces.Items);
            // For example, TotalCount 23 with 20 loaded adds no footer and leaves load-more on;
            // after the next page, 23 of 23 adds noMoreFooter.
            if (traces.TotalCount <= traces.Items.size()) {
                listView.addFooterView(noMoreFooter);
            }
        } else {
            // On a null or empty result the adapter is cleared and noDataFooter is shown.
            adapter.setItems(null);
            listView.addFooterView(noDataFooter);
        }
    }
}
