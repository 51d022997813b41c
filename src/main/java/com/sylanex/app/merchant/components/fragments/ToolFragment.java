/*
 * Shows the merchant's tool menu as a three-column grid of tiles and opens the screen that matches
 * the tapped tile. initToolItems builds the tile list and pads it to full rows. setupRecyclerView
 * attaches that list to the grid adapter, starts the shop and statistics loads and installs the
 * tap handler; initViews calls it before the base class setup. The tap handler switches on each
 * tile's value string. The share and stock tiles also depend on the data those loads store, and do
 * nothing until it is present.
 */
package com.sylanex.app.merchant.components.fragments;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.service.remote.OrderApi;
import com.sylanex.app.merchant.components.BaseFragment;
import com.sylanex.app.merchant.components.activities.BalanceInfoActivity_;
import com.sylanex.app.merchant.components.activities.CaseListActivity_;
import com.sylanex.app.merchant.components.activities.CommentManageActivity_;
import com.sylanex.app.merchant.components.activities.CustomerManagerActivity_;
import com.sylanex.app.merchant.components.activities.ExecutionActivity_;
import com.sylanex.app.merchant.components.activities.OrderListActivity_;
import com.sylanex.app.merchant.components.activities.OrderMakingActivity_;
import com.sylanex.app.merchant.components.activities.ShareActivity_;
import com.sylanex.app.merchant.components.activities.WebViewActivity_;
import com.sylanex.app.merchant.components.adapters.BaseRecycleViewAdapter;
import com.sylanex.app.merchant.components.adapters.ShopFuncAdapter;
import com.sylanex.app.merchant.components.dialogs.MessageDialog;
import com.sylanex.app.merchant.components.models.SelectionItem;
import com.sylanex.app.merchant.entities.ShareEntity;
import com.sylanex.app.merchant.entities.account.ShopEntity;
import com.sylanex.app.merchant.entities.account.StoreStatisticsEntity;
import com.sylanex.app.merchant.trace.TraceApi;

import java.util.ArrayList;
import java.util.List;

public class ToolFragment extends BaseFragment
{
    RecyclerView recyclerView;

    OrderApi statisticsService;

    TraceApi shopService;

    ShopFuncAdapter funcAdapter;

    /**
     * The list handed to the adapter. initToolItems creates a new list each time, so it has to run
     * before setupRecyclerView for the adapter to receive it.
     */
    private List<SelectionItem> toolItems;

    /**
     * Kept from the last non-null shop fetch; it supplies the stock link.
     */
    private ShopEntity shop;

    /**
     * Share data from the last non-null statistics result, used by the share tile.
     */
    private ShareEntity shareInfo;

    public void setShop(ShopEntity shopInfo) {
        // Null is ignored, so a failed fetch keeps the shop already held.
        if(shopInfo!=null)
            shop=shopInfo;
    }

    void setShareInfo(StoreStatisticsEntity statistics) {
        // Only the ShareInfo part of the statistics is kept; null statistics leave the earlier
        // share info in place.
        if(statistics!=null)
            shareInfo = statistics.ShareInfo;
    }

    void initToolItems()
    {
        // Each tile's value is the key the tap handler switches on; its name and icon are what the
        // adapter displays.
        toolItems = new ArrayList<>();
        SelectionItem item = new SelectionItem();
        item.name = getString(R.string.shareshop);
        item.value = "CollectionCode";
        item.iconId = R.mipmap.home_icon_share;
        item.enabled = true;
        toolItems.add(item);


        SelectionItem itemOne= new SelectionItem();
        itemOne.name = getString(R.string.customermanagement);
        itemOne.value = "CustomerManager";
        itemOne.iconId = R.mipmap.home_icon_customer;
        itemOne.enabled = true;
        toolItems.add(itemOne);

        SelectionItem itemTwo = new SelectionItem();
        itemTwo.name = getString(R.string.shopcase);
        itemTwo.value = "Case";
        itemTwo.iconId = R.mipmap.home_icon_case;
        itemTwo.enabled=true;
        toolItems.add(itemTwo);

        SelectionItem itemThree = new SelectionItem();
        itemThree.name = getString(R.string.customizeorder);
        itemThree.value = "Customize";
        itemThree.iconId = R.mipmap.home_icon_customize;
        itemThree.enabled=true;
        toolItems.add(itemThree);

        SelectionItem itemFour = new SelectionItem();
        itemFour.name = getString(R.string.ordermanagement);
        itemFour.value = "Order";
        itemFour.iconId= R.mipmap.home_icon_order;
        itemFour.enabled=true;
        toolItems.add(itemFour);

        SelectionItem itemFive = new SelectionItem();
        itemFive.name = getString(R.string.stock);
        itemFive.value = "Stock";
        itemFive.iconId = R.mipmap.home_icon_stock;
        itemFive.enabled=true;
        toolItems.add(itemFive);


        SelectionItem itemWithdraw = new SelectionItem();
        itemWithdraw.name = getString(R.string.incomemanagement);
        itemWithdraw.value = "Withdraw";
        itemWithdraw.iconId = R.mipmap.home_icon_management;
        itemWithdraw.enabled = true;
        toolItems.add(itemWithdraw);

        SelectionItem commentManager =new SelectionItem();
        commentManager.name = getString(R.string.managecomment);
        commentManager.value = "Comment";
        commentManager.iconId = R.mipmap.icon_managecomment;
        commentManager.enabled = true;
        toolItems.add(commentManager);

        // Pad with empty cells so the three-column grid ends on a full row
        int itemRemainder=toolItems.size() % 3;
        // Example: the eight tiles give 8 % 3 = 2, so 3 - 2 = 1 padding cell brings the count to
        // nine, three full rows. With six tiles the remainder stays 0 and nothing is added.
        if(itemRemainder>0)
            itemRemainder=3 - itemRemainder;

        for(int counter=0;counter<itemRemainder;counter++){
            SelectionItem emptyItem =new SelectionItem();
            // An iconId of -1 means the padding cells have no icon. Their value
            // stays unset.
            emptyItem.iconId = -1;
            emptyItem.enabled = true;
            toolItems.add(emptyItem);
        }
    }

    public void loadShop() {
        setShop(shopService.getShopInfo());
    }

    void loadStatistics() {
        StoreStatisticsEntity statistics = statisticsService.getStoreStatistics();
        setShareInfo(statistics);
    }


    void initNames() {
        requestTag = "ToolFragment";
        pageName = "工具";
    }

    void setupRecyclerView() {
        // Three columns per row, matching the padding done in initToolItems.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        funcAdapter = new ShopFuncAdapter(activity, toolItems);
        recyclerView.setAdapter(funcAdapter);
        // The loads start after the adapter is set. Until their results are stored, the share and
        // stock taps find null data and do nothing.
        loadShop();
        loadStatistics();
        funcAdapter.setItemListener(new BaseRecycleViewAdapter.ItemListener<SelectionItem>() {
            @Override

            public void onClick() {
            }

            @Override
            public void onItemClick(View view, int position, SelectionItem item) {
                // The padding cells never set value, and tapping them does nothing.
                if(item.value == null)
                    return;
                switch(item.value) {
                    case "CollectionCode":
                        // Sharing opens only when the statistics supplied share info.
                        if(shareInfo!=null) {
                            ShareActivity_.intentBuilder(activity).withShareEntity(shareInfo).start();
                            activity.overridePendingTransition(-1, -1);

                        }
                        break;
                    case "CustomerManager":
                        CustomerManagerActivity_.intent(activity).start();
                        break;
                    case "Case":
                        CaseListActivity_.intentBuilder(activity).start();
                        break;
                    case "Customize":
                        OrderMakingActivity_.intentBuilder(activity).start();
                        break;
                    case "Order":
                        // Opens the order list with icon id 0; the shop screen's header opens the
                        // same screen with 1 and 2.
                        OrderListActivity_.intentBuilder(activity).setOrderIconId(0).start();
                        break;
                    case "Stock":
                        // The stock page is a web view of the shop's StockLink; nothing opens when
                        // the shop is missing or the link is empty.
                        if(shop != null && !TextUtils.isEmpty(shop.StockLink))
                            WebViewActivity_.intentBuilder(activity).withUrl(shop.StockLink).start();
                        break;
                    case "Withdraw":
                        BalanceInfoActivity_.intent(activity).start();
                        break;
                    case "Execute":
                        ExecutionActivity_.createIntentBuilder(activity).start();
                        break;
                    case "Comment":
                        CommentManageActivity_.intentBuilder(activity).start();
                        break;
                    default:
                        // Any value with no case of its own shows an info dialog, and its OK
                        // button calls dismissLoadingDialog.
                        showMessageDialog(getString(R.string.collection_message), getString(R.string.dialog_info), getString(R.string.dialog_ok), new MessageDialog.OnOkListener() {

                            @Override
                            public void onOkClick(MessageDialog dialog) {

                                dismissLoadingDialog();
                            }
                        }).show();
                        break;
                }
            }
        });
    }

    @Override
    public void initViews()
    {
        // The grid and its loads are set up before the base initViews runs.
        setupRecyclerView();
        super.initViews();
    }
}
