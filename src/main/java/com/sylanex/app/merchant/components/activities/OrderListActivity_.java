/*
 * Extends OrderListActivity to supply its injected state. onCreate registers this activity as the
 * view listener, obtains orderService from AppServiceLocator and reads the orderKey and
 * orderIconId extras, then sets the layout after super.onCreate. Every setContentView overload
 * notifies the listener, so onViewChanged binds the title, pager, containers and indicator and
 * only then calls initTitle, which needs them. OrderListIntentBuilder lets callers open the screen
 * with a chosen starting tab.
 */
package com.sylanex.app.merchant.components.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.service.remote.AppServiceLocator;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderListActivity_
  extends OrderListActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Collects this activity as a listener while onCreate has it swapped in, and fires it after each
   * setContentView.
   */
  private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

  public static OrderListActivity_.OrderListIntentBuilder intentBuilder(Context context) {
    return new OrderListActivity_.OrderListIntentBuilder(context);
  }

  private void initAnnotations(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    orderService = AppServiceLocator.getInstance(this);
    initExtras();
  }

  private void initExtras() {
    Intent intent_ = getIntent();
    // Missing extras or keys leave orderKey and orderIconId at 0, so the first tab is shown.
    Bundle extras_ = intent_.getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("orderKey")) {
        orderKey = extras_.getInt("orderKey");
      }
      if (extras_.containsKey("orderIconId")) {
        orderIconId = extras_.getInt("orderIconId");
      }
    }
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    titleView = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
    viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewpager_order));
    leftContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.layout_leftcontainer));
    rightContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.layout_rightcontainer));
    magicIndicator = ((MagicIndicator) hasViews.internalFindViewById(R.id.magicindicator_title));
    // Runs last because initTitle and setupContent use every view bound above.
    initTitle();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return ((T) findViewById(id));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped in only around initAnnotations and super.onCreate, so registrations
    // in that window go to this activity's notifier; the previous one is restored before the
    // layout is set.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
    initAnnotations(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout triggers notifyViewChanged, which leads to onViewChanged and then
    // initTitle.
    setContentView(R.layout.layout_act_orderlistitem);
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
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reads the extras for the new intent; the tabs already built are not rebuilt, so a changed
    // orderIconId does not move the pager.
    initExtras();
  }

  public static class OrderListIntentBuilder
    extends ActivityIntentBuilder<OrderListActivity_.OrderListIntentBuilder>
  {

    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    public OrderListIntentBuilder(Context context) {
      super(context, OrderListActivity_.class);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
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

    public OrderListActivity_.OrderListIntentBuilder setOrderIconId(int orderIconId) {
      // Stored under the key that initExtras reads back as the starting tab index.
      return super.extra("orderIconId", orderIconId);
    }

  }

}
