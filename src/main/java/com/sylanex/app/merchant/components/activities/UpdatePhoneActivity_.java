/*
 * Inflates layout_act_update_phone. The view-changed callback fired by setContentView then runs
 * initPhoneTitle; no views are looked up or bound.
 */
package com.sylanex.app.merchant.components.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.sylanex.app.merchant.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UpdatePhoneActivity_ extends UpdatePhoneActivity implements HasViews, OnViewChangedListener {

	/**
	 * Holds this activity as its listener once init runs; each setContentView overload fires it.
	 */
	private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

	/**
	 * Registers with whichever notifier is current, which onCreate has just set to notifier.
	 */
	private void init(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		initPhoneTitle();
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}

	/**
	 * Installs notifier around init and super.onCreate, restores the previous notifier, then
	 * inflates. Inflating fires notifier, which sets the page name.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
		init(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		setContentView(R.layout.layout_act_update_phone);
	}

	/**
	 * Notifying after super ensures initPhoneTitle runs once the layout is in place.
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

}
