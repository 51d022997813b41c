/*
 * Ties the share screen to its layout and actions. onCreate first reads the serialized share
 * entity from the launching intent, then inflates layout_act_share. The inflation fires this
 * activity's notifier, and onViewChanged looks up the share table and five clickable views, binds
 * each one to a cancel, close, share or copy action, and calls initialize. shareToWechat runs the
 * parent's work on a background executor, while closeActivity posts the parent's close back to the
 * UI thread. The nested builder stores the share entity as an intent extra and starts the screen,
 * picking a launcher from whichever caller it holds.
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
import android.widget.TableLayout;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.entities.ShareEntity;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShareActivity_ extends ShareActivity implements HasViews, OnViewChangedListener {

	/**
	 * Collects the listener that init registers while this notifier is the current one; every
	 * setContentView overload fires it, so onViewChanged runs only after a layout has been
	 * inflated.
	 */
	private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

	public static ShareActivityIntentBuilder intentBuilder(Context context) {
		return new ShareActivityIntentBuilder(context);
	}

	/**
	 * Registration works only because onCreate installs notifier as the current one before calling
	 * this. Called at any other time, the listener would go to whatever notifier was current then.
	 */
	private void init(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		loadShareEntity();
	}

	/**
	 * Leaves shareEntity as it was when the intent has no extras or lacks the "shareEntity" key,
	 * so it stays null on a bare launch. The cast expects the Serializable that withShareEntity
	 * stores.
	 */
	private void loadShareEntity() {
		final Bundle extras_ = getIntent().getExtras();
		if (extras_ != null) {
			if (extras_.containsKey("shareEntity")) {
				shareEntity = ((ShareEntity) extras_.getSerializable("shareEntity"));
			}
		}
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// shareTable is the view with id layout_animcontainer, not one named after the table.
		shareTable = ((TableLayout) hasViews.internalFindViewById(R.id.layout_animcontainer));
		View view_layout = hasViews.internalFindViewById(R.id.layout);
		View view_btnCancel = hasViews.internalFindViewById(R.id.btnCancel);
		View view_layout_wechatmemory = hasViews.internalFindViewById(R.id.layout_wechatmemory);
		View view_layout_wechatfriend = hasViews.internalFindViewById(R.id.layout_wechatfriend);
		View view_layout_link = hasViews.internalFindViewById(R.id.layout_link);
		// Each binding is guarded, so a layout without that id simply gets no handler. Tapping the
		// outer layout calls onCancel, while the cancel button calls onClose, a different parent
		// method.
		if (view_layout != null) {
			view_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ShareActivity_.this.onCancel();
				}
			});
		}
		if (view_btnCancel != null) {
			view_btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ShareActivity_.this.onClose();
				}
			});
		}
		if (view_layout_wechatmemory != null) {
			view_layout_wechatmemory.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ShareActivity_.this.shareToTimeline();
				}
			});
		}
		if (view_layout_wechatfriend != null) {
			view_layout_wechatfriend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ShareActivity_.this.shareToSession();
				}
			});
		}
		if (view_layout_link != null) {
			view_layout_link.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ShareActivity_.this.copyUrl();
				}
			});
		}
		// initialize runs last, so shareTable and all the click handlers already exist when it
		// runs.
		initialize();
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}

	/**
	 * Runs the parent's share on a background thread so the UI thread is not blocked. Any
	 * Throwable is handed to the default uncaught-exception handler instead of dying silently
	 * inside the executor.
	 */
	@Override
	void shareToWechat(final int type) {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					ShareActivity_.super.shareToWechat(type);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order matters: install notifier, register through init, run super.onCreate, then
		// restore the previous notifier. The later setContentView fires this activity's own
		// notifier field, so the listener still runs after the restore.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
		init(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		setContentView(R.layout.layout_act_share);
	}

	/**
	 * All three overloads notify only after super has inflated the layout, so lookups in
	 * onViewChanged find real views.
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
	 * Re-reading the extra keeps shareEntity in step with a replacement intent; the views are not
	 * looked up or bound again.
	 */
	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		loadShareEntity();
	}

	/**
	 * A delay of 0 posts the parent's close to the UI thread, so it can be called from a
	 * background thread such as the one running shareToWechat.
	 */
	@Override
	void closeActivity() {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				ShareActivity_.super.closeActivity();
			}
		}, 0);
	}

	public static class ShareActivityIntentBuilder extends ActivityIntentBuilder<ShareActivityIntentBuilder> {

		private android.support.v4.app.Fragment supportFragment;

		private Fragment fragment;

		public ShareActivityIntentBuilder(Context context) {
			super(context, ShareActivity_.class);
		}

		/**
		 * Uses the same "shareEntity" key that loadShareEntity reads.
		 */
		public ShareActivityIntentBuilder withShareEntity(ShareEntity shareEntity) {
			return super.extra("shareEntity", shareEntity);
		}

		/**
		 * Launcher order: support fragment, then framework fragment, then the context as an
		 * Activity. A plain Context cannot receive a result, so it falls back to startActivity and
		 * requestCode is dropped. The support-fragment path passes no launch options.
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
