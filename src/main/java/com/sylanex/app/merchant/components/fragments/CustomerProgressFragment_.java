/*
 * Concrete CustomerProgressFragment that does its wiring. In onCreate it reads traceId from the
 * arguments and gets a TraceApi. If the base class returns no view it inflates
 * layout_frag_customerprogress, then binds the list view once the view exists. refresh runs as a
 * background task and showTrace is posted to the UI thread, so fetching stays off the main thread
 * and adapter updates stay on it. ProgressFragmentBuilder creates instances with the traceId
 * argument set.
 */
package com.sylanex.app.merchant.components.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.entities.customermanager.TraceEntity;
import com.sylanex.app.merchant.trace.TraceApiProvider;

public final class CustomerProgressFragment_ extends CustomerProgressFragment implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    private View rootView;

    private final org.androidannotations.api.view.OnViewChangedNotifier hooks_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    /**
     * Missing arguments or a missing key leave traceId at its default of 0.
     */
    private void loadArguments() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("traceId")) {
                traceId = args.getInt("traceId");
            }
        }
    }

    private void initDependencies(android.os.Bundle savedInstanceState_) {
        // Registering while this fragment's notifier is swapped in ties onViewChanged to this
        // fragment's onViewCreated.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadArguments();
        // traceId and traceRepository are set before super.onCreate runs.
        traceRepository = TraceApiProvider.getInstance(getActivity());
    }

    @Override
    public android.view.View onCreateView(
            android.view.LayoutInflater inflater_, android.view.ViewGroup container_,
            android.os.Bundle savedInstanceState_) {
        rootView = super.onCreateView(inflater_, container_, savedInstanceState_);
        // The progress layout is inflated only when the base class supplies no view.
        if (rootView == null) {
            rootView = inflater_.inflate(R.layout.layout_frag_customerprogress, container_, false);
        }
        return rootView;
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState_) {
        // This fragment's notifier is active only during onCreate; the previous one is restored
        // afterwards.
        org.androidannotations.api.view.OnViewChangedNotifier previousHooks_ = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(hooks_);
        initDependencies(savedInstanceState_);
        super.onCreate(savedInstanceState_);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousHooks_);
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hooks_.notifyViewChanged(this);
    }

    @Override
    public void showTrace(final TraceEntity entity) {
        // Posts the base showTrace to the main thread with zero delay, since refresh calls it from
        // a background task.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CustomerProgressFragment_.super.showTrace(entity);
            }
        }, 0L);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        // listView must be bound before initTitle and before initViews adds the footer and
        // adapter.
        listView = ((ListView) finder.internalFindViewById(R.id.listview_data));
        initTitle();
    }

    @Override
    public void refresh() {
        // Runs the base refresh on a background task tagged "CustomerProgressFragment", with no
        // delay and an empty serial.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("CustomerProgressFragment", 0L, "") {
            @Override
            public void execute() {
                try {
                    CustomerProgressFragment_.super.refresh();
                } catch (Throwable e) {
                    // Failures go to the default uncaught handler instead of being lost inside the
                    // executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(int id) {
        // Returns null before the view exists or after it is destroyed.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        // Clearing listView with the root lets the destroyed hierarchy be freed.
        listView = null;
    }

    public static ProgressFragmentBuilder builder() {
        return new ProgressFragmentBuilder();
    }

    /**
     * Collects arguments; build returns a CustomerProgressFragment_ that carries them, typed as
     * the base class.
     */
    public static class ProgressFragmentBuilder extends org.androidannotations.api.builder.FragmentBuilder<ProgressFragmentBuilder, CustomerProgressFragment> {

        @Override
        public CustomerProgressFragment build() {
            CustomerProgressFragment_ fragment_ = new CustomerProgressFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ProgressFragmentBuilder traceId(int traceId) {
            // The key must match the "traceId" that loadArguments reads.
            args.putInt("traceId", traceId);
            return this;
        }
    }
}
