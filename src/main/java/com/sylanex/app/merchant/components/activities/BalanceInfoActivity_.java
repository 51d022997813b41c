/*
 * Subclass of BalanceInfoActivity, built on AndroidAnnotations, that injects the account and shop
 * providers, binds the views and click handlers, and places each step on a thread. onCreate
 * injects both providers before the base onCreate runs. Setting the layout then fires
 * onViewChanged, which binds the views, attaches the click handlers and calls init. loadShop and
 * fetchBalance run on a background executor, while showLoadingAndLoad and showBalanceInfo are
 * posted to the main thread. A nested intent builder starts the screen.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.entities.BaseModel;
import com.sylanex.app.merchant.entities.merchant.BalanceInfoEntity;
import com.sylanex.app.merchant.merchant.AccountProvider;
import com.sylanex.app.merchant.trace.TraceApiProvider;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BalanceInfoActivity_
    extends BalanceInfoActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    /**
     * Used by other screens as BalanceInfoActivity_.intent(context).start().
     */
    public static BalanceInfoActivity_.BalanceInfoIntentBuilder intent(Context context) {
        return new BalanceInfoActivity_.BalanceInfoIntentBuilder(context);
    }

    /**
     * Runs before super.onCreate, so both providers are present before init calls them.
     */
    private void initAnnotations(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        merchantService = AccountProvider.getInstance(this);
        shopRepository = TraceApiProvider.getInstance(this);
    }

    @Override
    public void setContentView(int layoutResID) {

        super.setContentView(layoutResID);
        // Each setContentView variant notifies the listeners, so replacing the content rebinds the
        // views and runs init again, which reloads the balance and the shop.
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
        // This activity's notifier is swapped in only around injection and the base onCreate; the
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewHelper);
        initAnnotations(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last is what fires onViewChanged and so the first load.
        setContentView(R.layout.layout_act_balance_info);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        detailLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_detailed));
        recordLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_record));
        availableAmountView = ((TextView) hasViews.internalFindViewById(R.id.textview_Availableamount));
        problemView = ((TextView) hasViews.internalFindViewById(R.id.textview_problem));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        settlementPriceView = ((TextView) hasViews.internalFindViewById(R.id.textview_settlementprice));
        withdrawButton = ((Button) hasViews.internalFindViewById(R.id.button_withdrawals));
        leftContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.layout_leftcontainer));
        // Each handler is attached only when its view was found. The withdraw button opens the
        // withdrawal list, the detail and record rows open their own screens, and the problem text
        // opens help.
        if (withdrawButton != null) {
            withdrawButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BalanceInfoActivity_.this.openAccountList();
                }

            }
            );
        }
        if (detailLayout != null) {
            detailLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BalanceInfoActivity_.this.openIncomeDetail();
                }

            }
            );
        }
        if (recordLayout != null) {
            recordLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BalanceInfoActivity_.this.openPresentRecord();
                }

            }
            );
        }
        if (problemView != null) {
            problemView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BalanceInfoActivity_.this.onHelpClick();
                }

            }
            );
        }
        // init comes after binding because it writes the title and the back handler into the bound
        // views.
        init();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a wrong view type fails only at the typed assignment in
        // onViewChanged.
        return ((T) findViewById(id));
    }

    @Override
    void loadShop() {
        // The shop load runs as a background task, and any exception from it goes to the default
        // uncaught handler.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("BalanceInfoActivity", 0, "") {


            @Override
            public void execute() {
                try {
                    BalanceInfoActivity_.super.loadShop();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        }
        );
    }

    @Override
    void showBalanceInfo(final BaseModel<BalanceInfoEntity> result) {
        // The balance texts are set on the main thread after the background fetch hands over its
        // result.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BalanceInfoActivity_.super.showBalanceInfo(result);
            }

        }
        , 0);
    }

    @Override
    void showLoadingAndLoad() {
        // Posted to the main thread so the loading dialog is created there. Because the task is
        // queued, it runs after init has returned, and it then starts the background fetch.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BalanceInfoActivity_.super.showLoadingAndLoad();
            }

        }
        , 0);
    }

    @Override
    void fetchBalance() {
        // The provider call runs off the main thread; showBalanceInfo then posts the result back
        // to it.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("BalanceInfoActivity", 0, "") {


            @Override
            public void execute() {
                try {
                    BalanceInfoActivity_.super.fetchBalance();
                } catch (Throwable exception) {
                    // An exception from the background work is reported through the default
                    // uncaught handler and is not lost.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        }
        );
    }

    public static class BalanceInfoIntentBuilder
        extends ActivityIntentBuilder<BalanceInfoActivity_.BalanceInfoIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public BalanceInfoIntentBuilder(Context context) {
            super(context, BalanceInfoActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Prefers a support fragment, then a platform fragment, then an Activity context, so
            // the result goes back to the caller. Any other context starts the screen without a
            // request code and gets no result.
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
