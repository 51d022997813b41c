/*
 * Base screen for the app's activities: onCreate fills in resources, screen metrics, a gesture
 * detector and the default EventBus, and registers the activity on the bus, while onDestroy
 * unregisters it and cancels background work tagged with requestTag. Touches pass through
 * dispatchTouchEvent, which hides the soft keyboard when a press lands outside the focused
 * EditText and feeds the gesture detector. Fragments post nav-bar and title events stamped with
 * the host activity's hashCode, and onEvent turns those into the onNavBarVisibilityChanged and
 * onTitleSet hooks, while every other bus event goes to onBusEvent. onResume and onPause report
 * page start and end to StatService under pageName.
 */
package com.sylanex.app.merchant.components;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.sylanex.app.merchant.appsys.EventMessage;
import com.sylanex.app.merchant.appsys.EventType;
import com.sylanex.app.merchant.appsys.ResultCode;
import com.sylanex.app.merchant.appsys.ResultMessage;
import com.sylanex.app.merchant.components.dialogs.LoadingDialog;

import org.androidannotations.api.BackgroundExecutor;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseActivity extends FragmentActivity implements GestureDetector.OnGestureListener {

    protected Resources resources;
    protected int screenWidth;
    protected int screenHeight;
    protected float density;
    protected String pageName;
    protected LayoutInflater layoutInflater;
    protected GestureDetector gestureDetector;
    protected EventBus eventBus;
    protected View.OnClickListener backClickListener;
    protected Dialog loadingDialog;
    protected String requestTag;

    /**
     * Gates both keyboard hiding and gesture detection in dispatchTouchEvent; when false, touches
     * go straight to the normal dispatch.
     */
    private boolean keyboardHideEnabled = true;

    /**
     * A null token, as when nothing has focus, does nothing, so callers need not check for a
     * missing window first.
     */
    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its box in
     * the window; a null or non-EditText view returns false, so no keyboard hiding happens for it.
     * The bounds are strict, so a touch exactly on an edge counts as outside. For an EditText at
     * (100, 200) sized 300 by 80, a touch at (250, 240) is inside (100 < 250 < 400, 200 < 240 <
     * 280), while (50, 240) is outside.
     */
    private boolean isOutsideEditText(View view, MotionEvent event) {
        final boolean isEditText = view != null && view instanceof EditText;
        if (isEditText) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();

            final boolean insideEditTextX = event.getX() > left && event.getX() < right;
            final boolean insideEditTextY = event.getY() > top && event.getY() < bottom;
            final boolean insideEditText = insideEditTextX && insideEditTextY;

            return !insideEditText;
        } else {
            return false;
        }
    }

    /**
     * Activity default: the loading image is shown and Back cancels the dialog.
     */
    protected synchronized LoadingDialog showLoadingDialog(String content, String title) {
        return showLoadingDialog(content, title, true, true);
    }

    /**
     * Sizes the dialog from the screen: on a 1080 by 1920 screen it is 432 wide (1080 * 2 / 5) and
     * 320 high (1920 / 6). The builder does not show the dialog, so callers call show() on the
     * result; keeping it in the field lets dismissLoadingDialog close the most recent one.
     */
    protected synchronized LoadingDialog showLoadingDialog(String content, String title, boolean showLoadingImage, boolean cancelOnBack) {
        LoadingDialog loadingDialog = new LoadingDialog.LoadingDialogBuilder(this)
                .setContent(content)
                .setTitle(title)
                .setShowLoadingImage(showLoadingImage)
                .setCancelOnBack(cancelOnBack)
                .setWidth(screenWidth * 2 / 5)
                .setHeight(screenHeight / 6)
                .build();
        this.loadingDialog = loadingDialog;
        return loadingDialog;
    }

    /**
     * The bound view finishes the activity on click through the listener created in onCreate;
     * binding before onCreate would set a null listener.
     */
    protected void bindBackClick(View view) {
        view.setOnClickListener(backClickListener);
    }

    protected void setTextFromRes(TextView textView, int resId) {
        setText(textView, getString(resId));
    }

    protected void setText(TextView textView, String text) {
        textView.setText(text);
    }

    /**
     * Hook for bus events whose data is not a ResultCode; the default ignores them.
     */
    protected void onBusEvent(EventMessage message) {

    }

    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    protected void onTitleSet(String title) {

    }

    protected void onNavBarVisibilityChanged(boolean visible) {

    }

    /**
     * Returns 0 until onCreate has set resources.
     */
    public int getColorCompat(int colorId) {
        if (resources != null)
            return resources.getColor(colorId);
        else
            return 0;
    }

    protected void showShortToast(int messageId) {
        Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            if (keyboardHideEnabled) {
                // Hide the soft keyboard when touching outside the focused EditText
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    View view = getCurrentFocus();
                    if (isOutsideEditText(view, ev)) {
                        hideSoftInput(view.getWindowToken());
                        onKeyboardHidden();
                        // Moving focus to the parent, made focusable for this, takes focus off the
                        // EditText; this relies on the EditText's parent being a ViewGroup.
                        ViewGroup viewGroup = (ViewGroup) view.getParent();
                        viewGroup.setFocusable(true);
                        viewGroup.setFocusableInTouchMode(true);
                        viewGroup.requestFocus();
                    }
                }
                // The detector sees each event while the flag is on, but the OnGestureListener
                // callbacks below return false or do nothing, so subclasses override them to react
                // to gestures.
                gestureDetector.onTouchEvent(ev);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    protected void showLongToast(int messageId) {
        Toast.makeText(this, messageId, Toast.LENGTH_LONG).show();
    }

    public void initViews() {

    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    protected void registerEventBus() {
        eventBus.register(this);
    }

    protected void unregisterEventBus() {
        eventBus.unregister(this);
    }

    /**
     * Wraps the support library's getSupportFragmentManager(), which returns the activity's
     * fragment manager.
     */
    protected FragmentManager getFragmentManagerCompat() {
        return getSupportFragmentManager();
    }

    protected void onKeyboardHidden() {

    }

    protected synchronized LoadingDialog showLoadingDialog() {
        return showLoadingDialog(null, null);
    }

    /**
     * Dismisses only the dialog stored last by showLoadingDialog; earlier ones are no longer
     * referenced here.
     */
    protected void dismissLoadingDialog() {
        if (this.loadingDialog != null)
            loadingDialog.dismiss();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Metrics and resources are filled in before registering and before the _ class binds the
        // views and calls the screen's set-up, so subclasses can use them there.
        super.onCreate(savedInstanceState);
        resources = getResources();
        layoutInflater = getLayoutInflater();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;

        gestureDetector = new GestureDetector(this, this);
        eventBus = EventBus.getDefault();
        // Registration has to come before the screen's set-up, so that events posted during setup
        // are received.
        registerEventBus();
        // Shared by every view passed to bindBackClick.
        backClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus stops delivering to this finished
        // activity.
        unregisterEventBus();
        // A null or empty requestTag skips cancelling; otherwise every BackgroundExecutor task
        // with that id is cancelled, and running ones may be interrupted.
        if (!TextUtils.isEmpty(requestTag)) {
            BackgroundExecutor.cancelAll(requestTag, true);
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * Receives every EventMessage posted on the default bus while the activity is registered.
     */
    @Subscribe
    public void onEvent(EventMessage result) {
        if (result != null) {
            EventType event = result.getEvent();
            Object data = result.getData();
            if (data instanceof ResultCode) {
                // Fragments stamp their host activity's hashCode into the code, so when several
                // activities are registered only the host reacts. A ResultCode event for another
                // activity is dropped here and does not reach onBusEvent either.
                if (((ResultCode) data).code == hashCode()) {
                    if (event.equals(EventType.Event_UI_ShowNavBar)) {
                        onNavBarVisibilityChanged(true);
                    } else if (event.equals(EventType.Event_UI_HideNavBar)) {
                        onNavBarVisibilityChanged(false);
                    } else if (event.equals(EventType.Event_UI_SetTitle)) {
                        // Title events are posted by BaseFragment.postSetTitle with a
                        // ResultMessage carrying both the host's hashCode and the title text.
                        onTitleSet(((ResultMessage) data).message);
                    }
                }
            } else {
                onBusEvent(result);
            }
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        // The same pageName is used here and in onResume so StatService can pair the start and end
        // of the page.
        StatService.onPageEnd(this, pageName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        StatService.onPageStart(this, pageName);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
