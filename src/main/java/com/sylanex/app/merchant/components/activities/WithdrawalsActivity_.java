/*
 * Concrete screen that binds the layout's views and click handlers, injects the two services, and
 * reroutes base methods onto threads. Service calls (loadAccountInfo, requestSms, bindAccount,
 * startCountdown) go to BackgroundExecutor, and view updates (fillAccountInfo, onSmsResult,
 * onBindResult, updateCountdown) go through UiThreadExecutor. Order matters: onCreate registers
 * this object as a view listener, then setContentView fires onViewChanged, which looks up views,
 * attaches listeners and only then calls initTitle and initViews. IntentBuilder starts the screen
 * for a result.
 */
package com.sylanex.app.merchant.components.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.merchant.AccountProvider;
import com.sylanex.app.merchant.trace.TraceApiProvider;
import com.sylanex.app.merchant.entities.BaseEntity;
import com.sylanex.app.merchant.entities.merchant.BankAcountInfoEntity;
import com.sylanex.app.merchant.entities.merchant.SendSmsEntity;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WithdrawalsActivity_ extends WithdrawalsActivity
        implements HasViews,
        OnViewChangedListener {
    /**
     * Holds the listeners registered during onCreate; notifyViewChanged calls each one's
     * onViewChanged with this activity as the view finder.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the static current notifier, so the registration inside
        // initServices lands on this activity's notifier; the previous notifier is restored after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        // Services are assigned before setContentView, so the initViews → loadAccountInfo call
        // triggered by view binding finds withdrawalService already set.
        this.initServices(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call triggers onViewChanged, so the views, listeners and first account load all
        // start here.
        setContentView(R.layout.layout_act_withdrawals);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewInjector.notifyViewChanged(this);
    }

    private void initServices(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        withdrawalService = AccountProvider.getInstance(this);
        shopService = TraceApiProvider.getInstance(this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        leftContainer = ((FrameLayout) finder.internalFindViewById(R.id.layout_leftcontainer));
        titleView = ((TextView) finder.internalFindViewById(R.id.tv_title));
        infoView = ((TextView) finder.internalFindViewById(R.id.textview_info));
        withdrawalsButton = ((Button) finder.internalFindViewById(R.id.button_withdrawals));
        identifyCodeButton = ((Button) finder.internalFindViewById(R.id.button_identifycode));
        accountEdit = ((EditText) finder.internalFindViewById(R.id.edittext_account));
        accountNameEdit = ((EditText) finder.internalFindViewById(R.id.edittext_accountname));
        identifyCodeEdit = ((EditText) finder.internalFindViewById(R.id.edittext_identifycode));
        // A button missing from the layout gets no listener, yet initTitle and initViews below
        // still run and use the other views.
        if (identifyCodeButton != null) {
            identifyCodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WithdrawalsActivity_.this.sendVerificationCode();
                }
            });
        }
        if (withdrawalsButton != null) {
            withdrawalsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WithdrawalsActivity_.this.submitWithdrawal();
                }
            });
        }

        // initTitle fills the title and the masked phone text before initViews starts the
        // background account load.
        this.initTitle();
        this.initViews();
    }

    @Override
    void loadAccountInfo() {
        // The super call skips this override and runs the base body on a background thread; any
        // Throwable is passed to the default uncaught exception handler instead of being lost on
        // the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("WithdrawalsActivity", 0, "") {
            @Override
            public void execute() {
                try {
                    WithdrawalsActivity_.super.loadAccountInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }
        });
    }

    @Override
    void updateCountdown(final int count) {
        // Needed because the countdown ticks on a java.util.Timer thread, and views may only be
        // changed on the UI thread; the delay of 0 posts it as soon as possible.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WithdrawalsActivity_.super.updateCountdown(count);
            }
        }, 0L);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: the type the caller expects decides it, so a view of the wrong
        // type fails with ClassCastException where the result is assigned.
        return (T) findViewById(id);
    }

    @Override
    void fillAccountInfo(final BankAcountInfoEntity result) {
        // Posts the loaded record to the UI thread because loadAccountInfo produced it on a
        // background thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WithdrawalsActivity_.super.fillAccountInfo(result);
            }
        }, 0L);
    }

    @Override
    void requestSms(final SendSmsEntity entity) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("WithdrawalsActivity", 0, "") {
            @Override
            public void execute() {
                try {
                    // The SMS request runs in the background, and its result comes back through
                    // onSmsResult below.
                    WithdrawalsActivity_.super.requestSms(entity);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void onSmsResult(final BaseEntity result) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread, so the timer field set inside the base method is written
                // on the same thread that sendVerificationCode checks it on.
                WithdrawalsActivity_.super.onSmsResult(result);
            }
        }, 0L);
    }

    @Override
    void onBindResult(final BaseEntity result) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // Posts to the UI thread because bindAccount delivers its result from a background
                // thread, and starting an activity and showing toasts belong on the UI thread.
                WithdrawalsActivity_.super.onBindResult(result);
            }
        }, 0L);
    }

    @Override
    void startCountdown() {
        // The base body only schedules the Timer and returns; the ticks then arrive on the Timer's
        // own thread, not on this executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("WithdrawalsActivity", 0, "") {
            @Override
            public void execute() {
                try {
                    WithdrawalsActivity_.super.startCountdown();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }
        });
    }

    @Override
    void bindAccount(final BankAcountInfoEntity entity) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("WithdrawalsActivity", 0, "") {
            @Override
            public void execute() {
                try {
                    // Saving the account runs in the background; its result reaches onBindResult,
                    // which posts back to the UI thread.
                    WithdrawalsActivity_.super.bindAccount(entity);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }
        });
    }

    public static class IntentBuilder extends ActivityIntentBuilder<WithdrawalsActivity_.IntentBuilder> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, WithdrawalsActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {

            if (this.supportFragment != null) {
                this.supportFragment.startActivityForResult(intent, requestCode);
            } else if (this.fragment != null) {
                this.fragment.startActivityForResult(intent, requestCode, this.lastOptions);
            } else if (this.context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) this.context), this.intent, requestCode, this.lastOptions);
            } else {
                // A plain Context can't receive results, so the request code is dropped here and
                // the screen is only started.
                this.context.startActivity(this.intent, this.lastOptions);
            }
            return new PostActivityStarter(this.context);
        }
    }
}
