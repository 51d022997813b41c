/*
 * Adds view binding, threading and intent handling on top of CustomerManagerActivity, the customer
 * trace list screen. onCreate registers this object as the view listener, reads the initTab extra
 * and sets the layout. Setting the layout fires onViewChanged, which binds the list, filter and
 * header views, wires their clicks and then calls initTitles. Option loaders and trace requests
 * run on background threads. setChannel, setTraceStatus, reloadTraces and showTraces are posted to
 * the UI thread, so views are touched only there whichever thread calls them.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.entities.customermanager.ChannelEntity;
import com.sylanex.app.merchant.entities.customermanager.TraceEntity;
import com.sylanex.app.merchant.entities.customermanager.TraceStatusEntity;
import com.sylanex.app.merchant.entities.customermanager.TracesEntity;
import com.sylanex.app.merchant.trace.TraceApiProvider;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CustomerManagerActivity_
    extends CustomerManagerActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Private notifier that this activity's layout changes are sent through; each setContentView
     * overload calls notifyViewChanged on it.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    /**
     * Entry point for starting this screen: returns a builder bound to this concrete subclass, so
     * the wiring below is present in the started activity.
     */
    public static CustomerManagerActivity_.ManagerIntentBuilder intent(Context context) {
        return new CustomerManagerActivity_.ManagerIntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps in this activity's notifier and returns the old one. init_ must
        // run between the two swaps so that registerOnViewChangedListener attaches this object to
        // viewHelper and not to another notifier.
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        init_(savedInstanceState);
        // Fields like traceService and initTab are filled before super.onCreate, so the base class
        // can already rely on them there.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
        // Runs after the notifier is restored. It goes through the override below, so views are
        // bound and initTitles runs only at this point, after super.onCreate.
        setContentView(R.layout.layout_act_customermanager);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        traceService = TraceApiProvider.getInstance(this);
        readInitTab();
    }

    /**
     * Copies initTab only when the extras contain that key; otherwise the field keeps whatever
     * value it already had.
     */
    private void readInitTab() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("initTab")) {
            initTab = extras.getInt("initTab");
        }
    }

    /**
     * Each overload notifies after the layout is set, so onViewChanged always finds the new views.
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
     * Re-reads initTab so a replacement intent updates it; a new intent without the key leaves the
     * old value in place.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readInitTab();
    }

    /**
     * Always posted to the UI thread through UiThreadExecutor, even from the UI thread itself, so
     * this call returns before the base setChannel runs.
     */
    @Override
    public void setChannel(final ChannelEntity entity) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CustomerManagerActivity_.super.setChannel(entity);
            }

        }
        , 0L);
    }

    @Override
    public void setTraceStatus(final TraceStatusEntity entity) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CustomerManagerActivity_.super.setTraceStatus(entity);
            }

        }
        , 0L);
    }

    /**
     * Looks up every view from the inflated layout by id and assigns it to the base class fields.
     * A missing id leaves its field null.
     */
    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        leftContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.layout_leftcontainer));
        searchContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.layout_rightcontainer));
        headerContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_centercontainer));
        filterBar = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_filter));
        maskParent = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_root));
        statusText = ((TextView) hasViews.internalFindViewById(R.id.textview_filterstatus));
        sourceText = ((TextView) hasViews.internalFindViewById(R.id.textview_filterchannel));
        statusArrow = ((ImageView) hasViews.internalFindViewById(R.id.imageview_filterstatus));
        sourceArrow = ((ImageView) hasViews.internalFindViewById(R.id.imageview_filterchannel));
        refreshLayout = ((PtrClassicFrameLayout) hasViews.internalFindViewById(R.id.ptrframelayout_refresh));
        listView = ((ListView) hasViews.internalFindViewById(R.id.listview_data));
        actionButton = ((Button) hasViews.internalFindViewById(R.id.btn_createuser));
        View view_filterstatus = hasViews.internalFindViewById(R.id.layout_filterstatus);
        View view_filterchannel = hasViews.internalFindViewById(R.id.layout_filterchannel);
        // A listener is attached only when its view exists, so a layout without one of these ids
        // does not crash here.
        if (view_filterstatus!= null) {
            view_filterstatus.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CustomerManagerActivity_.this.toggleStatusDropdown();
                }

            }
            );
        }
        if (view_filterchannel!= null) {
            view_filterchannel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CustomerManagerActivity_.this.toggleChannelDropdown();
                }

            }
            );
        }
        if (actionButton!= null) {
            actionButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CustomerManagerActivity_.this.openCustomerEdit();
                }

            }
            );
        }
        if (listView!= null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Hands the clicked adapter item to openTraceProgress. The list adapter must
                    // hold TraceEntity objects, or this cast throws.
                    CustomerManagerActivity_.this.openTraceProgress(((TraceEntity) parent.getAdapter().getItem(position)));
                }

            }
            );
        }
        // Called last, so initTitles can use every field bound above.
        initTitles();
    }

    /**
     * The generic cast is unchecked; requesting the wrong view type fails only where the result is
     * used as that type.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Runs the base loader on an AndroidAnnotations background thread and returns at once.
     */
    @Override
    public void loadChannelOptions() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("CustomerManagerActivity", 0L, "") {


            @Override
            public void execute() {
                try {
                    CustomerManagerActivity_.super.loadChannelOptions();
                } catch (Throwable e) {
                    // An error thrown by the loader goes to the default uncaught exception handler
                    // rather than being dropped; on Android that handler normally ends the
                    // process.
                    java.lang.Thread.getDefaultUncaughtExceptionHandler().uncaughtException(java.lang.Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void loadStatusOptions() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("CustomerManagerActivity", 0L, "") {


            @Override
            public void execute() {
                try {
                    CustomerManagerActivity_.super.loadStatusOptions();
                } catch (Throwable e) {
                    java.lang.Thread.getDefaultUncaughtExceptionHandler().uncaughtException(java.lang.Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Posted to the UI thread like setChannel.
     */
    @Override
    void reloadTraces() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CustomerManagerActivity_.super.reloadTraces();
            }

        }
        , 0L);
    }

    /**
     * The base request runs on a background thread, with errors sent to the default uncaught
     * handler as in loadChannelOptions.
     */
    @Override
    void requestTraces() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("CustomerManagerActivity", 0L, "") {


            @Override
            public void execute() {
                try {
                    CustomerManagerActivity_.super.requestTraces();
                } catch (Throwable e) {
                    java.lang.Thread.getDefaultUncaughtExceptionHandler().uncaughtException(java.lang.Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Posted to the UI thread so the base can update the list with the result.
     */
    @Override
    void showTraces(final TracesEntity entity) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CustomerManagerActivity_.super.showTraces(entity);
            }

        }
        , 0L);
    }

    /**
     * Intent builder whose intent already targets CustomerManagerActivity_.
     */
    public static class ManagerIntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<CustomerManagerActivity_.ManagerIntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public ManagerIntentBuilder(Context context) {
            super(context, CustomerManagerActivity_.class);
        }

        /**
         * Picks the launcher in this order: support fragment, then framework fragment, then the
         * context if it is an Activity. The support fragment path passes no options bundle.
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
                        // A context that is not an Activity cannot receive a result, so the
                        // request code is dropped and a plain start is used.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned even on the plain start path, so callers can chain post-start calls.
            return new PostActivityStarter(context);
        }

    }

}
