/*
 * Extends CustomerEditActivity with the wiring its fields and methods depend on. onCreate fills
 * the drawable helper, the trace service and traceId before calling the parent's onCreate.
 * setContentView then reports the inflated layout to viewHelper, whose onViewChanged finds every
 * form view, hooks the picker and save clicks, and only then calls initPage and initViews. The
 * load and save overrides push the parent's work onto BackgroundExecutor, while showTrace and
 * onSaveResult post the parent's handling back to the UI thread. EditIntentBuilder creates the
 * Intent that opens this screen.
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
import com.sylanex.app.merchant.entities.customermanager.TraceEntity;
import com.sylanex.app.merchant.trace.TraceApiProvider;
import com.sylanex.app.merchant.utils.AppDrawableHelper;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that injects the trace service, reads traceId, binds the form and moves loading and
 * saving off the UI thread.
 */
public final class CustomerEditActivity_
    extends CustomerEditActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Holds the listeners registered while it is the current notifier and calls them each time a
     * content view is set; this activity registers itself in init_.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    /**
     * Entry point for opening this screen from any Context; leaving out traceId opens it for a new
     * customer.
     */
    public static CustomerEditActivity_.EditIntentBuilder intent(Context context) {
        return new CustomerEditActivity_.EditIntentBuilder(context);
    }

    /**
     * Keeps the support fragment so that a later startForResult goes through it.
     */
    public static CustomerEditActivity_.EditIntentBuilder supportIntentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new CustomerEditActivity_.EditIntentBuilder(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // traceId and the services are set before super.onCreate, then setContentView binds the
        // views and runs the set-up.
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        // viewHelper is the current notifier only around init_ and the parent's onCreate, so the
        // registration in init_ lands in it; the earlier notifier is put back right after.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
        // viewHelper is no longer current here, but the setContentView overrides notify it
        // directly, and that triggers onViewChanged.
        setContentView(R.layout.layout_act_customeredit);
    }

    /**
     * Runs before the parent's onCreate, so traceService, viewStyler and traceId are ready for any
     * code there.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        viewStyler = AppDrawableHelper.getInstance(this);
        traceService = TraceApiProvider.getInstance(this);
        readTraceId();
    }

    /**
     * Also called from setIntent: a new Intent without the extra keeps the previous traceId
     * instead of resetting it to 0.
     */
    private void readTraceId() {
        Bundle extras = getIntent().getExtras();
        // Without a "traceId" extra, traceId stays 0 and the form creates a new customer.
        if (extras != null && extras.containsKey("traceId")) {
            traceId = extras.getInt("traceId");
        }
    }

    /**
     * All three overloads notify after the parent has set the view, so lookups in onViewChanged
     * find the new layout; calling any of them again rebinds the fields and runs initPage and
     * initViews again.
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

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readTraceId();
    }

    /**
     * Each lookup yields null when the id is absent from the layout, and a null field simply gets
     * no click listener.
     */
    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        containerLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.layout_leftcontainer));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        nameInput = ((EditText) hasViews.internalFindViewById(R.id.edittext_customername));
        phoneInput = ((EditText) hasViews.internalFindViewById(R.id.edittext_customerphone));
        titleInput = ((EditText) hasViews.internalFindViewById(R.id.edittext_title));
        dateInput = ((EditText) hasViews.internalFindViewById(R.id.edittext_bookdate));
        timeInput = ((EditText) hasViews.internalFindViewById(R.id.edittext_booktime));
        attendeeInput = ((EditText) hasViews.internalFindViewById(R.id.edittext_attendee));
        placeInput = ((EditText) hasViews.internalFindViewById(R.id.edittext_placename));
        addressInput = ((EditText) hasViews.internalFindViewById(R.id.edittext_placeaddress));
        channelInput = ((EditText) hasViews.internalFindViewById(R.id.edittext_channel));
        channelNameInput = ((EditText) hasViews.internalFindViewById(R.id.edittext_channelname));
        partyTypeInput = ((EditText) hasViews.internalFindViewById(R.id.edittext_partytype));
        remarkInput = ((EditText) hasViews.internalFindViewById(R.id.edittext_remark));
        // The save button is only needed to attach submit, so it stays a local.
        View view_button_keep = hasViews.internalFindViewById(R.id.button_keep);
        // The date, time, channel and party type fields open pickers instead of taking typed text.
        if (dateInput!= null) {
            dateInput.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CustomerEditActivity_.this.showDatePicker();
                }

            }
            );
        }
        if (timeInput!= null) {
            timeInput.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CustomerEditActivity_.this.showTimePicker();
                }

            }
            );
        }
        if (channelInput!= null) {
            channelInput.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CustomerEditActivity_.this.showChannelPicker();
                }

            }
            );
        }
        if (partyTypeInput!= null) {
            partyTypeInput.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CustomerEditActivity_.this.showPartyTypePicker();
                }

            }
            );
        }
        if (view_button_keep!= null) {
            view_button_keep.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CustomerEditActivity_.this.submit();
                }

            }
            );
        }
        // Both run only after every field above is bound: initPage sets up the title bar and
        // initViews shows the loading dialog and starts the loads.
        initPage();
        initViews();
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void loadChannels() {
        // The channel load, and the trace load it leads to, run off the UI thread, after the
        // party types (same serial).
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("CustomerEditActivity", 0L, "load") {


            @Override
            public void execute() {
                try {
                    // The parent's loader runs on the worker thread; any Throwable it throws goes
                    // to the default uncaught-exception handler.
                    CustomerEditActivity_.super.loadChannels();
                } catch (Throwable e) {
                    java.lang.Thread.getDefaultUncaughtExceptionHandler().uncaughtException(java.lang.Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void loadPartyTypes() {
        // Shares the id "CustomerEditActivity" and the serial "load" with loadChannels, so the
        // executor runs the two loads one at a time, in the order they were queued.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("CustomerEditActivity", 0L, "load") {


            @Override
            public void execute() {
                try {
                    CustomerEditActivity_.super.loadPartyTypes();
                } catch (Throwable e) {
                    java.lang.Thread.getDefaultUncaughtExceptionHandler().uncaughtException(java.lang.Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void showTrace(final TraceEntity model) {
        // The trace arrives on a worker thread, so filling the form is posted to the UI thread.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CustomerEditActivity_.super.showTrace(model);
            }

        }
        , 0L);
    }

    /**
     * An empty serial ties the save to no queue, so it does not wait behind the "load" tasks.
     */
    @Override
    void saveTrace(final TraceEntity traceEntity) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("CustomerEditActivity", 0L, "") {


            @Override
            public void execute() {
                try {
                    CustomerEditActivity_.super.saveTrace(traceEntity);
                } catch (Throwable e) {
                    java.lang.Thread.getDefaultUncaughtExceptionHandler().uncaughtException(java.lang.Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void onSaveResult(final BaseEntity entity) {
        // The result of saveTrace arrives on the worker thread; the parent's handling is posted to
        // the UI thread with zero delay.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CustomerEditActivity_.super.onSaveResult(entity);
            }

        }
        , 0L);
    }

    /**
     * Builds the Intent for this activity; the constructor used decides whether startForResult
     * launches through a support fragment or through the context.
     */
    public static class EditIntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<CustomerEditActivity_.EditIntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public EditIntentBuilder(Context context) {
            super(context, CustomerEditActivity_.class);
        }

        public EditIntentBuilder(android.support.v4.app.Fragment supportFragment) {
            // The fragment's activity becomes the context, so the fragment should be attached when
            // the builder is made.
            super(supportFragment.getActivity(), CustomerEditActivity_.class);
            this.supportFragment = supportFragment;
        }

        public CustomerEditActivity_.EditIntentBuilder traceId(int traceId) {
            // Stores an int extra under "traceId", the key readTraceId looks for.
            return super.extra("traceId", traceId);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Started from the support fragment when there is one, so a result goes back to it.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // Only an Activity context can get a result back; any other context starts the
                    // screen plainly and requestCode is not used.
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
