/*
 * Extends LogisticsActivity to supply its services, read the order code from the launching Intent,
 * bind its views and move its work onto the right threads. onCreate injects the services and order
 * code, runs the base onCreate, then sets the logistics layout. Setting the layout triggers
 * onViewChanged, which binds the views, wires the courier field to the picker and calls
 * setupViews. loadCouriers and saveLogistics run the base methods on background tasks, and
 * handleSaveResult runs the base method on the UI thread, so a save goes from the click to a
 * worker and back to the UI. A nested builder carries the order code as an extra and launches the
 * screen for a result.
 */
package com.sylanex.app.merchant.components.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.service.remote.AppServiceLocator;
import com.sylanex.app.merchant.entities.BaseModel;
import com.sylanex.app.merchant.entities.account.LogisticsRequestEntity;
import com.sylanex.app.merchant.entities.account.OrderResponseEntity;
import com.sylanex.app.merchant.utils.AppDrawableHelper;
import com.sylanex.app.merchant.utils.SingletonContextHolder;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LogisticsActivity_
    extends LogisticsActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is made current so the registration in injectServices lands on
        // onViewChangedNotifier_. The prior notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        injectServices(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires the notifier, which runs onViewChanged and then setupViews.
        // This comes after super.onCreate, so views are not yet bound while that runs.
        setContentView(R.layout.layout_act_logistics);
    }

    private void injectServices(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        logisticsService = AppServiceLocator.getInstance(this);
        soundPlayer = SingletonContextHolder.getInstance(this);
        drawableHelper = AppDrawableHelper.getInstance(this);
        // The order code is read before super.onCreate, so the base class already has it there.
        loadOrderCode();
    }

    /**
     * Every overload notifies only after the content is set, so a later call rebinds the views and
     * reruns setupViews.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    void handleSaveResult(final BaseModel<OrderResponseEntity> result) {
        // saveLogistics reaches this from a worker thread. Posting the base method to the UI
        // thread lets it call finish or show a toast from there.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                LogisticsActivity_.super.handleSaveResult(result);
            }
        }
        , 0);
    }

    @Override
    void saveLogistics(final LogisticsRequestEntity logisticsRequestEntity) {
        // The save request runs on a background task tagged logisticsActivity. Any thrown error is
        // handed to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("logisticsActivity", 0, "") {


            public void execute() {
                try {
                    LogisticsActivity_.super.saveLogistics(logisticsRequestEntity);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    void loadCouriers() {
        // The courier list loads on a background task, so setupViews returns before couriers is
        // filled, and the list stays null until the task completes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("logisticsActivity", 0, "") {


            public void execute() {
                try {
                    LogisticsActivity_.super.loadCouriers();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id in the current layout. A view missing from the layout
        // leaves its field null.
        layout_leftcontainer = ((FrameLayout) hasViews.internalFindViewById(R.id.layout_leftcontainer));
        layout_rightcontainer = ((FrameLayout) hasViews.internalFindViewById(R.id.layout_rightcontainer));
        tv_title = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        layout_menu = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_menu));
        layout_root = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_root));
        edittext_logistics = ((EditText) hasViews.internalFindViewById(R.id.edittext_logistics));
        edittext_couriercompany = ((EditText) hasViews.internalFindViewById(R.id.edittext_couriercompany));
        // Tapping the courier field opens the picker. The listener is attached only if the field
        // exists.
        if (edittext_couriercompany!= null) {
            edittext_couriercompany.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    LogisticsActivity_.this.showCourierPicker();
                }
            }
            );
        }
        // setupViews runs last, after every field it uses is bound.
        setupViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static LogisticsActivity_.LogisticsIntentBuilder intentBuilder(Context context) {
        return new LogisticsActivity_.LogisticsIntentBuilder(context);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replaced Intent has its order code re-read from the new extras.
        loadOrderCode();
    }

    private void loadOrderCode() {
        Bundle extras_ = getIntent().getExtras();
        // If there are no extras or no "orderCode" key, orderCode keeps its current value, which
        // is null on first creation.
        if (extras_!= null) {
            if (extras_.containsKey("orderCode")) {
                orderCode = extras_.getString("orderCode");
            }
        }
    }

    public static class LogisticsIntentBuilder
        extends ActivityIntentBuilder<LogisticsActivity_.LogisticsIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public LogisticsIntentBuilder(Context context) {
            super(context, LogisticsActivity_.class);
        }

        public LogisticsActivity_.LogisticsIntentBuilder setOrderCode(String orderCode) {
            // Stores the code under the same "orderCode" key that loadOrderCode reads.
            return super.extra("orderCode", orderCode);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launch target is chosen in order: support fragment, then framework fragment,
            // then an Activity context. A non-Activity context only gets startActivity, so the
            // request code is unused and no result is returned.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
