/*
 * Shows one customer trace as two swipeable tabs, a progress page and an info page, each a
 * fragment built with the same traceId. selectedTab marks the current tab label; updateTabs
 * enables that label and shows its underline, and both tab clicks and page swipes keep it in step
 * with the ViewPager. An Event_UI_TraceDataChanged bus event sets traceChanged, and leaving by the
 * back button or the left header sends RESULT_OK only when that flag is set. initTitles expects
 * every view field to be bound first.
 */
package com.sylanex.app.merchant.components.activities;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.appsys.EventMessage;
import com.sylanex.app.merchant.appsys.EventType;
import com.sylanex.app.merchant.components.BaseActivity;
import com.sylanex.app.merchant.components.fragments.CustomerInfoFragment;
import com.sylanex.app.merchant.components.fragments.CustomerInfoFragment_;
import com.sylanex.app.merchant.components.fragments.CustomerProgressFragment;
import com.sylanex.app.merchant.components.fragments.CustomerProgressFragment_;

import java.util.ArrayList;
import java.util.List;

public class CustomerProgressActivity extends BaseActivity {

    FrameLayout leftContainer;
    TextView titleView;
    TextView progressTab;
    TextView infoTab;
    LinearLayout progressTabLayout;
    LinearLayout managerTabLayout;
    View progressIndicator;
    View infoIndicator;
    ViewPager viewPager;

    /**
     * Stays 0 unless a traceId extra is supplied before setupViews builds the fragments.
     */
    int traceId;

    List<Fragment> fragments;
    ViewPager.OnPageChangeListener pageChangeListener;

    TextView selectedTab;

    /**
     * Only ever set to true; nothing shown here clears it.
     */
    boolean traceChanged = false;

    /**
     * Serves pages straight from the fragments list, so the page count is that list's size, 2 once
     * setupViews has run.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Sets the request tag and page name and then builds the tab views, so every view field must
     * already hold a view.
     */
    void initTitles(){
        requestTag = "CustomerProgressActivity";
        pageName = "客户进展";
        setupViews();
    }

    private void setupViews(){
        leftContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same result rule as onBackPressed, so both ways out report changes alike.
                if(traceChanged)
                    setResult(Activity.RESULT_OK);
                finish();
            }
        });

        setText(titleView, getString(R.string.customermanager));

        // updateTabs reads selectedTab, so it must be set before the first call.
        selectedTab = progressTab;
        updateTabs();

        // The list is filled before the adapter is created and attached, so getCount already
        // returns 2 when the pager first asks.
        fragments = new ArrayList<>();
        CustomerProgressFragment progress = CustomerProgressFragment_.builder().traceId(traceId).build();
        CustomerInfoFragment info = CustomerInfoFragment_.builder().traceId(traceId).build();
        fragments.add(progress);
        fragments.add(info);

        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position 0 maps to the progress label and any other position to the info label.
                // With two pages, 1 means info.
                selectedTab = position == 0 ? progressTab : infoTab;
                updateTabs();
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) { }

            @Override
            public void onPageScrollStateChanged(int i) {  }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    protected void onBusEvent(EventMessage entity) {
        if (entity == null) return;

        // Any other event type is ignored.
        if (entity.getEvent().equals(EventType.Event_UI_TraceDataChanged)) {
            traceChanged = true;
        }
    }

    @Override
    public void onBackPressed() {
        if(traceChanged)
            setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    /**
     * Compares the clicked view with the two tab containers. setCurrentItem also fires
     * onPageSelected, which sets the same tab. A view matching neither changes nothing, though
     * updateTabs still runs.
     */
    void onTabClick(View tab){
        if(tab.equals(progressTabLayout)){
            selectedTab = progressTab;
            viewPager.setCurrentItem(0, true);
        } else if(tab.equals(managerTabLayout)){
            selectedTab = infoTab;
            viewPager.setCurrentItem(1, true);
        }
        updateTabs();
    }

    /**
     * The pager is null if the layout was never bound, so the listener is removed only when one
     * exists.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        if(viewPager != null){
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
    }

    /**
     * The two checks are independent. With selectedTab equal to progressTab, the progress label is
     * enabled and underlined while the info label is disabled and its underline gone.
     */
    protected void updateTabs(){
        if(selectedTab.equals(progressTab)){
            progressTab.setEnabled(true);
            progressIndicator.setVisibility(View.VISIBLE);
        } else {
            progressTab.setEnabled(false);
            progressIndicator.setVisibility(View.GONE);
        }

        if(selectedTab.equals(infoTab)){
            infoTab.setEnabled(true);
            infoIndicator.setVisibility(View.VISIBLE);
        } else {
            infoTab.setEnabled(false);
            infoIndicator.setVisibility(View.GONE);
        }
    }
}
