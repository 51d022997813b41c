/*
 * Merchant profile page: shows the shop's details and offers dialing, feedback, instructions,
 * settings and a logout link. Each onResume calls refresh, which loads the shop from TraceApi
 * without forcing, fills the text views and stores the latest system config. Dialing, feedback and
 * instructions read the shop from KeyValueStore under "CK_Merchant", not from the shop field, and
 * do nothing when it or the needed value is missing. A logout-link event places a web fragment
 * showing the configured link into layout_webview.
 */
package com.sylanex.app.merchant.components.fragments;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.appsys.EventMessage;
import com.sylanex.app.merchant.appsys.EventType;
import com.sylanex.app.merchant.components.BaseFragment;
import com.sylanex.app.merchant.components.activities.SettingActivity_;
import com.sylanex.app.merchant.components.activities.WebViewActivity_;
import com.sylanex.app.merchant.entities.account.ShopEntity;
import com.sylanex.app.merchant.entities.systemconfig.SystemConfigEntity;
import com.sylanex.app.merchant.service.config.SystemConfigFetcher;
import com.sylanex.app.merchant.trace.TraceApi;
import com.sylanex.app.merchant.utils.AppUtils;
import com.sylanex.app.merchant.utils.DrawableHelper;
import com.sylanex.app.merchant.utils.KeyValueStore;

public class MineFragment extends BaseFragment {

    TextView merchantNameView;
    TextView propertyView;
    TextView categoriesView;
    TextView contactView;
    TextView phoneView;
    TextView contactLabelView;
    TextView phoneLabelView;
    DrawableHelper drawableHelper;
    TraceApi traceRepository;
    SystemConfigFetcher configRepository;
    KeyValueStore cacheManager;

    /**
     * Holds the last shop shown; set only when the views exist.
     */
    private ShopEntity shop;
    /**
     * Null until the first refresh returns; while null, the logout-link event does nothing.
     */
    SystemConfigEntity systemConfig;

    void initTitle() {
        requestTag = "MineFragment";
        pageName = "\u6211\u7684";
    }

    protected void showShop(ShopEntity shop) {
        // The fetch may return after the user left the page and its views were dropped.
        if (shop != null && getView() != null) {
            this.shop = shop;
            merchantNameView.setText(shop.merchant_name);
            propertyView.setText(shop.property_des);
            categoriesView.setText(shop.categories_des);
            contactView.setText(shop.contacts_name);
            this.phoneView.setText(shop.contacts_phone);
        }
    }

    protected void refresh() {
        // force is always false here, so getShop is never asked to force a reload.
        boolean force = false;
        ShopEntity entity = traceRepository.getShop(force);
        showShop(entity);
        // The config is fetched after the shop is shown and is read later by openLogoutLink.
        systemConfig = configRepository.getSystemConfig();
    }

    void callContact() {
        // Reads the cached "CK_Merchant" shop, not the shop field; with no cached shop or an empty
        // phone, no dial intent is made.
        ShopEntity shop = cacheManager.getAs("CK_Merchant");
        if (shop != null && !TextUtils.isEmpty(shop.contacts_phone)) {
            Intent callIntent = AppUtils.makeDialIntent(shop.contacts_phone);
            startActivity(callIntent);
        }
    }

    void openFeedback() {
        ShopEntity shop = cacheManager.getAs("CK_Merchant");
        if (shop != null && !TextUtils.isEmpty(shop.fadeback_url)) {
            WebViewActivity_.intentBuilder(activity).withUrl(shop.fadeback_url).start();
        }
    }

    void openInstructions() {
        ShopEntity shop = cacheManager.getAs("CK_Merchant");
        if (shop != null && !TextUtils.isEmpty(shop.InstructionsPageLink)) {
            WebViewActivity_.intentBuilder(activity).withUrl(shop.InstructionsPageLink).start();
        }
    }

    void openSettings() {
        SettingActivity_.intentBuilder(this).start();
    }

    @Override
    public void onEvent(EventMessage message) {
        // Only Event_LogoutLink is handled; any other event is ignored.
        if (message.getEvent().equals(EventType.Event_LogoutLink)) {
            openLogoutLink();
        }
    }

    private void openLogoutLink() {
        if (systemConfig != null && !TextUtils.isEmpty(systemConfig.LogoutLink)) {

            // The child fragment manager scopes the web fragment to this page; replace swaps out
            // any web fragment already in layout_webview.
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            try {
                transaction.replace(R.id.layout_webview, WebViewFragment_.builder().url(systemConfig.LogoutLink).build());
                // Allows the commit even after state has been saved, at the cost of the change
                // being lost on restore; any exception is caught and printed.
                transaction.commitAllowingStateLoss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // refresh runs on every resume, so coming back from settings or another screen reloads the
        // shop and config.
        refresh();
    }
}
