/*
 * Shows a merchant's orders as three swipeable tabs, each backed by one pre-built
 * OrderListFragment, with a search icon in the title bar. setupContent builds the tab entities and
 * the fragment list in the same order, so tab index, fragment index and pager position always
 * match. The search page returns a keyword through onActivityResult, which stores it in keywords
 * and pushes it to every attached fragment. Fragments attached later pick the keyword up when the
 * pager adapter hands them out in getItem. orderIconId chooses the tab shown first.
 */
package com.sylanex.app.merchant.components.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.service.remote.OrderApi;
import com.sylanex.app.merchant.components.BaseActivity;
import com.sylanex.app.merchant.components.fragments.OrderListFragment;
import com.sylanex.app.merchant.components.fragments.OrderListFragment_;
import com.sylanex.app.merchant.entities.MagicindicatorEntity;
import com.sylanex.app.merchant.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 订单列表
 */
public class OrderListActivity extends BaseActivity {
    TextView titleView;
    ViewPager viewPager;
    FrameLayout leftContainer;
    FrameLayout rightContainer;
    MagicIndicator magicIndicator;


    /**
     * Tab titles and keys, filled in setupContent; their order must stay in step with fragments
     * because both lists are indexed by pager position.
     */
    List<MagicindicatorEntity> titleEntities;
    /**
     * One fragment per tab, built once in setupContent and reused by OrderPagerAdapter rather than
     * created on demand.
     */
    List<OrderListFragment> fragments = new ArrayList<>();
    int currentPage = 0;
    /**
     * Last search keyword; null until the search page returns one, and reused when search is
     * reopened and whenever fragments reload.
     */
    private String keywords;

    OrderApi orderService;

    /**
     * orderIconId is the index of the tab selected first; it stays 0, the first tab, when no extra
     * is supplied.
     */
    int orderKey, orderIconId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1000 is the request code used to open the search page
        if ((requestCode != 1000 && requestCode != 2000) || resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1000:
                keywords = data.getStringExtra("Keywords");
                if (fragments != null) {
                    for (OrderListFragment fragment : fragments) {
                        // Fragments not yet added are skipped; they receive the keyword later
                        // through reloadOrders in OrderPagerAdapter.getItem.
                        if (fragment.isAdded()) {
                            fragment.searchOrders(keywords);
                        }
                    }
                }
                break;
            case 2000:
                // For request 2000 the attached lists are refreshed with the unchanged keyword,
                // passing true where getItem passes false; the result intent is not read.
                for (OrderListFragment fragment : fragments) {
                    if (fragment.isAdded()) fragment.reloadOrders(keywords, true);
                }
                break;
        }
    }


    /**
     * Runs once the views are bound: it fills the requestTag and pageName fields inherited from
     * BaseActivity, wires the back button and title, then builds the tabs.
     */
    void initTitle() {
        requestTag = "OrderListActivity";
        pageName = "订单列表";

        bindBackClick(leftContainer);

        setTextFromRes(titleView, R.string.ordermanagement);

        setupContent();
    }

    void setupContent() {
        ImageView img = new ImageView(this);
        img.setImageResource(R.mipmap.btn_search);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search page in mode 2, prefilled with the current keyword; its result
                // arrives in onActivityResult under request code 1000.
                CommonSearchActivity_
                        .intentBuilder(OrderListActivity.this)
                        .setSearchMode(2)
                        .setKeywords(keywords)
                        .startForResult(1000);
            }
        });
        // The icon is a 19dp square centred in the right title container.
        int sizeIcon = (int) AppUtils.dpToPx(this, 19);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(sizeIcon, sizeIcon);
        params.gravity = Gravity.CENTER;
        rightContainer.addView(img, params);

        //tab利用magicindicator
        if (titleEntities == null) {
            titleEntities = new ArrayList<>();
        }
        // Keys 0, 1 and 2 match the tab positions and are passed to each fragment as its order
        // icon id, so the fragment at position n is built with key n.
        MagicindicatorEntity entity = new MagicindicatorEntity();
        entity.Key = 0;
        entity.TitleName = getString(R.string.myorder_all);
        titleEntities.add(entity);
        entity = new MagicindicatorEntity();
        entity.Key = 1;
        entity.TitleName = getString(R.string.myorder_toconfirm);
        titleEntities.add(entity);
        entity = new MagicindicatorEntity();
        entity.Key = 2;
        entity.TitleName = getString(R.string.myorder_following);
        titleEntities.add(entity);

        for (MagicindicatorEntity magicindicatorEntity : titleEntities) {
            OrderListFragment orderListFragment = OrderListFragment_.newBuilder().setOrderIconId(magicindicatorEntity.Key).build();
            fragments.add(orderListFragment);
        }

        // With three pages, a limit of 2 keeps both neighbours of any page alive, so all three
        // fragments stay in memory and are not rebuilt while swiping.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new OrderPagerAdapter(getSupportFragmentManager()));

        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the three titles evenly across the indicator width instead of
        // letting them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titleEntities == null ? 0 : titleEntities.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(OrderListActivity.this);
                indicator.setColors(getColorCompat(R.color.red_F94563));
                // The underline spans the width of the title text and is 2dp high.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setLineHeight(AppUtils.dpToPx(context, 2));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Falls back to an empty title when the entity list is missing.
                String text = "";
                if (titleEntities != null) {
                    text = titleEntities.get(index).TitleName;
                }

                ColorTransitionPagerTitleView headerTitleView = new ColorTransitionPagerTitleView(OrderListActivity.this);
                headerTitleView.setText(text);
                headerTitleView.setTextSize(15);
                headerTitleView.setNormalColor(getColorCompat(R.color.black_333333));
                headerTitleView.setSelectedColor(getColorCompat(R.color.red_F94563));
                headerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title switches the pager page; the binding below keeps the
                        // indicator in step.
                        viewPager.setCurrentItem(index);
                    }
                });
                return headerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding makes pager scrolls drive the colour transition of the titles and the position
        // of the underline.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // Selects the starting tab from the orderIconId extra, e.g. 1 opens the second tab, the
        // one whose key is 1.
        viewPager.setCurrentItem(orderIconId);
    }

    /**
     * Serves the pre-built fragments by position instead of creating new ones.
     */
    class OrderPagerAdapter extends FragmentPagerAdapter {
        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called when the pager first needs the fragment at this position, so
            // reloading here gives a newly attached list the keyword from any earlier search, with
            // the refresh flag false.
            Fragment f = fragments == null ? null : fragments.get(position);
            if (f instanceof OrderListFragment) {
                ((OrderListFragment) f).reloadOrders(keywords, false);
            }
            return f;
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns an empty title for positions beyond the entity list.
            return titleEntities != null && titleEntities.size() > position ? titleEntities.get(position).TitleName : "";
        }
    }
}
