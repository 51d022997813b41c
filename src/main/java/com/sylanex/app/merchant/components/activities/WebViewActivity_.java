/*
 * Prepares the web view screen. init gets the key-value store from AppStore and copies the url and
 * title extras into fields, then setContentView inflates layout_act_webview. The resulting
 * callback looks up the header, both side containers and the title view before calling setupViews.
 * The nested builder writes url and title under the same keys that loadIntentExtras reads.
 */
package com.sylanex.app.merchant.components.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.utils.AppStore;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebViewActivity_ extends WebViewActivity implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

	/**
	 * Callers chain withUrl and withTitle on the returned builder before starting the screen.
	 */
	public static WebViewIntentBuilder intentBuilder(Context context) {
		return new WebViewIntentBuilder(context);
	}

	private void init(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		// The store is obtained before the layout is inflated, during onCreate.
		helper = AppStore.getInstance(this);
		// Extras are read before setContentView, so setupViews can use url and title.
		loadIntentExtras();
		emptyInit();
	}

	/**
	 * The two keys are read independently, so a missing "title" leaves title unchanged even when
	 * "url" is present; with no extras, both keep their earlier values.
	 */
	private void loadIntentExtras() {
		final Bundle extras_ = getIntent().getExtras();
		if (extras_ != null) {
			if (extras_.containsKey("url")) {
				url = extras_.getString("url");
			}
			if (extras_.containsKey("title")) {
				title = extras_.getString("title");
			}
		}
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// These lookups must come before setupViews, which uses titleView and leftContainer right
		// away.
		header = ((RelativeLayout) hasViews.internalFindViewById(R.id.header));
		leftContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.layout_leftcontainer));
		rightContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.layout_rightcontainer));
		titleView = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
		setupViews();
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}

	/**
	 * Installs notifier around init and super.onCreate, restores the previous one, then inflates.
	 * Inflating fires onViewChanged and so setupViews.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
		init(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		setContentView(R.layout.layout_act_webview);
	}

	/**
	 * Notifying after super lets setupViews find the header and the fragment container in the
	 * inflated layout.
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
	 * Refreshes url and title for a replacement intent, but setupViews does not run again, so the
	 * page and fragment already shown stay as they are.
	 */
	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		loadIntentExtras();
	}

	public static class WebViewIntentBuilder extends ActivityIntentBuilder<WebViewIntentBuilder> {

		private android.support.v4.app.Fragment supportFragment;

		private Fragment fragment;

		public WebViewIntentBuilder(Context context) {
			super(context, WebViewActivity_.class);
		}

		/**
		 * Stored under "url", the key that loadIntentExtras reads.
		 */
		public WebViewIntentBuilder withUrl(String url) {
			return super.extra("url", url);
		}

		/**
		 * Stored under "title"; an empty value lets the page's own title show through onTitleSet.
		 */
		public WebViewIntentBuilder withTitle(String title) {
			return super.extra("title", title);
		}

		/**
		 * Launcher order: support fragment, then framework fragment, then the context as an
		 * Activity. A plain Context falls back to startActivity and gets no result.
		 */
		@Override
		public PostActivityStarter startForResult(int requestCode) {
			if (supportFragment != null) {
				supportFragment.startActivityForResult(intent, requestCode);
			} else if (fragment != null) {
				fragment.startActivityForResult(intent, requestCode, lastOptions);
			} else if (context instanceof Activity) {
				ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
			} else {
				context.startActivity(intent, lastOptions);
			}
			return new PostActivityStarter(context);
		}
	}
}
