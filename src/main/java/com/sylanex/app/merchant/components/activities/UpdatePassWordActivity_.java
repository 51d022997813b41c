/*
 * Wires the password screen. init gets accountApi from AccountApiProvider before the layout
 * exists, and onViewChanged binds the title, the back container, three password fields and the
 * update button before calling initTitle. A submit passes through the parent's checks into the
 * updatePassword override, which runs the network call on a background executor. The showResult
 * override then moves back to the UI thread for the toast or finish. The nested builder starts the
 * screen with no extras.
 */
package com.sylanex.app.merchant.components.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.service.remote.AccountApiProvider;
import com.sylanex.app.merchant.entities.BaseEntity;
import com.sylanex.app.merchant.entities.customermanager.AcountPasswordEntity;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UpdatePassWordActivity_ extends UpdatePassWordActivity implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

	/**
	 * Entry point for other screens; this screen needs no extras.
	 */
	public static UpdatePasswordIntentBuilder intentBuilder(Context context) {
		return new UpdatePasswordIntentBuilder(context);
	}

	private void init(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		// Set during onCreate, before any click handler exists, so submitForm never finds
		// accountApi unset.
		accountApi = AccountApiProvider.getInstance(this);
	}

	/**
	 * The parent's updatePassword calls this from the background task, so it posts the parent's
	 * handling to the UI thread. There the toasts and finish are allowed to touch the UI.
	 */
	@Override
	void showResult(final BaseEntity result) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				UpdatePassWordActivity_.super.showResult(result);
			}
		}, 0);
	}

	/**
	 * Runs the parent's API call and showResult chain off the UI thread, as a task with the id
	 * "UpdatePassWordActivity" and no delay.
	 */
	@Override
	void updatePassword(final AcountPasswordEntity acountPasswordEntity) {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("UpdatePassWordActivity", 0L, "") {
			@Override
			public void execute() {
				try {
					UpdatePassWordActivity_.super.updatePassword(acountPasswordEntity);
				} catch (Throwable e) {
					// Passes any Throwable from the request to the default uncaught-exception
					// handler instead of losing it inside the executor.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		titleView = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
		leftContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.layout_leftcontainer));
		oldPassword = ((EditText) hasViews.internalFindViewById(R.id.edit_original_password));
		newPassword = ((EditText) hasViews.internalFindViewById(R.id.editText_newpassword));
		confirmPassword = ((EditText) hasViews.internalFindViewById(R.id.edittext_okpassword));
		View view_button_update = hasViews.internalFindViewById(R.id.button_update);
		// Guarded like the other bindings; a layout without button_update leaves the form with no
		// way to submit.
		if (view_button_update != null) {
			view_button_update.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					UpdatePassWordActivity_.this.submitForm();
				}
			});
		}
		// initTitle runs last because it writes to titleView and binds leftContainer, which must
		// already be found.
		initTitle();
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}

	/**
	 * super.onCreate runs with notifier installed. Inflating afterwards fires notifier, which
	 * binds the views and sets the title.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
		init(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		setContentView(R.layout.layout_act_update_password);
	}

	/**
	 * Each overload notifies after super inflates, so onViewChanged finds the form fields.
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

	public static class UpdatePasswordIntentBuilder extends ActivityIntentBuilder<UpdatePasswordIntentBuilder> {

		private android.support.v4.app.Fragment supportFragment;

		private Fragment fragment;

		public UpdatePasswordIntentBuilder(Context context) {
			super(context, UpdatePassWordActivity_.class);
		}

		/**
		 * Launcher order: support fragment, then framework fragment, then the context as an
		 * Activity. A plain Context cannot return a result, so it falls back to startActivity
		 * without requestCode.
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
