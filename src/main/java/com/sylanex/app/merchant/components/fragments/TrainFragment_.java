/*
 * Wires TrainFragment to its layout and its threads. onCreate fetches trainService before the base
 * onCreate runs. onViewCreated binds the list, the title and the refresh layout, and then calls
 * initTitle. loadPage runs the base fetch on a background executor, and showTrains and refresh are
 * posted to the UI thread, so fetched results reach the views on the main thread. View fields are
 * cleared in onDestroyView, and the base showTrains returns early once getView is null.
 */
package com.sylanex.app.merchant.components.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.entities.BasePagingModel;
import com.sylanex.app.merchant.entities.account.TrainEntity;
import com.sylanex.app.merchant.service.train.TrainPageLoader;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TrainFragment_ extends TrainFragment implements HasViews, OnViewChangedListener
{
    private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder extends FragmentBuilder<Builder, TrainFragment>
    {
        public TrainFragment build() {
            TrainFragment_ fragment_ = new TrainFragment_();
            fragment_.setArguments(this.args);
            return fragment_;
        }
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set before super.onCreate so the base onCreate already sees the service.
        this.trainService = TrainPageLoader.getInstance(getActivity());
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            // layout_frag_train is inflated only when the base class returns no view.
            this.rootView = inflater.inflate(R.layout.layout_frag_train, container, false);
        }
        return this.rootView;
    }

    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier for the registration in init_ and restores the
        // previous one afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null if the layout lacks that id; initTitle runs only after all three
        // fields are set.
        this.recyclerView = ((RecyclerView)hasViews.internalFindViewById(R.id.recyclerview_train));
        this.titleView = ((TextView)hasViews.internalFindViewById(R.id.tv_title));
        this.refreshLayout = ((PtrClassicFrameLayout)hasViews.internalFindViewById(R.id.ptrFrameLayout_refresh));
        initTitle();
    }

    void showTrains(BasePagingModel<TrainEntity> trainModel)
    {
        Runnable r = new Runnable() {
            public void run() {
                // Runs on the UI thread, so a result from the background loadPage can update the
                // adapter and the refresh layout.
                TrainFragment_.super.showTrains(trainModel);
            }
        };
        UiThreadExecutor.runTask("", r, 0L);
    }

    void refresh()
    {
        Runnable r = new Runnable() {
            public void run() {
                // The base refresh shows a dialog, so it is posted to the UI thread.
                TrainFragment_.super.refresh();
            }
        };
        UiThreadExecutor.runTask("", r, 0L);
    }

    void loadPage()
    {
        // Errors thrown by the fetch go to the default uncaught handler rather than staying inside
        // the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("TrainFragment", 0L, "") {
            public void execute() {
                try {
                    TrainFragment_.super.loadPage();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public <T extends View> T internalFindViewById(int id)
    {
        // Null when no view exists, either before onCreateView or after onDestroyView.
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        this.rootView = null;
        this.recyclerView = null;
        // Cleared together with the view, so later callbacks find them null.
        this.titleView = null;
        this.refreshLayout = null;
    }
}
