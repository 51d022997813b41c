/*
 * Extends HomeActivity with view binding, injection and threading. onCreate makes its own notifier
 * current while HomeActivity's onCreate runs, then sets layout_act_home. The resulting
 * onViewChanged binds the header and tab views, attaches tab click listeners, and runs initialize
 * and then initViews. The config provider and any linkModel extra are read before super.onCreate.
 * setupJPush and loadLatestVersion run on a background executor, while onLatestVersionLoaded is
 * posted back to the UI thread where its dialogs are built.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.components.views.StateImageView;
import com.sylanex.app.merchant.systemconfig.SystemConfigProvider;
import com.sylanex.app.merchant.entities.BaseModel;
import com.sylanex.app.merchant.entities.LinkModel;
import com.sylanex.app.merchant.entities.latestVersion.LatestVersionEntity;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeActivity_
  extends HomeActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
  
  public static IntentBuilder createIntentBuilder(Context paramContext)
  {
    return new IntentBuilder(paramContext);
  }
  
  private void injectExtras(Bundle paramBundle)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Set before super.onCreate and before any layout, so configRepository is ready when
    // initialize later runs setupJPush and loadLatestVersion.
    this.configRepository = SystemConfigProvider.getInstance(this);
    readIntentExtras();
  }
  
  private void readIntentExtras()
  {
    Bundle localBundle = getIntent().getExtras();
    // pendingLink changes only when the extra is present; without it the previous value is kept.
    if ((localBundle != null) && (localBundle.containsKey("linkModel"))) {
      this.pendingLink = ((LinkModel)localBundle.getSerializable("linkModel"));
    }
  }
  
  @Override
  void onLatestVersionLoaded(final BaseModel<LatestVersionEntity> paramBaseModel)
  {
    // Called from the background loadLatestVersion, so the dialog work is moved to the UI thread
    // with no delay.
    UiThreadExecutor.runTask("", new Runnable()
    {
        @Override
        public void run()
        {
            HomeActivity_.super.onLatestVersionLoaded(paramBaseModel);
        }
    }, 0L);
  }
  
  @Override
  public void onViewChanged(HasViews paramHasViews)
  {
    this.titleView = ((TextView)paramHasViews.internalFindViewById(R.id.tv_header));
    this.shopTab = ((StateImageView)paramHasViews.internalFindViewById(R.id.view_shop));
    this.mineTab = ((StateImageView)paramHasViews.internalFindViewById(R.id.view_mine));
    this.trainTab = ((StateImageView)paramHasViews.internalFindViewById(R.id.view_train));
    this.toolTab = ((StateImageView)paramHasViews.internalFindViewById(R.id.view_tool));
    this.tabBar = ((LinearLayout)paramHasViews.internalFindViewById(R.id.layout_tabbar));
    // Each click listener is attached only if its view exists; all four route to onTabClicked,
    // which tells the tabs apart by tag.
    if (this.shopTab != null) {
      this.shopTab.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramAnonymousView)
        {
          HomeActivity_.this.onTabClicked(paramAnonymousView);
        }
      });
    }
    if (this.mineTab != null) {
      this.mineTab.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramAnonymousView)
        {
          HomeActivity_.this.onTabClicked(paramAnonymousView);
        }
      });
    }
    if (this.trainTab != null) {
      this.trainTab.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramAnonymousView)
        {
          HomeActivity_.this.onTabClicked(paramAnonymousView);
        }
      });
    }
    if (this.toolTab != null) {
      this.toolTab.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramAnonymousView)
        {
          HomeActivity_.this.onTabClicked(paramAnonymousView);
        }
      });
    }
    // initialize needs the tab fields just bound; initViews follows it so the pending link opens
    // after the home tab is shown.
    initialize();
    initViews();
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
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.layout_act_home);
  }
  
  @Override
  void setupJPush()
  {
    // Runs off the UI thread under the HomeActivity tag; a failure is handed to the thread's
    // default uncaught-exception handler rather than being lost inside the executor.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("HomeActivity", 0L, "")
    {
      @Override
      public void execute()
      {
        try
        {
          HomeActivity_.super.setupJPush();
          return;
        }
        catch (Throwable localThrowable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }
  
  @Override
  void loadLatestVersion()
  {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("HomeActivity", 0L, "")
    {
      @Override
      public void execute()
      {
        try
        {
          // Same background pattern; the result reaches the UI thread through the overridden
          // onLatestVersionLoaded.
          HomeActivity_.super.loadLatestVersion();
          return;
        }
        catch (Throwable localThrowable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }
  
  @Override
  public void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    // Each layout change binds all views again and reruns initialize and initViews through
    // onViewChanged.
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
  
  @Override
  public void setIntent(Intent paramIntent)
  {
    super.setIntent(paramIntent);
    // Keeps pendingLink in step with a replaced intent.
    readIntentExtras();
  }
  
  public static class IntentBuilder
    extends ActivityIntentBuilder<IntentBuilder>
  {
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;
    
    public IntentBuilder(Context paramContext)
    {
      super(paramContext, HomeActivity_.class);
    }
    
    public IntentBuilder withLinkModel(LinkModel paramLinkModel)
    {
      // Stores the link under the linkModel key that readIntentExtras and onNewIntent read.
      return super.extra("linkModel", paramLinkModel);
    }
    
    @Override
    public PostActivityStarter startForResult(int paramInt)
    {
      // Same launcher order: support fragment, platform fragment, Activity, then a plain start
      // without a result.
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
