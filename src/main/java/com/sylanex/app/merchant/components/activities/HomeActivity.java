/*
 * Hosts the merchant home screen: four tab views, each mapped by the same integer key (0 shop, 1
 * tool, 2 train, 3 mine) to a fragment that is shown while the others are hidden. initialize
 * builds the tabs and shows tab 0, then asks for notification access, checks for a newer app
 * version and configures the push alias and tags. A newer version raises an update dialog whose
 * button downloads through UpdateService_ when storage permission is held. On Android O and above,
 * a missing unknown-source install permission first sends the user to settings, and returning with
 * it granted starts the download. Every ResultDialog shown is kept in messageDialogs so listeners
 * can dismiss it and onDestroy can close it.
 */
package com.sylanex.app.merchant.components.activities;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.appsys.EventMessage;
import com.sylanex.app.merchant.appsys.EventType;
import com.sylanex.app.merchant.components.BaseActivity;
import com.sylanex.app.merchant.components.BaseFragment;
import com.sylanex.app.merchant.components.dialogs.ResultDialog;
import com.sylanex.app.merchant.components.dialogs.VersionUpdateDialog;
import com.sylanex.app.merchant.components.fragments.MineFragment;
import com.sylanex.app.merchant.components.fragments.MineFragment_;
import com.sylanex.app.merchant.components.fragments.ShopFragment;
import com.sylanex.app.merchant.components.fragments.ShopFragment_;
import com.sylanex.app.merchant.components.fragments.ToolFragment;
import com.sylanex.app.merchant.components.fragments.ToolFragment_;
import com.sylanex.app.merchant.components.fragments.TrainFragment;
import com.sylanex.app.merchant.components.fragments.TrainFragment_;
import com.sylanex.app.merchant.components.services.UpdateService_;
import com.sylanex.app.merchant.components.views.StateImageView;
import com.sylanex.app.merchant.systemconfig.SystemConfigApi;
import com.sylanex.app.merchant.entities.BaseModel;
import com.sylanex.app.merchant.entities.LinkModel;
import com.sylanex.app.merchant.entities.latestVersion.LatestVersionEntity;
import com.sylanex.app.merchant.entities.systemconfig.JpushEntity;
import com.sylanex.app.merchant.utils.AppUtils;
import com.sylanex.app.merchant.utils.LinkRouter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HomeActivity extends BaseActivity {
	StateImageView shopTab;
	StateImageView mineTab;
	StateImageView trainTab;
	StateImageView toolTab;
	LinearLayout tabBar;
	TextView titleView;

	/**
	 * Source of the push settings and the latest-version record; it must be set before initialize,
	 * since setupJPush and loadLatestVersion read it.
	 */
	SystemConfigApi configRepository;

	/**
	 * Kept from the last version check so onActivityResult can download latestVersion.Link after
	 * the install-permission screen returns.
	 */
	LatestVersionEntity latestVersion;
	/**
	 * Both arrays share keys 0 to 3, filled by initTabs; updateTabSelection and showFragment
	 * assume every tab key has a fragment.
	 */
	private SparseArray<BaseFragment> fragments;
	private SparseArray<StateImageView> tabViews;
	/**
	 * Link taken from the launching intent or a new one; openPendingLink routes it once and clears
	 * it, so a repeat call does nothing.
	 */
	LinkModel pendingLink;

	// Time of the last back press, used for the press-again-to-exit check
	private long lastBackPressTime = 0;

	// Opens the link passed in by an intent, if there is one
	private void openPendingLink() {
		if (pendingLink != null) {
			LinkRouter.route(this, pendingLink);
			pendingLink = null;
		}
	}

	/**
	 * Every ResultDialog shown here is added to this list and click listeners dismiss the matching
	 * entry; entries are never removed, so the list grows with each dialog shown.
	 */
	List<ResultDialog> messageDialogs = new ArrayList<>();
	List<VersionUpdateDialog> updateDialogs = new ArrayList<>();

	/**
	 * Shows a dialog only when AppUtils reports notifications off; Yes opens settings and both
	 * buttons dismiss the dialog. On a 1080 by 1920 screen it is 810 wide and 384 high.
	 */
	private void showNotificationDialog() {
		boolean isNotificationEnabled = AppUtils.isNotificationEnabled(this);
		if (!isNotificationEnabled) {
			ResultDialog.ResultDialogBuilder builder = new ResultDialog.ResultDialogBuilder();

			builder.setContext(HomeActivity.this)
					.setContent(getString(R.string.opennotification))
					.setYesText(getString(R.string.ok))
					.setHeight(screenHeight / 5)
					.setWidth(screenWidth * 3 / 4)
					.setTitle(getString(R.string.notification))
					.setNoText(getString(R.string.system_cancel))
					.setShowNo(true)
					.setShowYes(true)
					.setListener(new ResultDialog.ResultDialogListener() {
						@Override
						public void onYesClick(ResultDialog clickedDialog) {
							AppUtils.openSettings(HomeActivity.this);
							if (messageDialogs != null
									&& messageDialogs.size() > 0) {
								for (ResultDialog item : messageDialogs) {
									if (item.equals(clickedDialog)) {
										item.dismiss();
									}
								}
							}
						}

						@Override
						public void onNoClick(ResultDialog clickedDialog) {
							if (messageDialogs != null
									&& messageDialogs.size() > 0) {
								for (ResultDialog item : messageDialogs) {
									if (item.equals(clickedDialog)) {
										item.dismiss();
									}
								}
							}
						}
					});
			ResultDialog dialog = builder.build();
			messageDialogs.add(dialog);
			dialog.show();
		}
	}

	@Override
	protected void onBusEvent(EventMessage event) {
		// Only Event_AccountError is handled: the stored AppAuth preference is emptied, login
		// starts in a fresh task that clears the current one, and this activity finishes.
		if (event != null) {
			if (event.getEvent().equals(EventType.Event_AccountError)) {
				AppUtils.putEncryptedPref(HomeActivity.this, "AppAuth", "");
				LoginActivity_.intentBuilder(HomeActivity.this)
						.flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
				finish();
			}
		}
	}

	/**
	 * Marks a tab selected exactly when its fragment equals the given one, so the other tabs are
	 * deselected in the same pass; a tab key with no fragment would throw here.
	 */
	protected void updateTabSelection(BaseFragment selectedFragment) {
		for (int i = 0; i < tabViews.size(); i++) {
			int key = tabViews.keyAt(i);
			StateImageView currentTabView = tabViews.get(key);
			BaseFragment relatedFragment = fragments.get(key);
			currentTabView.setSelected(relatedFragment.equals(selectedFragment));
		}
	}

	/**
	 * Does nothing on a null model or null data. A dialog appears only when the installed version
	 * code is below VersionNum, e.g. 41 below 42; an equal or higher code shows nothing. On
	 * Android O and above without install permission, a permission dialog is shown first and the
	 * update dialog is shown as well.
	 */
	void onLatestVersionLoaded(BaseModel<LatestVersionEntity> model) {
		if (model == null || model.Data == null) {
			return;
		}

		latestVersion = model.Data;

		int versionCode = AppUtils.getVersionCode(this);

		if (versionCode < model.Data.VersionNum) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
				boolean canRequestPackageInstalls = getPackageManager()
						.canRequestPackageInstalls();
				// With the grant the download waits for the update dialog's button below.
				if (!canRequestPackageInstalls) {
					ResultDialog.ResultDialogBuilder builder = new ResultDialog.ResultDialogBuilder();
					builder.setContent(
							getString(R.string.unknowpermissions))
							.setNoText(getString(R.string.system_cancel))
							.setYesText(getString(R.string.ok)).setShowYes(true)
							.setShowNo(true).setWidth(screenWidth * 2 / 3)
							.setHeight(screenHeight / 5).setContext(this)
							.setContentCenter(true)
							.setNoColor(R.color.red_f94563)
							.setYesColor(R.color.red_f94563)
							.setListener(new ResultDialog.ResultDialogListener() {
								@Override
								public void onYesClick(
										ResultDialog clickedDialog) {
									Intent intent = new Intent(
											Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
									// Request code 1500 is matched in onActivityResult, which
									// starts the download if the grant was given.
									HomeActivity.this.startActivityForResult(intent, 1500);
									clickedDialog.dismiss();
									if (messageDialogs != null
											&& messageDialogs.size() > 0) {
										for (ResultDialog item : messageDialogs) {
											if (item.equals(clickedDialog)) {
												item.dismiss();
											}
										}
									}
								}

								@Override
								public void onNoClick(ResultDialog clickedDialog) {
									if (messageDialogs != null
											&& messageDialogs.size() > 0) {
										for (ResultDialog item : messageDialogs) {
											if (item.equals(clickedDialog)) {
												item.dismiss();
											}
										}
									}
								}
							});
					ResultDialog dialog = builder.build();
					messageDialogs.add(dialog);
					dialog.show();
				}
			}
			VersionUpdateDialog.VersionUpdateDialogBuilder builder = new VersionUpdateDialog.VersionUpdateDialogBuilder();
			// Height is half the screen plus 45dp converted to pixels; width is five sixths of the
			// screen, e.g. 900 on a 1080-wide screen.
			builder.setContext(this)
					.setHeight(
							(int) (screenHeight / 2 + AppUtils
									.dpToPx(HomeActivity.this, 45.0F)))
					.setWidth(screenWidth * 5 / 6)
					.setExplain(model.Data.Description)
					.setVersion(model.Data.VersionCode)
					.setButtonText(getString(R.string.upgradenow))
					.setListener(new VersionUpdateDialog.VersionUpdateListener() {
						@Override
						public void onUpdateClick(VersionUpdateDialog dialog) {
							boolean hasPermission = AppUtils
									.hasPermission(
											HomeActivity.this,
											Manifest.permission.WRITE_EXTERNAL_STORAGE);
							// With storage permission the APK link is downloaded directly;
							// otherwise this dialog is dismissed and checkStoragePermission
							// handles the request.
							if (hasPermission) {
								UpdateService_
										.intent(HomeActivity.this)
										.downloadFile(model.Data.Link).start();
							} else {
								if (updateDialogs != null
										&& updateDialogs.size() > 0) {
									for (VersionUpdateDialog item : updateDialogs) {
										if (item.equals(dialog)) {
											item.dismiss();
										}
									}
								}
								checkStoragePermission();
							}
						}

						@Override
						public void onCloseClick(VersionUpdateDialog dialog) {
							if (updateDialogs != null
									&& updateDialogs.size() > 0) {
								for (VersionUpdateDialog item : updateDialogs) {
									if (item.equals(dialog)) {
										item.dismiss();
									}
								}
							}
						}
					});
			VersionUpdateDialog dialog = builder.build();
			updateDialogs.add(dialog);
			dialog.show();
		}

	}

	void onTabClicked(View view) {
		try {
			// The tag set in initTabs is read back as text and parsed; a missing or non-numeric
			// tag throws before showFragment, and the exception is only printed, so the current
			// tab is left as it was.
			int tag = Integer.parseInt(view.getTag().toString());
			showFragment(fragments.get(tag));
			updateTabSelection(fragments.get(tag));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Adds the fragment to layout_container on first use, then shows it and hides every other one
	 * in one transaction, so switching tabs keeps the hidden fragments added instead of recreating
	 * them.
	 */
	protected void showFragment(BaseFragment fragment) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		try {
			if (!fragment.isAdded()) {
				transaction.add(R.id.layout_container, fragment, null);
			}

			transaction.show(fragment);
			for (int i = 0; i < fragments.size(); i++) {
				int key = fragments.keyAt(i);
				BaseFragment currentFragment = fragments.get(key);
				if (currentFragment != fragment) {
					transaction.hide(currentFragment);
				}
			}
			// Any exception, such as a null fragment or a commit after state is saved, is printed
			// and the transaction is dropped.
			transaction.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onTitleSet(String title) {
		titleView.setText(title);
	}

	@Override
	protected void onNavBarVisibilityChanged(boolean visible) {
		this.titleView.setVisibility(View.GONE);
	}

	@Override
	public void initViews() {
		openPendingLink();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reached when the unknown-sources settings screen started with code 1500 returns; the
		// grant is checked again here rather than read from resultCode.
		if(requestCode == 1500) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
				boolean canRequestPackageInstalls = getPackageManager()
						.canRequestPackageInstalls();
				if (canRequestPackageInstalls) {
					UpdateService_.intent(HomeActivity.this).downloadFile(latestVersion.Link).start();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Press-again-to-exit with a 2000 ms window: a press at 0 ms shows the toast, one at 1500
		// ms finishes, and one at 2500 ms shows the toast again and restarts the window.
		if (System.currentTimeMillis() - lastBackPressTime > 2000) {
			showShortToast(R.string.exitApp);
			lastBackPressTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		if (messageDialogs != null && messageDialogs.size() > 0) {
			for (ResultDialog dialog : messageDialogs) {
				dialog.dismiss();
			}
		}
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent replaces any pending link (a missing extra gives null) and routes it at
		// once, because initViews has already run.
		pendingLink = (LinkModel) intent.getSerializableExtra("linkModel");
		openPendingLink();
	}

	/**
	 * initTabs must fill both arrays before tab 0 is shown and selected.
	 */
	void initialize() {
		this.requestTag = "HomeActivity";
		this.pageName = "首页";

		this.initTabs();
		this.showFragment(fragments.get(0));
		this.updateTabSelection(fragments.get(0));
		this.showNotificationDialog();
		this.loadLatestVersion();
		this.setupJPush();
	}

	/**
	 * Does nothing without a push config. The alias is set to the device id; tags are replaced by
	 * the single GroupKey when one is present, and cleared otherwise.
	 */
	void setupJPush() {
		JpushEntity entity = configRepository.getJpushConfig();
		if (entity != null) {
			JPushInterface.setAlias(this, 1,
					AppUtils.getDeviceId(HomeActivity.this));
			if (!TextUtils.isEmpty(entity.GroupKey)) {
				Set<String> tagSet = new HashSet<String>();
				tagSet.add(entity.GroupKey);
				JPushInterface.setTags(this, 3, tagSet);
			} else {
				JPushInterface.cleanTags(HomeActivity.this, 4);
			}
		}
	}

	/**
	 * Reads the version record synchronously and passes it on; HomeActivity_ runs this in the
	 * background and posts onLatestVersionLoaded to the UI thread.
	 */
	void loadLatestVersion() {

		BaseModel<LatestVersionEntity> model = configRepository
				.getLatestVersion();

		onLatestVersionLoaded(model);
	}

	/**
	 * Returns false only when the system permission request is made; it returns true both when
	 * permission is held and when the explanation dialog is shown instead. The count returned by
	 * AppUtils.incrementLaunchCount picks the path: below 1 requests directly, otherwise the
	 * dialog appears.
	 */
	boolean checkStoragePermission() {
		boolean result = true;
		boolean hasPermission = AppUtils.hasPermission(HomeActivity.this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (!hasPermission) {
			int requestCount = AppUtils.incrementLaunchCount(HomeActivity.this);
			if (requestCount < 1) {
				AppUtils.requestPermission(HomeActivity.this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						10000);
				result = false;
			} else {
				ResultDialog.ResultDialogBuilder builder = new ResultDialog.ResultDialogBuilder();
				builder.setContext(HomeActivity.this)
						.setContent(getString(R.string.jurisdictionstatement))
						.setTitle(getString(R.string.explian))
						.setWidth(screenWidth * 2 / 3)
						.setHeight(screenHeight / 5)
						.setYesText(getString(R.string.ok))
						.setNoText(getString(R.string.system_cancel))
						.setShowNo(true)
						.setShowYes(true)
						.setListener(new ResultDialog.ResultDialogListener() {

							@Override
							public void onYesClick(ResultDialog clickedDialog) {
								boolean showRationale = AppUtils.shouldShowRationale(
										HomeActivity.this,
										Manifest.permission.WRITE_EXTERNAL_STORAGE);
								// The request is repeated only when the rationale check is true;
								// otherwise Yes does nothing and the dialog stays open.
								if (showRationale) {
									AppUtils.requestPermission(
											HomeActivity.this,
											Manifest.permission.WRITE_EXTERNAL_STORAGE,
											10000);
									if (messageDialogs != null
											&& messageDialogs.size() > 0) {
										for (ResultDialog item : messageDialogs) {
											if (item.equals(clickedDialog)) {
												item.dismiss();
											}
										}
									}
								}
							}

							@Override
							public void onNoClick(ResultDialog clickedDialog) {
								if (messageDialogs != null
										&& messageDialogs.size() > 0) {
									for (ResultDialog item : messageDialogs) {
										if (item.equals(clickedDialog)) {
											item.dismiss();
										}
									}
								}
							}
						});
				ResultDialog dialog = builder.build();
				messageDialogs.add(dialog);
				dialog.show();
			}
		}
		return result;
	}

	/**
	 * The tags on the tab views are the same keys used in both arrays, so a click on a tab finds
	 * its fragment by parsing its tag.
	 */
	void initTabs() {
		shopTab.setTag(Integer.valueOf(0));
		toolTab.setTag(Integer.valueOf(1));
		trainTab.setTag(Integer.valueOf(2));
		mineTab.setTag(Integer.valueOf(3));
        ShopFragment shopFragment = ShopFragment_.builder().build();
        ToolFragment toolFragment = ToolFragment_.builder().build();
        MineFragment mineFragment = MineFragment_.builder().build();
        TrainFragment trainFragment = TrainFragment_.builder().build();

		tabViews = new SparseArray<StateImageView>();
		tabViews.put(0, shopTab);
		tabViews.put(1, toolTab);
		tabViews.put(2, trainTab);
		tabViews.put(3, mineTab);

		fragments = new SparseArray<BaseFragment>();
		fragments.put(0, shopFragment);
		fragments.put(1, toolFragment);
		fragments.put(2, trainFragment);
		fragments.put(3, mineFragment);
	}
}
