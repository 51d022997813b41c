/*
 * Subclass of PresentRecordActivity that assigns AccountProvider's instance to recordService
 * during onCreate. Once the layout is set, it binds the refresh layout, back container, title and
 * list, then calls initialize. loadRecords is moved onto a BackgroundExecutor task and showRecords
 * is posted back to the UI thread. A load or refresh therefore fetches in the background and
 * renders on the main thread. The nested IntentBuilder starts the screen.
 */
package com.sylanex.app.merchant.components.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.merchant.AccountProvider;
import com.sylanex.app.merchant.entities.merchant.PresentRecordEntity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PresentRecordActivity_
    extends PresentRecordActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    public PresentRecordActivity_() {
        super();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // recordService must be set before onViewChanged calls initialize, because that calls
        // loadRecords, which uses it.
        recordService = AccountProvider.getInstance(this);
    }

    @Override
    void showRecords(final PresentRecordEntity entity) {
        // The base loadRecords calls showRecords from the background task. This post moves list
        // and refresh-view updates back onto the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PresentRecordActivity_.super.showRecords(entity);
            }

        }
        , 0);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Only these four views are bound here; moreFooter and emptyView come from setupViews.
        this.refreshLayout = ((PtrClassicFrameLayout) finder.internalFindViewById(R.id.ptrframelayout_refresh));
        this.leftContainer = ((FrameLayout) finder.internalFindViewById(R.id.layout_leftcontainer));
        this.titleText = ((TextView) finder.internalFindViewById(R.id.tv_title));
        this.recordList = ((ListView) finder.internalFindViewById(R.id.listview_record));
        // initialize starts the first load, so it must follow the binding above.
        this.initialize();
    }

    @Override
    void loadRecords() {
        // Runs the base fetch on a task tagged PresentRecordAcitvity, the same string as
        // requestTag. A Throwable from the fetch goes to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("PresentRecordAcitvity", 0, "") {


            public void execute() {
                try {
                    PresentRecordActivity_.super.loadRecords();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @SuppressWarnings({
        "unchecked" ,
        "TypeParameterUnusedInFormals"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes the instance notifier current for init_'s registration and restores the previous
        // one after super.onCreate. The final setContentView then binds views and starts loading.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.layout_act_present_record);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Fires the notifier after the content is set, so the view fields follow the new layout.
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static PresentRecordActivity_.IntentBuilder intentBuilder(Context context) {
        return new PresentRecordActivity_.IntentBuilder(context);
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<PresentRecordActivity_.IntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, PresentRecordActivity_.class);
        }

        /**
         * Neither fragment field is assigned in this builder, so launches go through the context.
         * An Activity context gets the request code; any other context gets a plain start with no
         * result.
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
