/*
 * Subclass of AccountListOfCashActivity, built on AndroidAnnotations, that binds the views,
 * injects the account provider and decides which thread each step runs on. onCreate injects
 * merchantService, runs the base onCreate and then sets the layout. Setting the layout fires
 * onViewChanged, which looks up the views, attaches the click handlers and finally calls init.
 * fetchList and submitWithdrawals run on a background executor, while loadData, showAccountList
 * and onSubmitResult are posted to the main thread, so provider calls stay off the UI thread and
 * all view updates happen on it. A nested intent builder starts this screen.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.entities.BaseEntity;
import com.sylanex.app.merchant.entities.merchant.AccountListOfCashEntity;
import com.sylanex.app.merchant.merchant.AccountProvider;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AccountListOfCashActivity_
    extends AccountListOfCashActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * During onCreate this helper collects the activity as a listener, and every setContentView
     * notifies it.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    /**
     * Entry point for other screens, used as AccountListOfCashActivity_.intent(context).start().
     */
    public static AccountListOfCashActivity_.AccountListOfCashIntentBuilder intent(Context context) {
        return new AccountListOfCashActivity_.AccountListOfCashIntentBuilder(context);
    }

    /**
     * Runs before super.onCreate, so merchantService is set before anything in the base class can
     * use it.
     */
    private void initAnnotations(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        merchantService = AccountProvider.getInstance(this);
    }

    @Override
    public void setContentView(int layoutResID) {

        super.setContentView(layoutResID);
        // Each setContentView variant notifies the listeners, so replacing the content rebinds the
        // views and runs init again.
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is swapped in only around injection and the base onCreate, so
        // the activity registers with its own helper; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewHelper);
        initAnnotations(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last is what fires onViewChanged and so init, after merchantService
        // already exists.
        setContentView(R.layout.layout_act_accountlistofcash);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null for an id missing from the layout, and each click handler below is
        // attached only when its view was found.
        leftContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.layout_leftcontainer));
        rightContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.layout_rightcontainer));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        listView = ((ListView) hasViews.internalFindViewById(R.id.listview_withdrawals));
        checkedImage = ((ImageView) hasViews.internalFindViewById(R.id.imageview_checked));
        refreshLayout = ((PtrClassicFrameLayout) hasViews.internalFindViewById(R.id.ptrframelayout_refresh));
        checkedLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_checked));
        bottomLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_below));
        withdrawButton = ((Button) hasViews.internalFindViewById(R.id.button_withdrawals));
        if (withdrawButton != null) {
            withdrawButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AccountListOfCashActivity_.this.onWithdrawClick();
                }

            }
            );
        }
        if (checkedLayout != null) {
            checkedLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AccountListOfCashActivity_.this.toggleChecked();
                }

            }
            );
        }
        // init runs only after every field above is bound, since initViews writes into them.
        init();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a wrong view type fails only at the typed assignment in
        // onViewChanged.
        return ((T) findViewById(id));
    }

    @Override
    void loadData() {
        // Posts the base loadData to the main thread with no delay, so the loading dialog is
        // created there even when loadData is called from the background submit.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AccountListOfCashActivity_.super.loadData();
            }

        }
        , 0);
    }

    @Override
    void showAccountList(final List<AccountListOfCashEntity> list) {
        // showAccountList touches the adapter and views, so the list from the background fetch is
        // handed over to the main thread.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AccountListOfCashActivity_.super.showAccountList(list);
            }

        }
        , 0);
    }

    @Override
    void onSubmitResult(final BaseEntity result) {
        // Toasts are shown on the main thread, while submitWithdrawals calls this from a
        // background task.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AccountListOfCashActivity_.super.onSubmitResult(result);
            }

        }
        , 0);
    }

    @Override
    void fetchList() {
        // The provider call runs as a background task, and the base method then passes its result
        // to showAccountList, which posts back to the main thread.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("AccountListOfCashActivity", 0, "") {


            @Override
            public void execute() {
                try {
                    AccountListOfCashActivity_.super.fetchList();
                } catch (Throwable exception) {
                    // An exception from the background work is handed to the default uncaught
                    // handler together with the worker thread, so it is reported as an uncaught
                    // exception and is not lost.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        }
        );
    }

    @Override
    void submitWithdrawals(final List<AccountListOfCashEntity> checkedList) {
        // Submitting also runs off the main thread; inside it, onSubmitResult and loadData post
        // back to the main thread, and loadData then starts a new background fetch.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("AccountListOfCashActivity", 0, "") {


            @Override
            public void execute() {
                try {
                    AccountListOfCashActivity_.super.submitWithdrawals(checkedList);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        }
        );
    }

    public static class AccountListOfCashIntentBuilder
        extends ActivityIntentBuilder<AccountListOfCashActivity_.AccountListOfCashIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public AccountListOfCashIntentBuilder(Context context) {
            super(context, AccountListOfCashActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Prefers a support fragment, then a platform fragment, then an Activity context, so
            // the result goes back to whoever started the screen. Any other context starts the
            // screen without a request code and gets no result. Only the platform fragment path
            // and the Activity path pass lastOptions.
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
            // Lets the caller chain further actions on the same context after the launch.
            return new PostActivityStarter(context);
        }

    }

}
