/*
 * Subclass of CaseListActivity that injects caseRepository, binds views once the layout is set,
 * and routes three methods to threads. loadData and showCases go to the UI thread, while
 * fetchCases runs on a background task, so a load goes from the UI thread to the background fetch
 * and back to the UI thread. onViewChanged binds the fields, wires the add button and list taps,
 * then calls initPageInfo and initViews, which starts the first load. CaseListIntentBuilder starts
 * this screen.
 */
package com.sylanex.app.merchant.components.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.merchant.MerchantApiProvider;
import com.sylanex.app.merchant.entities.merchant.CaseItemCollectionEntity;
import com.sylanex.app.merchant.entities.merchant.CaseItemEntity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CaseListActivity_
    extends CaseListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this activity as its view-change listener; setContentView notifies it so onViewChanged
     * runs after the layout exists.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    public static CaseListActivity_.CaseListIntentBuilder intentBuilder(Context context) {
        return new CaseListActivity_.CaseListIntentBuilder(context);
    }

    /**
     * Runs before the parent onCreate so caseRepository is ready before any load starts.
     */
    private void injectServices(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        caseRepository = MerchantApiProvider.getInstance(this);
    }

    /**
     * Results arrive from the background fetch, so they are handed to the UI thread before
     * touching the list and dialog.
     */
    @Override
    void showCases(final CaseItemCollectionEntity caseCollection) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CaseListActivity_.super.showCases(caseCollection);
            }
        }, 0);
    }

    /**
     * Binds the fields first, then wires the listeners, then runs initPageInfo and initViews,
     * because setupViews and the first load use those fields.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        refreshLayout = ((PtrClassicFrameLayout) hasViews.internalFindViewById(R.id.ptrframelayout_refresh));
        listView = ((ListView) hasViews.internalFindViewById(R.id.listview_data));
        leftContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.layout_leftcontainer));
        rightContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.layout_rightcontainer));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        {
            // The add button has no field; it is looked up here only to attach the tap that opens
            // the edit screen.
            View view = hasViews.internalFindViewById(R.id.button_add);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CaseListActivity_.this.openCaseEdit();
                    }

                }


                );
            }

        }
        if (listView!= null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Casts the adapter's item at the tapped position to CaseItemEntity;
                    // openCaseDetail ignores a null item, so nothing opens for one.
                    CaseListActivity_.this.openCaseDetail(((CaseItemEntity) parent.getAdapter().getItem(position)));
                }

            }


            );
        }
        // initViews calls loadData, so the first fetch begins as soon as the views are bound.
        initPageInfo();
        initViews();
    }

    /**
     * Returns findViewById cast to the caller's expected type; an unknown id gives null, which the
     * null checks in onViewChanged rely on.
     */
    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * The notifier is swapped in around injectServices and the parent onCreate, then restored;
     * setContentView comes last, so view binding and the first load see the injected repository.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        injectServices(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
        setContentView(R.layout.layout_act_caselist);
    }

    @Override
    void loadData() {
        // The dialog is shown on the UI thread, so pull-to-refresh and onActivityResult can
        // trigger a reload the same way.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CaseListActivity_.super.loadData();
            }
        }, 0);
    }

    @Override
    void fetchCases() {
        // Runs the blocking repository call on a task with id "CaseListActivity", no delay and an
        // empty serial string.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("CaseListActivity", 0, "") {


            @Override
            public void execute() {
                try {
                    CaseListActivity_.super.fetchCases();
                } catch (Throwable e) {
                    // Any Throwable from the fetch is passed to the default uncaught-exception
                    // handler for the current thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Each setContentView overload notifies after the parent sets the layout; calling one again
     * rebinds the fields and repeats setup and loading.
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
     * Builds the Intent that targets CaseListActivity_; this screen takes no extras.
     */
    public static class CaseListIntentBuilder
        extends ActivityIntentBuilder<CaseListActivity_.CaseListIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public CaseListIntentBuilder(Context context) {
            super(context, CaseListActivity_.class);
        }

        /**
         * Prefers a support fragment, then a platform fragment, then an Activity context; any
         * other context starts the activity without a result, so requestCode has no effect there.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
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
