/*
 * Extends MineFragment to wire up its helpers, views and threading. onCreate installs a private
 * OnViewChangedNotifier, registers this fragment with it and fills the helper fields from
 * singletons before the base onCreate runs. onCreateView inflates the layout when the base returns
 * no view, and onViewCreated then fires the notifier, which calls onViewChanged to look up the
 * text views and attach click handlers. refresh is moved onto a background task and showShop back
 * onto the main thread, and onDestroyView drops the bound view references.
 */
package com.sylanex.app.merchant.components.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.service.config.SystemConfigSettings;
import com.sylanex.app.merchant.trace.TraceApiProvider;
import com.sylanex.app.merchant.entities.account.ShopEntity;
import com.sylanex.app.merchant.utils.AppDrawableHelper;
import com.sylanex.app.merchant.utils.AppStore;

public final class MineFragment_
        extends MineFragment
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    /**
     * Receives this fragment as a listener during onCreate and later triggers onViewChanged from
     * onViewCreated.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier viewHelper_ = new org.androidannotations.api.view.OnViewChangedNotifier();
    /**
     * Root of the inflated layout; it is null before onCreateView and after onDestroyView, and
     * internalFindViewById depends on it.
     */
    private View rootView_;

    /**
     * Returns a fresh builder whose build() yields a MineFragment_ carrying the builder's
     * arguments.
     */
    public static MineFragment_.MineFragmentBuilder builder() {
        return new MineFragment_.MineFragmentBuilder();
    }

    private void initServices(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just set to
        // viewHelper_; called at any other time, the listener would go to a different notifier.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        // These are assigned before super.onCreate so the base class already sees them; each is
        // obtained through getInstance with the host activity.
        drawableHelper = AppDrawableHelper.getInstance(getActivity());
        traceRepository = TraceApiProvider.getInstance(getActivity());
        cacheManager = AppStore.getInstance(getActivity());
        configRepository = SystemConfigSettings.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle savedInstanceState) {
        // The layout below is inflated only when the base returns null, with attachToRoot false
        // because the fragment manager adds the returned view to the container itself.
        rootView_ = super.onCreateView(inflater, vg, savedInstanceState);
        if (rootView_ == null) {
            rootView_ = inflater.inflate(R.layout.layout_frag_mine, vg, false);
        }
        return rootView_;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier and keeps the old one, which is restored after
        // super.onCreate so the swap covers only this fragment's setup.
        org.androidannotations.api.view.OnViewChangedNotifier previousViewHelper = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewHelper_);
        initServices(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewHelper);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs after super.onViewCreated, so the fields assigned in onViewChanged() are
        // still null while the base method runs.
        viewHelper_.notifyViewChanged(this);
    }

    @Override
    protected void showShop(final ShopEntity shop) {
        // Posts the base showShop to the main thread with no delay, so callers on any thread get
        // it run where view access is allowed.
        org.androidannotations.api.UiThreadExecutor.runTask(
                "",
                new Runnable() {
                    @Override
                    public void run() {
                        /** {@see super.showShop(shop)} **/
                        MineFragment_.super.showShop(shop);
                    }
                },
                0);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        // Each lookup goes through internalFindViewById, so all of these are null when no root
        // view exists.
        merchantNameView = (TextView) finder.internalFindViewById(R.id.tv_merchantname);
        propertyView = (TextView) finder.internalFindViewById(R.id.tv_property);
        categoriesView = (TextView) finder.internalFindViewById(R.id.tv_categories);
        contactLabelView = (TextView) finder.internalFindViewById(R.id.tv_contactnametip);
        contactView = (TextView) finder.internalFindViewById(R.id.tv_contactname);
        phoneLabelView = (TextView) finder.internalFindViewById(R.id.tv_telstip);
        phoneView = (TextView) finder.internalFindViewById(R.id.tv_tels);
        // The row containers are kept only locally for their click handlers; a row missing from
        // the layout simply gets no listener.
        View view_contactphone = finder.internalFindViewById(R.id.layout_contactphone);
        View view_suggestion = finder.internalFindViewById(R.id.layout_suggestion);
        View view_instructions = finder.internalFindViewById(R.id.layout_instructions);
        View view_settings = finder.internalFindViewById(R.id.layout_settings);
        if (view_contactphone != null) {
            view_contactphone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    /** {@see super.callContact()} **/
                    MineFragment_.this.callContact();
                }
            });
        }

        if (view_suggestion != null) {
            view_suggestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    /** {@see super.openFeedback()} **/
                    MineFragment_.this.openFeedback();
                }
            });
        }
        if (view_instructions != null) {
            view_instructions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    /** {@see super.openInstructions()} **/
                    MineFragment_.this.openInstructions();
                }
            });
        }
        if (view_settings != null) {
            view_settings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    /** {@see super.openSettings()} **/
                    MineFragment_.this.openSettings();
                }
            });
        }
        // Called last, after every text view field has been assigned.
        initTitle();
    }

    @Override
    protected void refresh() {
        // Runs the base refresh as a background task with the id MineFragment; any Throwable is
        // passed to the default uncaught-exception handler so the failure is not lost inside the
        // executor.
        org.androidannotations.api.BackgroundExecutor.execute(
                new org.androidannotations.api.BackgroundExecutor.Task("MineFragment", 0, "") {
                    @Override
                    public void execute() {
                        try {
                            /** {@see super.refresh()} **/
                            MineFragment_.super.refresh();
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                });
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null rather than throwing when the view is gone, which is what the null checks
        // in onViewChanged rely on.
        if (rootView_ == null) {
            return null;
        }
        return rootView_.findViewById(id);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and the bound text views after super.onDestroyView keeps the fragment
        // from holding the destroyed hierarchy; they are bound again when a new view is created.
        rootView_ = null;
        merchantNameView = null;
        propertyView = null;
        categoriesView = null;
        contactLabelView = null;
        contactView = null;
        phoneLabelView = null;
        phoneView = null;
    }

    public static class MineFragmentBuilder
            extends org.androidannotations.api.builder.FragmentBuilder<MineFragment_.MineFragmentBuilder, MineFragment> {

        @Override
        public MineFragment build() {
            // args is the bundle filled through the inherited FragmentBuilder setters; it becomes
            // the fragment's arguments before the fragment is returned.
            MineFragment_ fragment_ = new MineFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
