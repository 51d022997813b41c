/*
 * Extends LoginActivity to fill its services, bind its views and click handlers, and move its work
 * onto the right threads. onCreate injects the services, runs the base onCreate, then sets the
 * login layout. Setting the layout triggers onViewChanged, which looks up the input fields and
 * button, wires four click targets and finally calls initialize. login and loadSystemConfig run
 * the base methods on a background task, while handleLoginResult runs the base method on the UI
 * thread. A nested builder makes the Intent that starts this class and picks how to launch it for
 * a result.
 */
package com.sylanex.app.merchant.components.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.service.remote.AccountApiProvider;
import com.sylanex.app.merchant.service.config.SystemConfigSettings;
import com.sylanex.app.merchant.entities.BaseEntity;
import com.sylanex.app.merchant.entities.account.LoginRequestEntity;
import com.sylanex.app.merchant.utils.AppDrawableHelper;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_
    extends LoginActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one, so the listener registered in
        // injectServices attaches to onViewChangedNotifier_. The previous notifier is put back
        // right after super.onCreate, so other setup is not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        injectServices(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here, after the notifier is restored, fires onViewChangedNotifier_
        // and so runs onViewChanged, which binds views and calls initialize. Views are therefore
        // not bound yet while super.onCreate runs.
        setContentView(R.layout.layout_act_login);
    }

    /**
     * Fills the service fields before super.onCreate, so the base class can already use loginApi,
     * configProvider and drawableHelper there.
     */
    private void injectServices(Bundle savedInstanceState) {
        // Registers with whichever notifier onCreate made current, which is
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loginApi = AccountApiProvider.getInstance(this);
        configProvider = SystemConfigSettings.getInstance(this);
        drawableHelper = AppDrawableHelper.getInstance(this);
    }

    /**
     * Each setContentView overload notifies only after the content is in place, so onViewChanged
     * can find the views. Calling any of them again rebinds the fields and listeners and reruns
     * initialize.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void handleLoginResult(final BaseEntity entity) {
        // Posts the base handling to the UI thread with no delay, so a caller on a worker thread
        // can still reach the views. This method returns before the handling runs.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                LoginActivity_.super.handleLoginResult(entity);
            }
        }
        , 0);
    }

    @Override
    public void login(final LoginRequestEntity entity) {
        // Runs the base login on a background task tagged LoginActivity, so this call returns at
        // once and the request does not block the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("LoginActivity", 0, "") {


            public void execute() {
                try {
                    LoginActivity_.super.login(entity);
                } catch (final Throwable e) {
                    // A failure in the task is passed to the default uncaught exception handler
                    // rather than being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    void loadSystemConfig() {
        // Same background dispatch and error forwarding as login, applied to the base config load.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("LoginActivity", 0, "") {


            public void execute() {
                try {
                    LoginActivity_.super.loadSystemConfig();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts assume the layout's view types. A view absent from the layout leaves its field
        // null, and the null checks below then skip its listener.
        accountInput = ((EditText) hasViews.internalFindViewById(R.id.etAccount));
        passwordInput = ((EditText) hasViews.internalFindViewById(R.id.etPassword));
        loginButton = ((Button) hasViews.internalFindViewById(R.id.btnLogin));
        View view_forgetpassword = hasViews.internalFindViewById(R.id.tvForgetPassword);
        View view_textview_servicelink = hasViews.internalFindViewById(R.id.textview_servicelink);
        View view_textview_joinin = hasViews.internalFindViewById(R.id.textview_joinin);
        if (view_forgetpassword!= null) {
            view_forgetpassword.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    LoginActivity_.this.showCustomerService();
                }
            }
            );
        }
        if (loginButton!= null) {
            loginButton.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    LoginActivity_.this.submit();
                }
            }
            );
        }
        if (view_textview_servicelink!= null) {
            view_textview_servicelink.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    LoginActivity_.this.openServiceAgreement();
                }
            }
            );
        }
        if (view_textview_joinin!= null) {
            view_textview_joinin.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    LoginActivity_.this.openMerchantEnter();
                }
            }
            );
        }
        // Runs last, so initialize sees the bound fields and wired listeners.
        initialize();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's type, so a mismatch surfaces as a ClassCastException
        // where the result is used, not here.
        return ((T) findViewById(id));
    }

    public static LoginActivity_.LoginIntentBuilder intentBuilder(Context context) {
        return new LoginActivity_.LoginIntentBuilder(context);
    }

    public static class LoginIntentBuilder
        extends ActivityIntentBuilder<LoginActivity_.LoginIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public LoginIntentBuilder(Context context) {
            super(context, LoginActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launch target is chosen in order: support fragment, then framework fragment,
            // then an Activity context. A plain Context falls back to startActivity, which drops
            // the request code, so no result comes back.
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
