/*
 * Subclass of ParticipationPriceActivity that supplies the wiring its base methods depend on.
 * During onCreate it fetches the DemandQuotationProvider instance and copies the DemandCode intent
 * extra into demandCode. Once the layout is set, it binds the description field, the cancel and
 * submit views and the root container, attaches their click handlers and then calls initTitle. It
 * moves requestRodding onto a BackgroundExecutor task and posts onRoddingResult and submitRodding
 * to the UI thread, so the base logic runs on its intended thread whatever thread calls it. The
 * nested IntentBuilder builds the launching Intent and carries the demand code as an extra.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.merchant.DemandQuotationProvider;
import com.sylanex.app.merchant.entities.BaseModel;
import com.sylanex.app.merchant.entities.merchant.RoddingEntity;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ParticipationPriceActivity_
    extends ParticipationPriceActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; every setContentView overload fires it, so onViewChanged
     * rebinds the view fields after any layout change.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    public ParticipationPriceActivity_() {
        super();
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just made
        // viewChangedNotifier_, so later setContentView calls reach onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // demandQuotationApi is assigned before super.onCreate, so base code run from onCreate can
        // already use it.
        demandQuotationApi = DemandQuotationProvider.getInstance(this);
        // Reading the extra here sets demandCode before super.onCreate runs and before any view
        // binding.
        readDemandCode();
    }

    /**
     * Copies the DemandCode extra into demandCode. With no extras bundle, or no such key, the
     * field keeps its current value, so a new intent without the key does not clear it.
     */
    private void readDemandCode() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("DemandCode")) {
                demandCode = extras_.getString("DemandCode");
            }
        }
    }

    @Override
    void onRoddingResult(final BaseModel model) {
        // Posts the base handler to the main thread with zero delay, so a caller on a worker
        // thread still has the base code touch views on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ParticipationPriceActivity_.super.onRoddingResult(model);
            }

        }
        , 0);
    }

    @Override
    void submitRodding(final RoddingEntity entity) {
        // Like onRoddingResult, this defers the base submit to the UI thread rather than running
        // it on the calling thread.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ParticipationPriceActivity_.super.submitRodding(entity);
            }

        }
        , 0);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Looks up views by id in the current layout. An id that is missing yields null, and the
        // null checks below then skip that listener.
        this.descriptionEdit = ((EditText) finder.internalFindViewById(R.id.edittext_content));
        this.cancelText = ((TextView) finder.internalFindViewById(R.id.textview_cancle));
        this.submitButton = ((TextView) finder.internalFindViewById(R.id.textview_submit));
        this.container = ((LinearLayout) finder.internalFindViewById(R.id.layout_root));
        {
            // Tapping the root container or the cancel text both call close(), so either one
            // dismisses the screen.
            View view = this.container;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        ParticipationPriceActivity_.this.close();
                    }

                }
                );
            }
        }
        {
            View view = this.cancelText;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        ParticipationPriceActivity_.this.close();
                    }

                }
                );
            }
        }
        {
            View view = this.submitButton;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        ParticipationPriceActivity_.this.submit();
                    }

                }
                );
            }
        }
        // initTitle runs last so it sees every field bound above.
        this.initTitle();
    }

    @Override
    void requestRodding(final RoddingEntity entity) {
        // Runs the base request off the UI thread on a task tagged ParticipationPriceActivity with
        // zero delay. Any Throwable is handed to the default uncaught exception handler instead of
        // being swallowed by the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("ParticipationPriceActivity", 0, "") {


            public void execute() {
                try {
                    ParticipationPriceActivity_.super.requestRodding(entity);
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
        // Unchecked cast: the type the caller expects must match the view at that id, or a
        // ClassCastException surfaces at the caller's assignment.
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters. The instance notifier becomes current before init_, so registration
        // lands on it. The previous notifier is restored after super.onCreate. setContentView
        // comes last and triggers onViewChanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.layout_act_participation_price);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Fires the notifier after the content is set, so the view fields match whichever layout
        // was applied.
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

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads DemandCode so that a new intent delivered to an existing instance updates
        // demandCode.
        super.setIntent(newIntent);
        readDemandCode();
    }

    public static ParticipationPriceActivity_.IntentBuilder intentBuilder(Context context) {
        return new ParticipationPriceActivity_.IntentBuilder(context);
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<ParticipationPriceActivity_.IntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, ParticipationPriceActivity_.class);
        }

        /**
         * Picks the launch target in order: support fragment, then platform fragment, then the
         * context as an Activity. A non-Activity context cannot return a result, so it starts
         * without a request code. Neither fragment field is set by this builder's constructor, so
         * builders from intentBuilder(Context) take the context branches.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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

        public ParticipationPriceActivity_.IntentBuilder demandCode(String demandCode) {
            // Stores the code under the same DemandCode key that readDemandCode looks for.
            return super.extra("DemandCode", demandCode);
        }

    }

}
