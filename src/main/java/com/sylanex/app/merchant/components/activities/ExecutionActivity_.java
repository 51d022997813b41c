/*
 * Extends ExecutionActivity so that its title TextView and left FrameLayout are looked up as soon
 * as a layout is set, after which initTitles runs. During onCreate its own OnViewChangedNotifier
 * is made current, so registering this activity as a listener lands on it. Every setContentView
 * overload then fires that notifier, which calls onViewChanged. The nested IntentBuilder builds
 * the Intent that opens this class and chooses which object starts it.
 */
package com.sylanex.app.merchant.components.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylanex.app.merchant.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExecutionActivity_
  extends ExecutionActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
  
  public static IntentBuilder createIntentBuilder(Context paramContext)
  {
    return new IntentBuilder(paramContext);
  }
  
  private void injectExtras(Bundle paramBundle)
  {
    // Reads no extras; it only registers this activity with whichever notifier is current, which
    // onCreate has just set to viewInjector.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  @Override
  public void onViewChanged(HasViews paramHasViews)
  {
    this.titleView = ((TextView)paramHasViews.internalFindViewById(R.id.tv_title));
    this.leftContainer = ((FrameLayout)paramHasViews.internalFindViewById(R.id.layout_leftcontainer));
    // initTitles is called only after both fields are assigned, so it can use them; a layout
    // lacking either id leaves that field null.
    initTitles();
  }
  
  @Override
  public <T extends View> T internalFindViewById(int paramInt)
  {
    return findViewById(paramInt);
  }
  
  @Override
  public void onCreate(Bundle paramBundle)
  {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
    injectExtras(paramBundle);
    super.onCreate(paramBundle);
    // The previous notifier is restored before setContentView, so later registrations elsewhere do
    // not attach to this activity's notifier.
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.layout_act_execution);
  }
  
  @Override
  public void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    this.viewInjector.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View paramView)
  {
    super.setContentView(paramView);
    this.viewInjector.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    this.viewInjector.notifyViewChanged(this);
  }
  
  public static class IntentBuilder
    extends ActivityIntentBuilder<IntentBuilder>
  {
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;
    
    public IntentBuilder(Context paramContext)
    {
      super(paramContext, ExecutionActivity_.class);
    }
    
    @Override
    public PostActivityStarter startForResult(int paramInt)
    {
      // A support fragment is tried first, then a platform fragment, then an Activity context. A
      // plain Context cannot receive a result, so there the request code is dropped and the
      // activity is only started.
      if (this.supportFragment != null) {
        this.supportFragment.startActivityForResult(this.intent, paramInt);
      } else if (this.fragment != null) {
        this.fragment.startActivityForResult(this.intent, paramInt, this.lastOptions);
      } else if ((this.context instanceof Activity)) {
        ActivityCompat.startActivityForResult((Activity)this.context, this.intent, paramInt, this.lastOptions);
      } else {
        this.context.startActivity(this.intent, this.lastOptions);
      }
      return new PostActivityStarter(this.context);
    }
  }
}
