/*
 * Binds the splash screen to layout_act_splash and delays its redirect. After setContentView fires
 * the notifier, onViewChanged calls initPageInfo. That method's call to redirectByLogin resolves
 * to the override here, which posts the parent's redirect to the UI thread one second later.
 */
package com.sylanex.app.merchant.components.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.sylanex.app.merchant.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SplashActivity_ extends SplashActivity implements HasViews, OnViewChangedListener {

	/**
	 * Fired by each setContentView overload; its registered listener is this activity, so firing
	 * it runs initPageInfo.
	 */
	private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

	/**
	 * Must be called while notifier is the current one, which onCreate arranges, or the listener
	 * would not be attached to it.
	 */
	private void init(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		initPageInfo();
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}

	/**
	 * super.onCreate runs between installing and restoring notifier. The layout is set only after
	 * the restore, and inflating it fires notifier directly, starting the redirect chain.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
		init(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		setContentView(R.layout.layout_act_splash);
	}

	/**
	 * Because the parent's initPageInfo calls redirectByLogin through dynamic dispatch, the delay
	 * also applies to that call, and the parent's token check and finish run on the UI thread.
	 */
	@Override
	void redirectByLogin() {
		// Redirect on the UI thread after a one-second delay
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				SplashActivity_.super.redirectByLogin();
			}
		}, 1000);
	}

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

}
