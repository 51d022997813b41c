/*
 * Reads the "url" extra into url during onCreate, then inflates layout_act_train. The notifier
 * callback that follows looks up the web view container and web view and calls openWebView, which
 * forwards url to the web view screen and closes this one.
 */
package com.sylanex.app.merchant.components.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.sylanex.app.merchant.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TrainActivity_ extends TrainActivity implements HasViews, OnViewChangedListener {

	/**
	 * Fired by the setContentView overloads; this activity is its only registered listener, so
	 * each inflation runs onViewChanged.
	 */
	private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

	private void init(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		loadUrlExtra();
	}

	/**
	 * Without extras or without a "url" key, url keeps its earlier value, which is null on first
	 * launch.
	 */
	private void loadUrlExtra() {
		final Bundle extras_ = getIntent().getExtras();
		if (extras_ != null) {
			if (extras_.containsKey("url")) {
				url = extras_.getString("url");
			}
		}
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Both views are looked up before openWebView, although openWebView reads only url.
		webViewContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.fragment_webview));
		webView = ((WebView) hasViews.internalFindViewById(R.id.webview));
		openWebView();
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Same order as the other screens: install notifier, register in init, run super.onCreate,
		// restore, then inflate so onViewChanged fires.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
		init(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		setContentView(R.layout.layout_act_train);
	}

	/**
	 * Notifies after super inflates, so the lookups in onViewChanged see the new layout.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		notifier.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		notifier.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		notifier.notifyViewChanged(this);
	}

	/**
	 * Only refreshes url for a replacement intent; openWebView is not run again, so nothing new is
	 * launched.
	 */
	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		loadUrlExtra();
	}

}
