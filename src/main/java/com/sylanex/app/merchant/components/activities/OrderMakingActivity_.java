/*
 * Extends OrderMakingActivity to supply its dependencies, views and threading. onCreate injects
 * orderService and viewStyler, reads the orderCode extra, then sets the layout. onViewChanged
 * binds the form fields, hooks the time field to showDatePicker and the create button to
 * submitOrder, and calls initTitle. createOrder, updateOrder and loadOrderDetail are moved onto
 * BackgroundExecutor, and the handlers they call (onCreateResult, onUpdateResult and
 * fillOrderDetail) are posted back to the UI thread, so the service calls run off the UI thread
 * while view updates run on it.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.service.remote.AppServiceLocator;
import com.sylanex.app.merchant.entities.BaseEntity;
import com.sylanex.app.merchant.entities.BaseModel;
import com.sylanex.app.merchant.entities.account.FictitiousOrderEntity;
import com.sylanex.app.merchant.entities.account.FictitiousOrderInfoEntity;
import com.sylanex.app.merchant.entities.account.OrderDetailEntity;
import com.sylanex.app.merchant.utils.AppDrawableHelper;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderMakingActivity_
  extends OrderMakingActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

  public static OrderMakingActivity_.OrderMakingIntentBuilder intentBuilder(Context context) {
    return new OrderMakingActivity_.OrderMakingIntentBuilder(context);
  }

  /**
   * Runs before super.onCreate and before the layout, so orderCode and both services are ready
   * when initTitle runs from onViewChanged.
   */
  private void initAnnotations(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    orderService = AppServiceLocator.getInstance(this);
    viewStyler = AppDrawableHelper.getInstance(this);
    initExtras();
  }

  private void initExtras() {
    Intent intent_ = getIntent();
    Bundle extras_ = intent_.getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("orderCode")) {
        orderCode = extras_.getString("orderCode");
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Registrations during initAnnotations and super.onCreate go to this activity's notifier; the
    // previous notifier is restored before setContentView fires this one.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
    initAnnotations(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.layout_act_fictitiousorder);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    viewNotifier.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    viewNotifier.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    viewNotifier.notifyViewChanged(this);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return ((T) findViewById(id));
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reads orderCode for a new intent; an order already loaded is not reloaded.
    initExtras();
  }

  @Override
  void onUpdateResult(final BaseEntity entity) {
    // Called from the background request; posting with no delay runs the base handler, which shows
    // toasts and may finish, on the UI thread.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        OrderMakingActivity_.super.onUpdateResult(entity);
      }

    }, 0L);
  }

  @Override
  void onCreateResult(final BaseModel<FictitiousOrderEntity> entity) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        OrderMakingActivity_.super.onCreateResult(entity);
      }

    }, 0L);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    amountEdit = ((EditText) hasViews.internalFindViewById(R.id.edittext_amout));
    mobileEdit = ((EditText) hasViews.internalFindViewById(R.id.edittext_mobile));
    remarksEdit = ((EditText) hasViews.internalFindViewById(R.id.edittext_remarks));
    timeEdit = ((EditText) hasViews.internalFindViewById(R.id.edittext_time));
    firstPayEdit = ((EditText) hasViews.internalFindViewById(R.id.edittext_firstpay));
    customerNameEdit = ((EditText) hasViews.internalFindViewById(R.id.edittext_customername));
    commodityEdit = ((EditText) hasViews.internalFindViewById(R.id.edittext_commodity_description));
    leftContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.layout_leftcontainer));
    titleView = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
    createButton = ((Button) hasViews.internalFindViewById(R.id.button_create));
    // The null checks let a layout without the time field or the button still bind.
    if (timeEdit!= null) {
      timeEdit.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          OrderMakingActivity_.this.showDatePicker();
        }

      }
      );
    }
    if (createButton!= null) {
      createButton.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          OrderMakingActivity_.this.submitOrder();
        }

      }
      );
    }
    // Called after all views and listeners are set, because initTitle writes to them and may start
    // loadOrderDetail.
    initTitle();
  }

  @Override
  void createOrder(final FictitiousOrderInfoEntity entity) {
    // Each task uses the id "OrderMakingActivity", no delay and an empty serial; the base method
    // calls orderService and then onCreateResult, which this class posts back to the UI thread.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("OrderMakingActivity", 0L, "") {


      @Override
      public void execute() {
        try {
          OrderMakingActivity_.super.createOrder(entity);
        } catch (Throwable e) {
          // Any failure in the task is passed to the default uncaught-exception handler instead of
          // being lost inside the executor.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  void loadOrderDetail(final String orderCode) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("OrderMakingActivity", 0L, "") {


      @Override
      public void execute() {
        try {
          // The base method fetches the order detail and passes it to fillOrderDetail, which is
          // overridden below to run on the UI thread.
          OrderMakingActivity_.super.loadOrderDetail(orderCode);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  void updateOrder(final FictitiousOrderInfoEntity entity) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("OrderMakingActivity", 0L, "") {


      @Override
      public void execute() {
        try {
          // Sends the edited order; the response reaches onUpdateResult on the UI thread.
          OrderMakingActivity_.super.updateOrder(entity);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  void fillOrderDetail(final OrderDetailEntity entity) {
    // The entity arrives from the background load, so the field updates are posted to the UI
    // thread.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        OrderMakingActivity_.super.fillOrderDetail(entity);
      }

    }, 0L);
  }

  public static class OrderMakingIntentBuilder
    extends ActivityIntentBuilder<OrderMakingActivity_.OrderMakingIntentBuilder>
  {

    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    public OrderMakingIntentBuilder(Context context) {
      super(context, OrderMakingActivity_.class);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Tries a support fragment first, then a platform fragment, then an Activity; with any other
      // Context no result can come back, so it only starts the activity.
      if (supportFragment != null) {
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

    public OrderMakingActivity_.OrderMakingIntentBuilder setOrderCode(String orderCode) {
      // Stored under the key initExtras reads; supplying it switches the screen to edit mode.
      return super.extra("orderCode", orderCode);
    }

  }

}
