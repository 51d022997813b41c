/*
 * Runs the case screen. onCreate injects the repository and image helper and reads the caseId
 * extra while its own notifier is installed. setContentView then fires onViewChanged, which binds
 * every view and calls initActivity and initViews, in that order. loadCase and showCase are posted
 * to the UI thread, and fetchCase runs on BackgroundExecutor, so the repository read happens off
 * the main thread and the result comes back through showCase. IntentBuilder builds the intent with
 * the caseId extra and launches the screen, from a fragment or from an activity.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.entities.merchant.CaseItemEntity;
import com.sylanex.app.merchant.merchant.MerchantApiProvider;
import com.sylanex.app.merchant.utils.AppDrawableHelper;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CaseDetailActivity_ extends CaseDetailActivity implements
		HasViews, OnViewChangedListener {
	/**
	 * Installed as the current notifier during injection, so that registerOnViewChangedListener
	 * attaches this activity to it, and not to another notifier.
	 */
	private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

	public static IntentBuilder intentBuilder(Context context) {
		return new IntentBuilder(context);
	}

	private void initInjections(Bundle savedInstanceState) {
		// Registers with whichever notifier is installed at that moment, which onCreate arranges
		// to be lifecycleHelper.
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		this.caseRepository = MerchantApiProvider.getInstance(this);
		this.imageLoader = AppDrawableHelper.getInstance(this);
		readCaseIdExtra();
	}

	/**
	 * Leaves caseId unchanged when there are no extras or the "caseId" key is missing.
	 */
	private void readCaseIdExtra() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("caseId")) {
				this.caseId = extras.getInt("caseId");
			}
		}
	}

	@Override
	void showCase(final CaseItemEntity item) {
		// showCase is reached from the background task in fetchCase, so its view updates are
		// handed to the UI thread here.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				CaseDetailActivity_.super.showCase(item);
			}

		}, 0L);

	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// The casts require the layout to use exactly these widget types; a mismatch fails with
		// ClassCastException.
		this.leftContainer = ((FrameLayout) hasViews
				.internalFindViewById(R.id.layout_leftcontainer));
		this.rightContainer = ((FrameLayout) hasViews
				.internalFindViewById(R.id.layout_rightcontainer));
		this.contentLayout = ((LinearLayout) hasViews
				.internalFindViewById(R.id.layout_content));
		this.imageContainer = ((LinearLayout) hasViews
				.internalFindViewById(R.id.layout_imagecontainer));
		this.placeLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_place));
		this.themeLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_theme));
		this.packageContentLayout = ((LinearLayout) hasViews
				.internalFindViewById(R.id.layout_packagecontent));
		this.headerImage = ((ImageView) hasViews.internalFindViewById(R.id.imageview_header));
		this.titleView = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
		this.titleText = ((TextView) hasViews.internalFindViewById(R.id.textview_title));
		this.priceText = ((TextView) hasViews.internalFindViewById(R.id.textview_price));
		this.contentText = ((TextView) hasViews.internalFindViewById(R.id.textview_content));
		this.placeText = ((TextView) hasViews.internalFindViewById(R.id.textview_place));
		this.themeText = ((TextView) hasViews.internalFindViewById(R.id.textview_theme));
		this.packageContentText = ((TextView) hasViews
				.internalFindViewById(R.id.textview_packagecontent));
		this.tagFlowLayout = ((TagFlowLayout) hasViews
				.internalFindViewById(R.id.tagflowlayout_tags));
		// Views must be bound before initActivity, because setupViews attaches listeners to
		// leftContainer and rightContainer.
		initActivity();
		initViews();
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return findViewById(id);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Injection runs before super.onCreate under lifecycleHelper, and the previous notifier is
		// restored afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(this.lifecycleHelper);
		initInjections(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Triggers notifyViewChanged and so onViewChanged; loading starts from here.
		setContentView(R.layout.layout_act_casedetail);
	}

	@Override
	void loadCase() {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				CaseDetailActivity_.super.loadCase();
			}

		}, 0L);

	}

	@Override
	void fetchCase() {
		// Runs the repository read on a background thread under the "CaseDetailActivity" tag; any
		// throwable is passed to the default uncaught-exception handler instead of being lost.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("CaseDetailActivity", 0L,
				"") {
			@Override
			public void execute() {
				try {
					CaseDetailActivity_.super.fetchCase();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler()
							.uncaughtException(Thread.currentThread(), e);
				}

			}

		});

	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Every setContentView overload notifies, so views are bound whichever overload is used.
		this.lifecycleHelper.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		this.lifecycleHelper.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view,
			ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		this.lifecycleHelper.notifyViewChanged(this);
	}

	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		// A replacement intent updates caseId but does not start a reload.
		readCaseIdExtra();
	}

	public static class IntentBuilder extends
			ActivityIntentBuilder<IntentBuilder> {

		private Fragment fragment;
		private android.support.v4.app.Fragment supportFragment;

		public IntentBuilder(Context context) {
			super(context, CaseDetailActivity_.class);
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// Launch order: support fragment first, then platform fragment, then an Activity
			// context for a result; any other context starts the screen with no result.
			if (supportFragment != null) {
				supportFragment.startActivityForResult(intent, requestCode);
			} else if (fragment != null) {
				fragment.startActivityForResult(intent, requestCode, lastOptions);
			} else if (context instanceof Activity) {
				ActivityCompat.startActivityForResult((Activity) context, intent,
						requestCode, lastOptions);
			} else {
				context.startActivity(intent, lastOptions);
			}
			return new PostActivityStarter(context);
		}

		public IntentBuilder setCaseId(int caseId) {
			// The key matches the one readCaseIdExtra looks for.
			return super.extra("caseId", caseId);
		}

	}
}
