/*
 * Subclass of IncomeDetailActivity that sets accountApi before the layout exists, then sets the
 * layout so onViewChanged binds four views and calls initialize. The loadIncome override queues
 * the base load on a background executor. When the base load calls showDetails, the override posts
 * the base showDetails to the UI thread. The fetch therefore runs off the UI thread, and list and
 * refresh-view updates run on it.
 */
package com.sylanex.app.merchant.components.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.entities.merchant.IncomeDeticalsEntity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Subclass that wires views and accountApi, and moves loadIncome off the UI thread and
 * showDetails back onto it.
 */
public final class IncomeDetailActivity_
        extends IncomeDetailActivity
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {


    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap makes registration in init_ attach to this activity's notifier. The
        // previous one is restored after super.onCreate.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This triggers onViewChanged, then initialize, and then the first background load.
        setContentView(com.sylanex.app.merchant.R.layout.layout_act_income_detail);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        // accountApi must exist before the layout is set, because initialize calls loadIncome
        // right away.
        accountApi = com.sylanex.app.merchant.merchant.AccountProvider.getInstance(this);
    }

    @Override
    void showDetails(final IncomeDeticalsEntity data) {
        // runTask with an empty id and a delay of 0 posts the base showDetails to the UI thread.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // Calling through IncomeDetailActivity_.super reaches the base method directly and
                // avoids re-entering this override.
                IncomeDetailActivity_.super.showDetails(data);
            }
        }, 0);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        leftContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.layout_leftcontainer));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        listView = ((ListView) hasViews.internalFindViewById(R.id.listview_income));
        refreshLayout = ((PtrClassicFrameLayout) hasViews.internalFindViewById(R.id.ptrframelayout_refresh));
        // initialize runs after the list and refresh layout are bound, since initViews and
        // showDetails use them.
        initialize();
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(int viewId) {
        return ((T) findViewById(viewId));
    }

    public static IncomeDetailActivity_.IntentBuilder intentBuilder(Context context) {
        return new IncomeDetailActivity_.IntentBuilder(context);
    }

    @Override
    void loadIncome() {
        // The task is queued with id "IncomeDetailActivity", no delay and an empty serial.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("IncomeDetailActivity", 0, "") {
            @Override
            public void execute() {
                try {
                    // The base loadIncome calls showDetails, which dispatches to this class's
                    // override and so returns to the UI thread.
                    IncomeDetailActivity_.super.loadIncome();
                } catch (Throwable e) {
                    // Any failure is passed to the default uncaught-exception handler instead of
                    // being dropped by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<IncomeDetailActivity_.IntentBuilder> {

        private android.app.Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {

            super(context, IncomeDetailActivity_.class);
        }

        @Override()
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // Launcher order is support fragment, platform fragment, Activity, then a plain
            // Context, where requestCode is ignored.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        android.support.v4.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

    }

}
