/*
 * Supplies WebViewFragment with its url argument, its layout and its views. The builder stores url
 * under the key "url". init_ runs during onCreate, before the base onCreate, and copies url from
 * the arguments, gets dataHelper and builds webHelper. onViewCreated then binds webView and
 * videoContainer, and start is posted to the UI thread.
 */
package com.sylanex.app.merchant.components.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.utils.AppStore;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import wendu.dsbridge.DWebView;

public final class WebViewFragment_ extends WebViewFragment implements HasViews, OnViewChangedListener
{
    private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder extends FragmentBuilder<Builder, WebViewFragment>
    {
        /**
         * This key must match the one read back in loadArguments.
         */
        public Builder url(String url) {
            this.args.putString("url", url);
            return this;
        }

        public WebViewFragment build() {
            WebViewFragment_ fragment_ = new WebViewFragment_();
            fragment_.setArguments(this.args);
            return fragment_;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read first, so url is set before initWebHelper and the base onCreate run.
        loadArguments();
        this.dataHelper = AppStore.getInstance(getActivity());
        initWebHelper();
    }

    private void loadArguments()
    {
        Bundle args = getArguments();
        if (args != null) {
            // Without the key, url stays null and initViews loads nothing.
            if (args.containsKey("url"))
                this.url = args.getString("url");
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            // layout_frag_webview is inflated only when the base class returns no view.
            this.rootView = inflater.inflate(R.layout.layout_frag_webview, container, false);
        }
        return this.rootView;
    }

    public void start(Intent intent, boolean isAnimation)
    {
        Runnable r = new Runnable() {
            public void run() {
                WebViewFragment_.super.start(intent, isAnimation);
            }
        };
        // Posted to the UI thread, so the bridge's share launcher can call start from any thread.
        UiThreadExecutor.runTask("", r, 0L);
    }

    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void onViewChanged(HasViews hasViews) {
        this.webView = ((DWebView)hasViews.internalFindViewById(R.id.wv_web));
        // Full-screen video views are added to the container with id layout_root.
        this.videoContainer = ((FrameLayout)hasViews.internalFindViewById(R.id.layout_root));
    }

    public <T extends View> T internalFindViewById(int id)
    {
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        this.rootView = null;
        // With webView null, canGoBack returns false and goBack does nothing until a new view is
        // bound.
        this.webView = null;
        this.videoContainer = null;
    }
}
