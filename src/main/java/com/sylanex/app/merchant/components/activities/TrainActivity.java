/*
 * Sends training content straight to the web view screen. openWebView tags the page, launches
 * WebViewActivity_ with the url extra and a fixed title, and finishes so this screen leaves the
 * back stack.
 */
package com.sylanex.app.merchant.components.activities;

import android.webkit.WebView;
import android.widget.FrameLayout;

import com.sylanex.app.merchant.components.BaseActivity;

public class TrainActivity extends BaseActivity {

    /**
     * Filled from the "url" extra before openWebView runs; if the extra is absent, openWebView
     * passes null on as it is.
     */
    String url;

    WebView webView;
    FrameLayout webViewContainer;

    void openWebView() {
        requestTag = TrainActivity.class.getSimpleName();
        pageName = "加载视频";

        WebViewActivity_.intentBuilder(TrainActivity.this)
                .withUrl(url)
                .withTitle("培训")
                .start();
        finish();
    }
}
