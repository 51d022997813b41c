/*
 * Adds view binding, dependency setup and threading to CustomerTraceActivity. Before the base
 * onCreate it obtains the drawable helper and trace API and reads traceId, so initTitles, reached
 * through onViewChanged once the layout is set, can use them. loadStatusItems and saveLog run on
 * background threads. handleSaveResult is posted to the UI thread, so a save runs as submit on the
 * UI thread, then saveLog in the background, then handleSaveResult back on the UI thread.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.entities.BaseEntity;
import com.sylanex.app.merchant.entities.customermanager.TraceLogRequestEntity;
import com.sylanex.app.merchant.trace.TraceApiProvider;
import com.sylanex.app.merchant.utils.AppDrawableHelper;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CustomerTraceActivity_
    extends CustomerTraceActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Notifier for layout changes; this activity registers on it in init_.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    public static CustomerTraceActivity_.TraceIntentBuilder intent(Context context) {
        return new CustomerTraceActivity_.TraceIntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes viewHelper current while init_ registers this object, then restores the
        // previous notifier once the base onCreate is done.
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
        setContentView(R.layout.layout_act_customertrace);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both helpers are set before the layout exists, because initTitles uses drawableHelper
        // and the status load uses traceApi.
        drawableHelper = AppDrawableHelper.getInstance(this);
        traceApi = TraceApiProvider.getInstance(this);
        readTraceId();
    }

    /**
     * Without extras or the key, traceId stays as it is, 0 on a fresh activity.
     */
    private void readTraceId() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("traceId")) {
            traceId = extras.getInt("traceId");
        }
    }

    /**
     * Notifying after each layout change starts view binding.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged(this);
    }

    /**
     * A replacement intent updates traceId, which later saves use.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readTraceId();
    }

    /**
     * The base saveLog calls handleSaveResult through the instance, so it lands here and is posted
     * to the UI thread, where dismissing the dialog and finishing are done.
     */
    @Override
    void handleSaveResult(final BaseEntity entity) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CustomerTraceActivity_.super.handleSaveResult(entity);
            }

        }
        , 0L);
    }

    /**
     * Runs the blocking save on a background thread so the UI thread is free while the loading
     * dialog shows.
     */
    @Override
    void saveLog(final TraceLogRequestEntity request) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("CustomerTraceActivity", 0L, "") {


            @Override
            public void execute() {
                try {
                    CustomerTraceActivity_.super.saveLog(request);
                } catch (Throwable e) {
                    // Errors from the save go to the default uncaught handler, and
                    // handleSaveResult is then never reached, so the dialog is not dismissed by
                    // this path.
                    java.lang.Thread.getDefaultUncaughtExceptionHandler().uncaughtException(java.lang.Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Binds the form fields and header by id, then wires the status field and the keep button.
     */
    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        statusEdit = ((EditText) hasViews.internalFindViewById(R.id.ed_cust_status));
        describeEdit = ((EditText) hasViews.internalFindViewById(R.id.ed_cust_describe));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        leftContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.layout_leftcontainer));
        View view_button_keep = hasViews.internalFindViewById(R.id.button_keep);
        // Tapping the status field opens the picker instead of only taking typed text.
        if (statusEdit!= null) {
            statusEdit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CustomerTraceActivity_.this.showStatusPicker();
                }

            }
            );
        }
        if (view_button_keep!= null) {
            view_button_keep.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CustomerTraceActivity_.this.submit();
                }

            }
            );
        }
        // Called after binding, so the icon bounds, back click and title apply to real views.
        initTitles();
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Moves the status fetch off the UI thread; the picker shows nothing until statusItems is
     * assigned.
     */
    @Override
    void loadStatusItems() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("CustomerTraceActivity", 0L, "") {


            @Override
            public void execute() {
                try {
                    CustomerTraceActivity_.super.loadStatusItems();
                } catch (Throwable e) {
                    java.lang.Thread.getDefaultUncaughtExceptionHandler().uncaughtException(java.lang.Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds the intent for CustomerTraceActivity_; callers that want the RESULT_OK sent on a
     * successful save should start it for a result.
     */
    public static class TraceIntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<CustomerTraceActivity_.TraceIntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public TraceIntentBuilder(Context context) {
            super(context, CustomerTraceActivity_.class);
        }

        /**
         * Uses the extra key that readTraceId reads; without it, entries are saved under trace id
         * 0.
         */
        public CustomerTraceActivity_.TraceIntentBuilder traceId(int traceId) {
            return super.extra("traceId", traceId);
        }

        /**
         * Chooses the launcher from support fragment, framework fragment or Activity context, in
         * that order; any other context is started with no result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
