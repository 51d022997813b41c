/*
 * Subclass of SettingActivity that assigns AccountApiProvider's instance to settingService during
 * onCreate. Once the layout is set, it binds the back container, title, version text and version
 * row, and attaches click handlers for exit, password change and the version row. It then calls
 * initViews. logout is moved onto a BackgroundExecutor task, and handleLogoutResult is posted back
 * to the UI thread. An exit tap therefore sends the request in the background and handles the
 * reply on the main thread. The nested IntentBuilder is created from a support fragment.
 */
package com.sylanex.app.merchant.components.activities;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.service.remote.AccountApiProvider;
import com.sylanex.app.merchant.entities.BaseEntity;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingActivity_
    extends SettingActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    public SettingActivity_() {
        super();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // settingService must be set before any logout call, since the base logout uses it
        // directly.
        settingService = AccountApiProvider.getInstance(this);
    }

    @Override
    void handleLogoutResult(final BaseEntity result) {
        // The base logout calls this from the background task; posting moves the toast, preference
        // write, navigation and finish onto the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                SettingActivity_.super.handleLogoutResult(result);
            }

        }
        , 0);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.leftContainer = ((FrameLayout) finder.internalFindViewById(R.id.layout_leftcontainer));
        this.titleText = ((TextView) finder.internalFindViewById(R.id.tv_title));
        this.versionText = ((TextView) finder.internalFindViewById(R.id.textview_version));
        this.versionLayout = ((LinearLayout) finder.internalFindViewById(R.id.layout_vision));
        // The exit button and password row are looked up as local views because they are needed
        // only for their listeners.
        View viewBtnExit = finder.internalFindViewById(R.id.btn_exit);
        View viewLayoutUpdatePassword = finder.internalFindViewById(R.id.layout_update_password);
        if (viewBtnExit!= null) {
            viewBtnExit.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    SettingActivity_.this.onExitClick();
                }

            }
            );
        }
        if (viewLayoutUpdatePassword!= null) {
            viewLayoutUpdatePassword.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    SettingActivity_.this.openUpdatePassword();
                }

            }
            );
        }
        // The version row gets a listener, but onVersionClick does nothing, so a tap has no
        // effect.
        if (versionLayout!= null) {
            versionLayout.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    SettingActivity_.this.onVersionClick();
                }

            }
            );
        }
        // initViews runs after binding because it writes to titleText and versionText.
        this.initViews();
    }

    @Override
    void logout() {
        // Sends the logout request on a task tagged SettingActivity. A Throwable goes to the
        // default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("SettingActivity", 0, "") {


            public void execute() {
                try {
                    SettingActivity_.super.logout();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @SuppressWarnings({
        "unchecked" ,
        "TypeParameterUnusedInFormals"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes the instance notifier current for init_'s registration, restores the previous one
        // after super.onCreate, then sets the layout, which triggers binding.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.layout_act_setting);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * The fragment must be attached: its getActivity() becomes the builder's context.
     */
    public static SettingActivity_.IntentBuilder intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new SettingActivity_.IntentBuilder(supportFragment);
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<SettingActivity_.IntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder(android.support.v4.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), SettingActivity_.class);
            this.supportFragment = supportFragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The constructor stores the support fragment, so startForResult delivers the result
            // to that fragment rather than to its activity.
            if (supportFragment!= null) {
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

    }

}
