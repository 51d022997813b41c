/*
 * Hosts a web page in a DWebView with a JavaScript bridge, in-page full-screen video and file
 * chooser results. The url field must be filled before initViews, because it decides whether
 * anything loads. initViews configures the WebView, installs a chrome client for video and titles
 * and a view client, registers webHelper as the JavaScript object, and loads the page. webHelper
 * is built in initWebHelper and launches intents through start. onActivityResult delivers chosen
 * files to whichever of fileCallback or fileCallbacks is pending, and canGoBack and goBack expose
 * page history to callers.
 */
package com.sylanex.app.merchant.components.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.appsys.EventMessage;
import com.sylanex.app.merchant.components.BaseFragment;
import com.sylanex.app.merchant.components.bridge.WebAppBridge;
import com.sylanex.app.merchant.utils.KeyValueStore;

import wendu.dsbridge.DWebView;

public class WebViewFragment extends BaseFragment
{
    KeyValueStore dataHelper;

    DWebView webView;

    FrameLayout videoContainer;

    WebAppBridge webHelper;

    String url;

    /**
     * Pending file chooser callbacks; each one is answered once and then cleared.
     */
    private ValueCallback<Uri> fileCallback;
    private ValueCallback<Uri[]> fileCallbacks;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // single-Uri file chooser callback
        if (requestCode == 4)
        {
            try {
                // A missing callback, or a chooser that returned no data, still gets a null reply
                // if a callback is pending.
                if (fileCallback == null || data == null) {
                    if (fileCallback != null) {
                        fileCallback.onReceiveValue(null);
                    }
                    fileCallback = null;
                } else {
                    // Any result other than RESULT_OK is reported as null.
                    Uri result = resultCode != Activity.RESULT_OK ? null : data.getData();
                    fileCallback.onReceiveValue(result);
                    fileCallback = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // multi-Uri file chooser callback
        if (requestCode == 5)
        {
            if (fileCallbacks == null || data == null) {
                if (fileCallbacks != null) {
                    fileCallbacks.onReceiveValue(null);
                }
                fileCallbacks = null;
                return;
            }

            // Only the single Uri from getData is used, wrapped in a one-element array.
            Uri result = data.getData();
            if (result == null) {
                fileCallbacks.onReceiveValue(null);
                fileCallbacks = null;
            } else {
                try {
                    fileCallbacks.onReceiveValue(new Uri[] {result});
                    fileCallbacks = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void start(Intent intent, boolean isAnimation)
    {
        // A null intent is ignored; isAnimation only controls whether the transition is
        // overridden.
        if (intent != null) {
            activity.startActivity(intent);
            if (isAnimation) {
                activity.overridePendingTransition(-1, -1);
            }
        }
    }

    @Override
    public void onBusEvent(EventMessage event)
    {
        super.onBusEvent(event);
    }

    void initWebHelper()
    {
        webHelper = new WebAppBridge();
        webHelper.setContext(getContext());
        // The launcher calls start through this fragment, so a subclass override of start, such as
        // posting to the UI thread, also applies to launches from the bridge.
        webHelper.setShareLauncher(new WebAppBridge.IntentLauncher()
        {
            @Override
            public void start(Intent intent, boolean isAnimation)
            {
                WebViewFragment.this.start(intent, isAnimation);
            }
        });
    }

    public boolean canGoBack()
    {
        // webView can be null outside the view's lifetime, so this returns false instead of
        // touching it.
        if (!isDetached() && webView != null) {
            return webView.canGoBack();
        }
        return false;
    }

    public void goBack()
    {
        if (!isDetached() && webView != null) {
            webView.goBack();
        }
    }

    @Override
    public void initViews()
    {
        // With no url, the WebView is left unconfigured and nothing loads.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        // JavaScript and DOM storage are enabled for page scripts and the bridge. Text zoom is
        // fixed at 100 percent, so the system font size does not rescale the page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setTextZoom(100);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);

        webView.setWebChromeClient(new WebChromeClient()
        {
            private View customView;
            private WebChromeClient.CustomViewCallback customViewCallback;

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback)
            {
                // Only one custom view is shown at a time; a second request is refused by telling
                // its callback it is already hidden.
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }

                customView = view;
                customView.setBackgroundColor(getResources().getColor(R.color.black_000000));
                customViewCallback = callback;
                videoContainer.addView(customView);

                customView.bringToFront();

                // Full-screen video forces landscape orientation, a full-screen window and a
                // hidden nav bar, and onHideCustomView undoes each of these.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                hideNavBar();
            }

            @Override
            public void onHideCustomView()
            {
                // The web view is made visible again even when no custom view was active.
                webView.setVisibility(View.VISIBLE);
                if (customView == null) {
                    return;
                }

                customViewCallback.onCustomViewHidden();

                videoContainer.removeView(customView);
                customView = null;

                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
                // Clears only the full-screen bit and keeps the other window flags.
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity.getWindow().setAttributes(attrs);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                showNavBar();
            }

            @Override
            public void onReceivedTitle(WebView view, String title)
            {
                // Page titles are forwarded to the fragment's title through postSetTitle.
                postSetTitle(title);
            }
        });

        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
            {
                Uri uri = request.getUrl();
                String scheme = uri.getScheme();

                if (scheme.equals("http") || scheme.equals("https"))
                {
                    String path = uri.getPath().toLowerCase();
                }

                // Both overloads defer to the default, which leaves navigation inside this
                // WebView.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();

                if (scheme.equals("http") || scheme.equals("https")) {
                    String path = uri.getPath().toLowerCase();
                }

                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // Registered before loadUrl, so page scripts can reach the bridge on the first load; null
        // registers it without a namespace.
        webView.addJavascriptObject(webHelper, null);
        webView.loadUrl(url);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Keeps the WebView's pause and resume state in step with the fragment.
        webView.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        webView.onPause();
    }
}
