/*
 * Subclass of ShopFragment that binds its views, resolves its services and places its work on the
 * right threads through the AndroidAnnotations runtime. Each load override runs the parent's
 * service call as a BackgroundExecutor task. Each show override posts the parent's view update to
 * the UI thread, so data is fetched off the main thread and drawn on it. onCreate injects the
 * services, onCreateView supplies the layout, and onViewCreated triggers onViewChanged, which
 * looks up the bound views and sets the page names. Instances come from builder(), which hands its
 * arguments to a new fragment.
 */
package com.sylanex.app.merchant.components.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.service.remote.AppServiceLocator;
import com.sylanex.app.merchant.entities.BasePagingModel;
import com.sylanex.app.merchant.entities.account.ShopEntity;
import com.sylanex.app.merchant.entities.account.StoreStatisticsEntity;
import com.sylanex.app.merchant.entities.merchant.BalanceInfoEntity;
import com.sylanex.app.merchant.entities.merchant.DemandQuotationEntity;
import com.sylanex.app.merchant.merchant.AccountProvider;
import com.sylanex.app.merchant.merchant.DemandQuotationProvider;
import com.sylanex.app.merchant.trace.TraceApiProvider;
import com.sylanex.app.merchant.utils.AppStore;

public final class ShopFragment_
        extends ShopFragment
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    private View contentView_;

    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may supply its own view; the shop layout is inflated only when the parent
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.layout_frag_shop, container, false);
        }
        return contentView_;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is installed only while dependencies are injected and the base class is
        // created, then the previous one is restored. This lets the view binding in onViewChanged
        // be registered against this fragment.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reaches onViewChanged through the listener registered in injectDependencies, now that
        // contentView_ exists for the lookups.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    void showQuotations(final BasePagingModel<DemandQuotationEntity> model) {
        // Posts the parent's showQuotations to the UI thread with no delay, because the result
        // arrives on the background thread that loadQuotations uses.
        Runnable r = new Runnable() {

            @Override
            public void run() {
                ShopFragment_.super.showQuotations(model);
            }
        };
        org.androidannotations.api.UiThreadExecutor.runTask("", r, 0L);
    }

    @Override
    public void showShop(final ShopEntity shop) {
        // Uses the same UI-thread posting as showQuotations, here for the shop name.
        Runnable r = new Runnable() {

            @Override
            public void run() {
                ShopFragment_.super.showShop(shop);
            }
        };
        org.androidannotations.api.UiThreadExecutor.runTask("", r, 0L);
    }

    @Override
    void showStatistics(final StoreStatisticsEntity statistics) {
        // Uses the same UI-thread posting for the statistics header.
        Runnable r = new Runnable() {

            @Override
            public void run() {
                ShopFragment_.super.showStatistics(statistics);
            }
        };
        org.androidannotations.api.UiThreadExecutor.runTask("", r, 0L);
    }

    @Override
    public void showBalance(final BalanceInfoEntity balanceInfo) {
        // Uses the same UI-thread posting for the fetchable amount.
        Runnable r = new Runnable() {

            @Override
            public void run() {
                ShopFragment_.super.showBalance(balanceInfo);
            }
        };
        org.androidannotations.api.UiThreadExecutor.runTask("", r, 0L);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // Binds the views the parent uses; initNames runs here, so requestTag is set by the time
        // views exist.
        recyclerView = hasViews.internalFindViewById(R.id.recyclerview_home_menu);
        rootLayout = hasViews.internalFindViewById(R.id.layout_root);
        refreshLayout = hasViews.internalFindViewById(R.id.ptrframelayout_refresh);
        headerTitleView = hasViews.internalFindViewById(R.id.textview_header);
        initNames();
    }

    public static ShopFragment_.ShopFragmentBuilder builder() {
        return new ShopFragment_.ShopFragmentBuilder();
    }

    private void injectDependencies(Bundle savedInstanceState) {
        // Registers this fragment with the notifier that onCreate installed, so the notification
        // in onViewCreated reaches onViewChanged.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        // All services are resolved from getActivity() before super.onCreate runs, so they exist
        // before any load can start.
        shopService = TraceApiProvider.getInstance(getActivity());
        balanceService = AccountProvider.getInstance(getActivity());
        statisticsService = AppServiceLocator.getInstance(getActivity());
        demandQuotationService = DemandQuotationProvider.getInstance(getActivity());
        shopManager = AppStore.getInstance(getActivity());
    }

    @Override
    public void loadBalance() {
        // Runs the parent's balance fetch as a background task under the id "ShopFragment" with no
        // delay. Any throwable is handed to the default uncaught exception handler.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("ShopFragment", 0,"") {
            @Override
            public void execute() {
                try {
                    ShopFragment_.super.loadBalance();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void loadShop() {
        // Uses the same background handling as loadBalance, here for the shop fetch.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("ShopFragment", 0,"") {
            @Override
            public void execute() {
                try {
                    ShopFragment_.super.loadShop();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void loadQuotations() {
        // The parent reads pageIndex inside the task, so the request uses whatever value pageIndex
        // holds when the task runs.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("ShopFragment", 0,"") {
            @Override
            public void execute() {
                try {
                    ShopFragment_.super.loadQuotations();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void loadStatistics() {
        // Uses the same background handling for the statistics fetch.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("ShopFragment", 0,"") {
            @Override
            public void execute() {
                try {
                    ShopFragment_.super.loadStatistics();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView sets contentView_ and after onDestroyView clears it, so
        // bindings made at those times are null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onDestroyView() {
        // Clears the references set in onCreateView and onViewChanged; they are filled again when
        // a new view is created.
        super.onDestroyView();
        contentView_ = null;
        recyclerView = null;
        rootLayout = null;
        refreshLayout = null;
        headerTitleView = null;
    }

    public static class ShopFragmentBuilder
            extends org.androidannotations.api.builder.FragmentBuilder<ShopFragment_.ShopFragmentBuilder, ShopFragment>
    {


        public ShopFragment build() {
            ShopFragment_ fragment_ = new ShopFragment_();
            // Hands the arguments collected by the builder to the new fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
