/*
 * Extends OrderListFragment to supply its arguments, OrderApi and views and to put each step on a
 * suitable thread. onCreate reads the keywords and orderIconId arguments and obtains orderApi
 * before the base onCreate runs; onViewCreated then binds the list and refresh layout and calls
 * initLabels. The overridden methods split the flow: loadOrders and the WithProgress methods run
 * on the main thread, the fetch and submit methods run as background tasks, and showOrderList and
 * the handle methods are posted back to the main thread so they can touch the views.
 */
package com.sylanex.app.merchant.components.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.service.remote.AppServiceLocator;
import com.sylanex.app.merchant.entities.BaseModel;
import com.sylanex.app.merchant.entities.BasePagingModel;
import com.sylanex.app.merchant.entities.account.LogisticsRequestEntity;
import com.sylanex.app.merchant.entities.account.OrderCompleteEntity;
import com.sylanex.app.merchant.entities.account.OrderDeleteEntity;
import com.sylanex.app.merchant.entities.account.OrderListEntity;
import com.sylanex.app.merchant.entities.account.OrderResponseEntity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public final class OrderListFragment_ extends OrderListFragment implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    /**
     * Receives this fragment as a listener during onCreate and calls onViewChanged from
     * onViewCreated.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier viewHelper_ = new org.androidannotations.api.view.OnViewChangedNotifier();
    private View rootView_;

    /**
     * setOrderIconId on the returned builder stores the list type in the arguments that build()
     * attaches.
     */
    public static OrderListFragment_.OrderListFragmentBuilder newBuilder() {
        return new OrderListFragment_.OrderListFragmentBuilder();
    }

    private void readArguments() {
        Bundle args = getArguments();
        // Each value is copied only when its key is present, so a missing key keeps the field
        // default: keywords null and orderIconId 0, which loadOrders treats as the all-orders
        // query.
        if (args != null) {
            if (args.containsKey("keywords")) {
                keywords = args.getString("keywords");
            }
            if (args.containsKey("orderIconId")) {
                orderIconId = args.getInt("orderIconId");
            }
        }
    }

    private void initServices(Bundle savedInstanceState) {
        // Registers with the notifier that onCreate has just made current.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments();
        // Set before super.onCreate runs, so orderApi is ready for any base-class setup.
        orderApi = AppServiceLocator.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle savedInstanceState) {
        // Falls back to inflating the order list layout when the base returns no view;
        // attachToRoot is false because the fragment manager attaches it.
        rootView_ = super.onCreateView(inflater, vg, savedInstanceState);
        if (rootView_ == null) {
            rootView_ = inflater.inflate(R.layout.layout_frag_orderlist, vg, false);
        }
        return rootView_;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept and restored afterwards, so the swap covers only this
        // fragment's initServices.
        org.androidannotations.api.view.OnViewChangedNotifier previousViewHelper = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewHelper_);
        initServices(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewHelper);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewHelper_.notifyViewChanged(this);
    }

    @Override
    void handleOrderResponse(final BaseModel<OrderResponseEntity> model) {
        // Posted to the main thread because submitLogistics calls it from a background task, and
        // it reloads the list and shows a toast.
        org.androidannotations.api.UiThreadExecutor.runTask(
                "",
                new Runnable() {
                    @Override
                    public void run() {
                        /** {@see super.handleOrderResponse(model)} **/
                        OrderListFragment_.super.handleOrderResponse(model);
                    }
                },
                0);
    }

    @Override
    void showOrderList(final BasePagingModel<OrderListEntity> result) {
        // The background fetch methods call this, and it changes the adapter, the footers and the
        // refresh layout, so it is posted to the main thread with no delay.
        org.androidannotations.api.UiThreadExecutor.runTask(
                "",
                new Runnable() {
                    @Override
                    public void run() {
                        /** {@see super.showOrderList(result)} **/
                        OrderListFragment_.super.showOrderList(result);
                    }
                },
                0);
    }

    @Override
    void submitLogistics(final LogisticsRequestEntity logisticsEntity) {
        // Runs the logistics request off the main thread; any Throwable is passed to the default
        // uncaught-exception handler instead of being lost in the executor.
        org.androidannotations.api.BackgroundExecutor.execute(
                new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
                    @Override
                    public void execute() {
                        try {
                            /** {@see super.submitLogistics(logisticsEntity)} **/
                            OrderListFragment_.super.submitLogistics(logisticsEntity);
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                });
    }

    @Override
    void submitOrderComplete(final OrderCompleteEntity completeEntity) {
        // The completion request runs off the main thread, and its result is then posted back
        // through handleOrderUpdate.
        org.androidannotations.api.BackgroundExecutor.execute(
                new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
                    @Override
                    public void execute() {
                        try {
                            /** {@see super.submitOrderComplete(completeEntity)} **/
                            OrderListFragment_.super.submitOrderComplete(completeEntity);
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                });
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        // Both views come from the root view and are null if the layout lacks them; initOrderList
        // in the base uses them directly.
        orderListView = (ListView) finder.internalFindViewById(R.id.listview_fullorder);
        refreshLayout = (PtrClassicFrameLayout) finder.internalFindViewById(R.id.ptrframelayout_refresh);
        // Sets requestTag, which showOrderList later reads as the refresh time key.
        initLabels();
    }

    @Override
    void loadOrders() {
        // loadOrders is reached from the handle methods, the refresh handler and searchOrders, so
        // it is posted to the main thread before it picks a branch by orderIconId.
        org.androidannotations.api.UiThreadExecutor.runTask(
                "",
                new Runnable() {
                    @Override
                    public void run() {
                        /** {@see super.loadOrders()} **/
                        OrderListFragment_.super.loadOrders();
                    }
                },
                0);
    }

    @Override
    void loadAllOrdersWithProgress() {
        // The loading dialog is shown on the main thread; fetchAllOrders, called from it, then
        // moves to a background task.
        org.androidannotations.api.UiThreadExecutor.runTask(
                "",
                new Runnable() {
                    @Override
                    public void run() {
                        /** {@see super.loadAllOrdersWithProgress()} **/
                        OrderListFragment_.super.loadAllOrdersWithProgress();
                    }
                },
                0);
    }

    @Override
    void fetchAllOrders() {
        // Fetch tasks carry the id OrderListFragment, unlike the submit tasks with an empty id, so
        // BackgroundExecutor can address them as one group.
        org.androidannotations.api.BackgroundExecutor.execute(
                new org.androidannotations.api.BackgroundExecutor.Task(
                        "OrderListFragment", 0, "") {
                    @Override
                    public void execute() {
                        try {
                            /** {@see super.fetchAllOrders()} **/
                            OrderListFragment_.super.fetchAllOrders();
                        } catch (Throwable e) {
                            // A thrown request error goes to the default uncaught-exception
                            // handler, so showOrderList is not reached for that request.
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                });
    }

    @Override
    void loadPendingWithProgress() {
        // Keeps the loading dialog on the main thread, as in loadAllOrdersWithProgress.
        org.androidannotations.api.UiThreadExecutor.runTask(
                "",
                new Runnable() {
                    @Override
                    public void run() {
                        /** {@see super.loadPendingWithProgress()} **/
                        OrderListFragment_.super.loadPendingWithProgress();
                    }
                },
                0);
    }

    @Override
    void fetchPendingOrders() {
        org.androidannotations.api.BackgroundExecutor.execute(
                new org.androidannotations.api.BackgroundExecutor.Task(
                        "OrderListFragment", 0, "") {
                    @Override
                    public void execute() {
                        try {
                            /** {@see super.fetchPendingOrders()} **/
                            OrderListFragment_.super.fetchPendingOrders();
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                });
    }

    @Override
    void fetchCompletedOrders() {
        // The completed-orders query has no progress wrapper, so loadOrders reaches this
        // background task directly.
        org.androidannotations.api.BackgroundExecutor.execute(
                new org.androidannotations.api.BackgroundExecutor.Task(
                        "OrderListFragment", 0, "") {
                    @Override
                    public void execute() {
                        try {
                            /** {@see super.fetchCompletedOrders()} **/
                            OrderListFragment_.super.fetchCompletedOrders();
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                });
    }

    @Override
    void handleOrderDelete(final BaseModel<OrderDeleteEntity> model) {
        // Delete results come from a background task, so the handler that toasts and reloads is
        // posted to the main thread.
        org.androidannotations.api.UiThreadExecutor.runTask(
                "",
                new Runnable() {
                    @Override
                    public void run() {
                        /** {@see super.handleOrderDelete(model)} **/
                        OrderListFragment_.super.handleOrderDelete(model);
                    }
                },
                0);
    }

    @Override
    void handleOrderUpdate(final BaseModel<OrderResponseEntity> model) {
        // Completion results come from a background task, so this handler is posted to the main
        // thread before it reloads or shows a toast.
        org.androidannotations.api.UiThreadExecutor.runTask(
                "",
                new Runnable() {
                    @Override
                    public void run() {
                        /** {@see super.handleOrderUpdate(model)} **/
                        OrderListFragment_.super.handleOrderUpdate(model);
                    }
                },
                0);
    }

    @Override
    void submitOrderDelete(final String code) {
        // The deletion request runs off the main thread, and its result reaches handleOrderDelete,
        // which posts itself back.
        org.androidannotations.api.BackgroundExecutor.execute(
                new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
                    @Override
                    public void execute() {
                        try {
                            /** {@see super.submitOrderDelete(code)} **/
                            OrderListFragment_.super.submitOrderDelete(code);
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                });
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // A null root gives null views, so onViewChanged assigns null instead of failing.
        if (rootView_ == null) {
            return null;
        }
        return rootView_.findViewById(id);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and both bound views after super.onDestroyView stops the fragment from
        // holding the destroyed layout; a later onViewCreated binds them again.
        rootView_ = null;
        orderListView = null;
        refreshLayout = null;
    }

    public static class OrderListFragmentBuilder
            extends org.androidannotations.api.builder.FragmentBuilder<OrderListFragment_.OrderListFragmentBuilder, OrderListFragment> {

        @Override
        public OrderListFragment build() {
            // The builder's args bundle, holding orderIconId when set, becomes the fragment's
            // arguments, which readArguments copies into fields during onCreate.
            OrderListFragment_ fragment_ = new OrderListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public OrderListFragment_.OrderListFragmentBuilder setOrderIconId(int orderIconId) {
            // The key must match the one readArguments checks.
            args.putInt("orderIconId", orderIconId);
            return this;
        }
    }
}
