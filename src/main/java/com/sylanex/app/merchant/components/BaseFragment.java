/*
 * Base fragment that works through its host BaseActivity: onActivityCreated looks up the activity,
 * registers on the default EventBus and runs initViews, and onDestroyView unregisters and cancels
 * background work tagged with requestTag. Dialogs and toasts are built and sized from the
 * activity's screen, and nav-bar and title changes are posted on the bus stamped with the
 * activity's hashCode so that only the host reacts. Every bus event reaches the onBusEvent hook,
 * and onResume reports the page to StatService and then calls refreshData.
 */
package com.sylanex.app.merchant.components;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.baidu.mobstat.StatService;
import com.sylanex.app.merchant.appsys.EventMessage;
import com.sylanex.app.merchant.appsys.EventType;
import com.sylanex.app.merchant.appsys.ResultCode;
import com.sylanex.app.merchant.appsys.ResultMessage;
import com.sylanex.app.merchant.components.dialogs.LoadingDialog;
import com.sylanex.app.merchant.components.dialogs.MessageDialog;

import org.androidannotations.api.BackgroundExecutor;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseFragment extends Fragment {

    /**
     * Set in onActivityCreated, where the host is cast to BaseActivity; null before then, which
     * the guarded helpers below check.
     */
    protected BaseActivity activity;
    protected Dialog loadingDialog;
    protected LayoutInflater layoutInflater;
    protected String pageName;
    protected EventBus eventBus;
    protected String requestTag;

    /**
     * Unlike the activity's version, Back does not cancel this dialog.
     */
    protected synchronized LoadingDialog showLoadingDialog(String content, String title) {
        return showLoadingDialog(content, title, true, false);
    }

    protected synchronized LoadingDialog showLoadingDialog(String content, String title, boolean showLoadingImage, boolean cancelOnBack) {
        // Needs the activity field, which is only set in onActivityCreated(), and uses the
        // activity's screen size.
        LoadingDialog loadingDialog = new LoadingDialog.LoadingDialogBuilder(activity)
                .setContent(content)
                .setTitle(title)
                .setShowLoadingImage(showLoadingImage)
                .setCancelOnBack(cancelOnBack)
                .setWidth(activity.screenWidth * 2 / 5)
                .setHeight(activity.screenHeight / 6)
                .build();
        // Overwrites the shared dialog field, so dismissLoadingDialog closes only the dialog
        // created last by this method or showMessageDialog.
        this.loadingDialog = loadingDialog;
        return loadingDialog;
    }

    /**
     * Sized at two thirds of the screen width and a fifth of its height, 720 by 384 on a 1080 by
     * 1920 screen; a touch outside cancels it, and the dialog is returned unshown.
     */
    protected synchronized MessageDialog showMessageDialog(String content, String title, String okText, MessageDialog.OnOkListener listener) {
        MessageDialog.MessageDialogBuilder builder = new MessageDialog.MessageDialogBuilder();
        builder.setContext(activity)
                .setTitle(title)
                .setContent(content)
                .setOkText(okText)
                .setWidth(activity.screenWidth * 2 / 3)
                .setHeight(activity.screenHeight / 5)
                .setCanceledOnTouchOutside(true)
                .setListener(listener);
        MessageDialog dialog = builder.build();
        this.loadingDialog = dialog;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void onBusEvent(EventMessage message) {

    }

    protected void unregisterEventBus() {
        eventBus.unregister(this);
    }

    public int getActivityScreenWidth() {
        if (activity != null)
            return activity.getScreenWidth();
        else
            return 0;
    }

    public int getActivityScreenHeight() {
        if (activity != null)
            return activity.getScreenHeight();
        else
            return 0;
    }

    /**
     * Does nothing before onActivityCreated; otherwise the host's onEvent calls
     * onNavBarVisibilityChanged(true), and registered BaseFragments also see the event in
     * onBusEvent.
     */
    protected void showNavBar() {
        if (activity != null) {
            EventMessage message = new EventMessage();
            message.setEvent(EventType.Event_UI_ShowNavBar);
            ResultCode result = new ResultCode();
            result.code = activity.hashCode();
            message.setData(result);
            eventBus.post(message);
        }
    }

    protected void hideNavBar() {
        if (activity != null) {
            EventMessage message = new EventMessage();
            message.setEvent(EventType.Event_UI_HideNavBar);
            ResultCode result = new ResultCode();
            result.code = activity.hashCode();
            message.setData(result);
            eventBus.post(message);
        }
    }

    protected synchronized LoadingDialog showLoadingDialog() {
        return showLoadingDialog(null, null);
    }

    protected void dismissLoadingDialog() {
        if (this.loadingDialog != null)
            loadingDialog.dismiss();
    }

    protected boolean isActivityUnavailable() {
        // Also reports unavailable once the fragment's own isDetached() check is true, so
        // callbacks can bail out after teardown.
        return activity == null || activity.isDestroyed() || isDetached();
    }

    public void initViews() {

    }

    public void refreshData() {

    }

    protected void showToast(String text) {
        if (activity != null)
            activity.showToast(text);
    }

    protected void registerEventBus() {
        eventBus.register(this);
    }

    /**
     * The ResultMessage carries both the host's hashCode and the title, which the host's onEvent
     * hands to onTitleSet.
     */
    protected void postSetTitle(String title) {
        if (activity != null) {
            EventMessage message = new EventMessage();
            message.setEvent(EventType.Event_UI_SetTitle);
            ResultMessage result = new ResultMessage();
            result.code = activity.hashCode();
            result.message = title;
            message.setData(result);
            eventBus.post(message);
        }
    }

    protected void showLongToast(int resId) {
        if (activity != null)
            activity.showLongToast(resId);
    }

    /**
     * The bus and the activity must be set before registering and before initViews, where
     * subclasses set up their views using them; super runs last.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        eventBus = EventBus.getDefault();
        activity = (BaseActivity) getActivity();
        layoutInflater = activity.getLayoutInflater();
        registerEventBus();
        initViews();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registration happens in onActivityCreated and removal here, so each view lifetime
        // registers and unregisters once.
        unregisterEventBus();
        if (!TextUtils.isEmpty(requestTag)) {
            BackgroundExecutor.cancelAll(requestTag, true);
        }
    }

    /**
     * Every event, including nav-bar and title events, goes to onBusEvent; the fragment does no
     * hashCode filtering.
     */
    @Subscribe
    public void onEvent(EventMessage result) {
        onBusEvent(result);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(activity, pageName);
        // Runs on every resume, so the data reloads each time the fragment comes back to the
        // front.
        refreshData();
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(activity, pageName);
    }
}
