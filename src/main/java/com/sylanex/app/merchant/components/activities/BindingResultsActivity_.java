/*
 * Subclass of BindingResultsActivity, built on AndroidAnnotations, that reads the account name
 * from the launching intent, binds the views and wires the confirm button. onCreate reads the
 * extra before the base onCreate runs. Setting the layout then fires onViewChanged, which binds
 * the views, attaches the button handler and calls init to show the account. The nested builder
 * stores the name under the "account" extra key, the same key readAccountFromIntent reads.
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
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylanex.app.merchant.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindingResultsActivity_
    extends BindingResultsActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    /**
     * Used by the caller to build the launch intent, usually followed by withAccount.
     */
    public static BindingResultsActivity_.BindingResultsIntentBuilder intent(Context context) {
        return new BindingResultsActivity_.BindingResultsIntentBuilder(context);
    }

    /**
     * Runs before super.onCreate, so accountName is set before init displays it.
     */
    private void initAnnotations(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readAccountFromIntent();
    }

    @Override
    public void setContentView(int layoutResID) {

        super.setContentView(layoutResID);
        // Each setContentView variant notifies the listeners, so replacing the content rebinds the
        // views and shows the account again.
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
        // This activity's notifier is swapped in only around reading the intent and the base
        // onCreate; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewHelper);
        initAnnotations(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.layout_act_binding_results);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        accountView = ((TextView) hasViews.internalFindViewById(R.id.textview_account));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        leftContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.layout_leftcontainer));
        {
            // This button is looked up only to attach its handler, so no field keeps it; tapping
            // it calls finishWithResult.
            View view = hasViews.internalFindViewById(R.id.button_withdrawals);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        BindingResultsActivity_.this.finishWithResult();
                    }

                }
                );
            }
        }
        // init runs after binding because showAccount writes into accountView.
        init();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Leaves accountName unchanged when there are no extras or no "account" key. A key that is
     * present with a null value sets it to null, and showAccount then skips it.
     */
    private void readAccountFromIntent() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("account")) {
                accountName = extras_.getString("account");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reads the extra again whenever a new intent is set; the text on screen changes only if
        // showAccount runs again.
        readAccountFromIntent();
    }

    public static class BindingResultsIntentBuilder
        extends ActivityIntentBuilder<BindingResultsActivity_.BindingResultsIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public BindingResultsIntentBuilder(Context context) {
            super(context, BindingResultsActivity_.class);
        }

        /**
         * Stores the name under the key readAccountFromIntent looks for; for example,
         * intent(context).withAccount(name).startForResult(code) lets the caller receive
         * RESULT_OK.
         */
        public BindingResultsActivity_.BindingResultsIntentBuilder withAccount(String accountName) {
            return super.extra("account", accountName);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Prefers a support fragment, then a platform fragment, then an Activity context, so
            // RESULT_OK from finishWithResult reaches the caller. Any other context starts the
            // screen without a request code and receives nothing.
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
