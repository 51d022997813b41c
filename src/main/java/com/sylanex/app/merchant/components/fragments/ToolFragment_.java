/*
 * Extends ToolFragment so its loads run in the background and its views are bound after inflation.
 * onCreate fills shopService and statisticsService and calls initNames before the base onCreate
 * runs. onViewCreated then finds the menu RecyclerView and calls initToolItems. loadShop and
 * loadStatistics run the base methods on a background executor, while setShop and setShareInfo run
 * theirs on the UI thread.
 */
package com.sylanex.app.merchant.components.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.entities.account.ShopEntity;
import com.sylanex.app.merchant.entities.account.StoreStatisticsEntity;
import com.sylanex.app.merchant.service.remote.AppServiceLocator;
import com.sylanex.app.merchant.trace.TraceApiProvider;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ToolFragment_ extends ToolFragment implements HasViews, OnViewChangedListener
{
    private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Entry point for creating the fragment; build() returns a ToolFragment_ carrying any
     * arguments put into the builder.
     */
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder extends FragmentBuilder<Builder, ToolFragment>
    {
        public ToolFragment build() {
            ToolFragment_ fragment_ = new ToolFragment_();
            fragment_.setArguments(this.args);
            return fragment_;
        }
    }

    /**
     * Runs while this fragment's notifier is installed, so the registration attaches this fragment
     * to onViewChangedNotifier_.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.shopService = TraceApiProvider.getInstance(getActivity());
        this.statisticsService = AppServiceLocator.getInstance(getActivity());
        initNames();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A view from the base class is used if there is one; layout_frag_tools is inflated only
        // when it returns null.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.layout_frag_tools, container, false);
        }
        return this.rootView;
    }

    public void onCreate(Bundle savedInstanceState) {
        // The notifier is a shared static slot. Swapping ours in around init_ and restoring the
        // previous one afterwards keeps other fragments' registrations apart.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only once the root view exists, so internalFindViewById can find
        // children.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void onViewChanged(HasViews hasViews) {
        // Binds the list before initToolItems, which uses recyclerView.
        this.recyclerView = ((RecyclerView)hasViews.internalFindViewById(R.id.recyclerview_home_menu));
        initToolItems();
    }

    public void setShop(ShopEntity info)
    {
        Runnable r = new Runnable() {
            public void run() {
                ToolFragment_.super.setShop(info);
            }
        };
        // Runs the base setter on the UI thread with no delay, so a background load may call it.
        UiThreadExecutor.runTask("", r, 0L);
    }

    public void loadShop()
    {
        // The base load runs off the main thread, and any Throwable goes to the default uncaught
        // handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("ToolFragment", 0L, "") {
            public void execute() {
                try {
                    ToolFragment_.super.loadShop();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    void setShareInfo(StoreStatisticsEntity info)
    {
        Runnable r = new Runnable() {
            public void run() {
                ToolFragment_.super.setShareInfo(info);
            }
        };
        UiThreadExecutor.runTask("", r, 0L);
    }

    void loadStatistics()
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("ToolFragment", 0L, "") {
            public void execute() {
                try {
                    ToolFragment_.super.loadStatistics();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public <T extends View> T internalFindViewById(int id)
    {
        // Returns null before onCreateView or after onDestroyView, when there is no root to
        // search.
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        this.rootView = null;
        this.recyclerView = null;
    }
}
