/*
 * Subclass of OrderDetailActivity that makes it run. onCreate injects orderService from
 * AppServiceLocator and reads the "orderCode" extra; setContentView then makes the notifier call
 * onViewChanged, which binds views, attaches button listeners, sets up the toolbar and loads data.
 * Methods that call the service are overridden to run the parent's body through
 * BackgroundExecutor. Methods that read results or touch views are overridden to run through
 * UiThreadExecutor, so a load is a background fetch followed by a UI-thread render.
 * OrderDetailActivityBuilder builds intents that carry the order code under the same extra key.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.service.remote.AppServiceLocator;
import com.sylanex.app.merchant.entities.BaseModel;
import com.sylanex.app.merchant.entities.account.LogisticsRequestEntity;
import com.sylanex.app.merchant.entities.account.OrderCompleteEntity;
import com.sylanex.app.merchant.entities.account.OrderDeleteEntity;
import com.sylanex.app.merchant.entities.account.OrderDetailEntity;
import com.sylanex.app.merchant.entities.account.OrderResponseEntity;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderDetailActivity_
        extends OrderDetailActivity implements HasViews, OnViewChangedListener {


    /**
     * Per-instance notifier. onCreate installs it during injection so that this activity registers
     * as its listener, and each setContentView fires it.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    /**
     * Entry point for starting this screen, for example
     * builder(context).orderCode(code).startForResult(requestCode).
     */
    public static OrderDetailActivity_.OrderDetailActivityBuilder builder(Context context) {
        return new OrderDetailActivity_.OrderDetailActivityBuilder(context);
    }

    private void injectDependencies(Bundle savedInstanceState) {
        // Registers with whichever notifier is current. onCreate makes that the injector, which is
        // why this runs between its two replaceNotifier calls.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        orderService = AppServiceLocator.getInstance(this);
        readOrderCodeExtra();

    }

    private void readOrderCodeExtra() {
        // A missing extras bundle or a missing key leaves orderCode unchanged, which is null on
        // first creation; loadData then asks the service with that value.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("orderCode")) {
                orderCode = extras_.getString("orderCode");
            }
        }
    }

    @Override
    void handleShipResult(final BaseModel<OrderResponseEntity> response) {
        // Posts the parent's handling to the UI thread with no delay, because the response arrives
        // on the background task started by submitLogisticsRequest.
        UiThreadExecutor
                .runTask("", new Runnable() {
                    @Override
                    public void run() {
                        OrderDetailActivity_.super.handleShipResult(response);
                    }
                }, 0);

    }

    @Override
    void submitLogisticsRequest(final LogisticsRequestEntity entity) {
        // Runs the parent's blocking call on a BackgroundExecutor task tagged OrderDetailActivity,
        // and this method returns at once.
        BackgroundExecutor
                .execute(new BackgroundExecutor.Task("OrderDetailActivity", 0, "") {
                    @Override
                    public void execute() {
                        try {
                            OrderDetailActivity_.super.submitLogisticsRequest(entity);
                        } catch (Throwable e) {
                            // Any exception or error from the call is handed to the default
                            // uncaught-exception handler instead of propagating out of the task.
                            // Every background override here uses the same wrapping.
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                });

    }

    @Override
    void submitCompleteOrder(final OrderCompleteEntity entity) {
        // Same wrapping as submitLogisticsRequest: the completion request runs off the UI thread.
        BackgroundExecutor
                .execute(new BackgroundExecutor.Task("OrderDetailActivity", 0, "") {
                    @Override
                    public void execute() {
                        try {
                            OrderDetailActivity_.super.submitCompleteOrder(entity);
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                });

    }

    @Override
    void showOrderDetail(final OrderDetailEntity entity) {
        // Rendering touches views, so it is posted to the UI thread; loadOrderDetail calls it from
        // its background task.
        UiThreadExecutor
                .runTask("", new Runnable() {
                    @Override
                    public void run() {
                        OrderDetailActivity_.super.showOrderDetail(entity);
                    }
                }, 0);

    }

    @Override
    public void onViewChanged(HasViews finder) {
        // findViewById returns null for an id the content view lacks, so the buttons are
        // null-checked before their listeners are attached.
        backContainer = ((FrameLayout) finder.internalFindViewById(R.id.layout_leftcontainer));
        titleView = ((TextView) finder.internalFindViewById(R.id.tv_title));
        contactsName = ((TextView) finder.internalFindViewById(R.id.textview_contactsname));
        contactsPhone = ((TextView) finder.internalFindViewById(R.id.textview_contactsphone));
        addressDetail = ((TextView) finder.internalFindViewById(R.id.textview_addressdetail));
        settlementPrice = ((TextView) finder.internalFindViewById(R.id.textview_settlementprice));
        paidOnlineAmount = ((TextView) finder.internalFindViewById(R.id.textview_paidonlineamount));
        orderNumber = ((TextView) finder.internalFindViewById(R.id.textview_numberinfo));
        payWay = ((TextView) finder.internalFindViewById(R.id.textview_payway));
        createdAt = ((TextView) finder.internalFindViewById(R.id.textview_createdat));
        orderState = ((TextView) finder.internalFindViewById(R.id.textview_state));
        expressCode = ((TextView) finder.internalFindViewById(R.id.textview_expresscode));
        expressName = ((TextView) finder.internalFindViewById(R.id.textview_expressname));
        remarks = ((TextView) finder.internalFindViewById(R.id.textview_remarks));
        deductedAmount = ((TextView) finder.internalFindViewById(R.id.textview_setdeducted));
        couponLabel = ((TextView) finder.internalFindViewById(R.id.textview_coupon));
        couponAmount = ((TextView) finder.internalFindViewById(R.id.textview_couponprice));
        freightAmount = ((TextView) finder.internalFindViewById(R.id.textview_freight));
        commodityList = ((ListView) finder.internalFindViewById(R.id.listview_commodity));
        completeButton = ((Button) finder.internalFindViewById(R.id.button_completeorder));
        okButton = ((Button) finder.internalFindViewById(R.id.button_ok));
        deleteButton = ((Button) finder.internalFindViewById(R.id.button_delete));
        editButton = ((Button) finder.internalFindViewById(R.id.button_editorder));
        dividerLine = finder.internalFindViewById(R.id.view_line5);
        addressIcon = ((ImageView) finder.internalFindViewById(R.id.imageview_address));
        paymentModeLayout = ((LinearLayout) finder.internalFindViewById(R.id.layout_paymentmode));
        expressNameLayout = ((LinearLayout) finder.internalFindViewById(R.id.layout__expressname));
        expressCodeLayout = ((LinearLayout) finder.internalFindViewById(R.id.layout_expresscode));
        addressLayout = ((LinearLayout) finder.internalFindViewById(R.id.layout_address));
        remarksLayout = ((LinearLayout) finder.internalFindViewById(R.id.layout_remarksname));
        freightLayout = ((LinearLayout) finder.internalFindViewById(R.id.layout_freight));
        // Each action button maps to one parent method: edit to openEditOrder, ok to shipOrder,
        // delete to showDeleteConfirm, complete to showCompleteConfirm.
        if (editButton != null) {
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderDetailActivity_.this.openEditOrder();
                }
            });
        }
        if (okButton != null) {
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderDetailActivity_.this.shipOrder();
                }
            });
        }
        if (deleteButton != null) {
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderDetailActivity_.this.showDeleteConfirm();
                }
            });
        }
        if (completeButton != null) {
            completeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderDetailActivity_.this.showCompleteConfirm();
                }
            });
        }
        // Runs after binding because setupToolbar uses backContainer and titleView, and loadData
        // ends in showOrderDetail, which uses the other fields. Any later setContentView call
        // repeats both the binding and the load.
        setupToolbar();
        loadData();
    }

    @Override
    void handleCompleteResult(final BaseModel<OrderResponseEntity> response) {
        // Posted to the UI thread because submitCompleteOrder delivers the response from its
        // background task.
        UiThreadExecutor
                .runTask("", new Runnable() {
                    @Override
                    public void run() {
                        OrderDetailActivity_.super.handleCompleteResult(response);
                    }
                }, 0);

    }

    @Override
    void handleDeleteResult(final BaseModel<OrderDeleteEntity> response) {
        // Posted to the UI thread because deleteOrder delivers the response from its background
        // task.
        UiThreadExecutor
                .runTask("", new Runnable() {
                    @Override
                    public void run() {
                        OrderDetailActivity_.super.handleDeleteResult(response);
                    }
                }, 0);

    }

    @Override
    void loadOrderDetail(final String orderCode) {
        BackgroundExecutor
                .execute(new BackgroundExecutor.Task("OrderDetailActivity", 0, "") {
                    @Override
                    public void execute() {
                        try {
                            // Both the fetch and the follow-on showOrderDetail call start from
                            // this task; the render is then reposted to the UI thread.
                            OrderDetailActivity_.super.loadOrderDetail(orderCode);
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                });

    }

    @Override
    void deleteOrder(final String orderCode) {
        BackgroundExecutor
                .execute(new BackgroundExecutor.Task("OrderDetailActivity", 0, "") {
                    @Override
                    public void execute() {
                        try {
                            // The delete runs here, and handleDeleteResult then switches back to
                            // the UI thread.
                            OrderDetailActivity_.super.deleteOrder(orderCode);
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                });

    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Plain Activity.findViewById, typed by the caller's target; onViewChanged reaches it
        // through HasViews.
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters. The injector becomes the current notifier before injectDependencies
        // registers this listener, and the previous notifier is restored after super.onCreate.
        // Only then is the layout set, which fires onViewChanged through the injector.
        OnViewChangedNotifier previousEventsDispatcher = OnViewChangedNotifier.replaceNotifier(injector);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousEventsDispatcher);
        setContentView(R.layout.layout_act_orderdetail);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies after the parent call, so views are bound
        // whichever overload is used.
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extra so that a replacing intent updates orderCode. It does not reload the
        // displayed order by itself.
        readOrderCodeExtra();
    }

    /**
     * Intent builder aimed at OrderDetailActivity_. Its extra key must match the one
     * readOrderCodeExtra reads.
     */
    public static class OrderDetailActivityBuilder
            extends ActivityIntentBuilder<OrderDetailActivity_.OrderDetailActivityBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public OrderDetailActivityBuilder(Context context) {
            super(context, OrderDetailActivity_.class);
        }

        public OrderDetailActivity_.OrderDetailActivityBuilder orderCode(String orderCode) {
            // Stores the code under "orderCode", the key readOrderCodeExtra looks for.
            return super.extra("orderCode", orderCode);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks the starter in order: support fragment, then framework fragment, then an
            // Activity context. A context that is not an Activity gets a plain startActivity, so
            // requestCode is dropped and no result comes back.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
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
