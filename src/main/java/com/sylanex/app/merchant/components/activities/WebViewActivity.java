/*
 * Hosts a web page in a fragment below a header. setupViews applies the title extra when one is
 * given and adds a WebViewFragment for a non-empty url. onTitleSet shows the page's own title only
 * when no title extra was given, and onNavBarVisibilityChanged shows or hides the header. Back
 * steps through web history before leaving the screen.
 */
package com.sylanex.app.merchant.components.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.components.BaseActivity;
import com.sylanex.app.merchant.components.fragments.WebViewFragment;
import com.sylanex.app.merchant.components.fragments.WebViewFragment_;
import com.sylanex.app.merchant.utils.KeyValueStore;

public class WebViewActivity extends BaseActivity {

    public String url, title;

    RelativeLayout header;
    FrameLayout leftContainer, rightContainer;
    TextView titleView;
    KeyValueStore helper;

    WebViewFragment webViewFragment;

    @Override
    protected void onTitleSet(String title) {
        // The title extra wins: with title "Help", page titles are ignored; with a null or empty
        // title, the page title is shown.
        if (TextUtils.isEmpty(this.title)) {
            titleView.setText(title);
        }
    }

    @Override
    protected void onNavBarVisibilityChanged(boolean visible) {
        // GONE also frees the header's space, so the web content can take the full height.
        header.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        // With no fragment (empty url), back leaves the screen.
        if (webViewFragment != null) {
            // Back walks the web page's history first and leaves the screen only when there is
            // nothing left to go back to.
            if (webViewFragment.canGoBack()) {
                webViewFragment.goBack();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    void setupViews() {
        pageName = "WebView";
        requestTag = WebViewActivity.class.getSimpleName();

        bindBackClick(leftContainer);

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        // For a null or empty url no fragment is added, and webViewFragment stays null, which
        // onBackPressed checks.
        if (!TextUtils.isEmpty(url)) {
            webViewFragment = WebViewFragment_.builder().url(url).build();
            // The fragment goes into R.id.container; commit schedules the add rather than running
            // it immediately.
            getSupportFragmentManager().beginTransaction().add(R.id.container, webViewFragment).commit();
        }
    }

    void emptyInit() {

    }
}
