/*
 * Concrete CustomerInfoFragment that does its wiring. In onCreate it reads traceId from the
 * arguments and gets a TraceApi. If the base class returns no view it inflates
 * layout_frag_customerinfo, then binds the text views and the edit button once the view exists.
 * refresh runs as a background task and showTrace is posted to the UI thread, so the load never
 * blocks the screen and views are touched only on the main thread. InfoFragmentBuilder creates
 * instances with the traceId argument set.
 */
package com.sylanex.app.merchant.components.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.entities.customermanager.TraceEntity;
import com.sylanex.app.merchant.trace.TraceApiProvider;

public final class CustomerInfoFragment_ extends CustomerInfoFragment implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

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
        // Registering here puts this fragment on the notifier swapped in by onCreate, so
        // onViewChanged runs when onViewCreated fires it.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadArguments();
        // traceId and traceRepository are set before super.onCreate runs, so they are ready for
        // everything that follows.
        traceRepository = TraceApiProvider.getInstance(getActivity());
    }

    @Override
    public android.view.View onCreateView(
            android.view.LayoutInflater inflater_, android.view.ViewGroup container_,
            android.os.Bundle savedInstanceState_) {
        rootView = super.onCreateView(inflater_, container_, savedInstanceState_);
        // The base class may supply its own view; only when it returns null is the customer info
        // layout inflated, unattached, for the fragment manager to add.
        if (rootView == null) {
            rootView = inflater_.inflate(R.layout.layout_frag_customerinfo, container_, false);
        }
        return rootView;
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState_) {
        // The swap limits listener registration to this fragment's notifier during
        // initDependencies; the earlier notifier is restored right after super.onCreate.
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
        // Posts with zero delay to the main thread; refresh calls showTrace from a background
        // thread, and this keeps the view updates on the main thread.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CustomerInfoFragment_.super.showTrace(entity);
            }
        }, 0L);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        // Each lookup returns null if the id is absent from the layout, and each result is cast to
        // TextView.
        nameView = ((TextView) finder.internalFindViewById(R.id.textview_customername));
        phoneView = ((TextView) finder.internalFindViewById(R.id.textview_customerphone));
        titleView = ((TextView) finder.internalFindViewById(R.id.textview_title));
        bookDateView = ((TextView) finder.internalFindViewById(R.id.textview_bookdate));
        bookTimeView = ((TextView) finder.internalFindViewById(R.id.textview_booktime));
        attendeeView = ((TextView) finder.internalFindViewById(R.id.textview_attendee));
        placeNameView = ((TextView) finder.internalFindViewById(R.id.textview_placename));
        placeAddressView = ((TextView) finder.internalFindViewById(R.id.textview_placeaddress));
        statusView = ((TextView) finder.internalFindViewById(R.id.textview_status));
        {
            View view = finder.internalFindViewById(R.id.btn_edit);
            // The click listener is set only when btn_edit exists in the inflated layout.
            if (view != null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View view) {
                        CustomerInfoFragment_.this.openEditor();
                    }
                });
            }
        }
        // initTitle runs after the views are bound, once each time the view is created.
        initTitle();
    }

    @Override
    public void refresh(final boolean forceRemote) {
        // Runs the base refresh on a background task tagged "CustomerInfoFragment", with no delay
        // and an empty serial, so it is not queued behind other tasks.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("CustomerInfoFragment", 0L, "") {
            @Override
            public void execute() {
                try {
                    CustomerInfoFragment_.super.refresh(forceRemote);
                } catch (Throwable e) {
                    // Any Throwable from the load goes to the default uncaught handler, so it is
                    // handled as on an ordinary thread instead of being lost inside the executor.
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
        // The view fields are cleared with the root; a load that finishes later is stopped by the
        // getView check in showTrace.
        rootView = null;
        nameView = null;
        phoneView = null;
        titleView = null;
        bookDateView = null;
        bookTimeView = null;
        attendeeView = null;
        placeNameView = null;
        placeAddressView = null;
        statusView = null;
    }

    public static InfoFragmentBuilder builder() {
        return new InfoFragmentBuilder();
    }

    /**
     * Collects arguments; build returns a CustomerInfoFragment_ that carries them, typed as the
     * base class.
     */
    public static class InfoFragmentBuilder extends org.androidannotations.api.builder.FragmentBuilder<InfoFragmentBuilder, CustomerInfoFragment> {

        @Override
        public CustomerInfoFragment build() {
            CustomerInfoFragment_ fragment_ = new CustomerInfoFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public InfoFragmentBuilder traceId(int traceId) {
            // The key must match the "traceId" that loadArguments reads.
            args.putInt("traceId", traceId);
            return this;
        }
    }

}
