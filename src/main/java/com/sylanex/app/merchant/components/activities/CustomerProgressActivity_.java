/*
 * Adds view binding and intent handling to CustomerProgressActivity. During onCreate the traceId
 * extra is read before the layout is set. Setting the layout triggers onViewChanged, which binds
 * the header, tab labels, underlines and pager, routes both tab containers to onTabClick and then
 * calls initTitles. Because initTitles builds the fragments, they receive the traceId read
 * earlier. The nested builder starts this class and stores traceId under the same extra key that
 * readTraceId reads.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylanex.app.merchant.R;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CustomerProgressActivity_
    extends CustomerProgressActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Notifier that each setContentView overload reports to; onViewChanged is registered on it in
     * init_.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    public static CustomerProgressActivity_.ProgressIntentBuilder intent(Context context) {
        return new CustomerProgressActivity_.ProgressIntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs while this notifier is current, so the registration inside it attaches to
        // viewHelper.
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
        // Comes after super.onCreate, so binding and initTitles happen only once the base activity
        // has been created.
        setContentView(R.layout.layout_act_customer_progress);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Reads traceId here, before the layout is set, because the fragments are built from it
        // during onViewChanged.
        readTraceId();
    }

    /**
     * Without extras or the key, traceId keeps its current value, 0 on a fresh activity.
     */
    private void readTraceId() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("traceId")) {
            traceId = extras.getInt("traceId");
        }
    }

    /**
     * Notifying after the layout changes lets onViewChanged rebind fields to the new views.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    /**
     * Updates traceId from a replacement intent; fragments built earlier keep the id they were
     * built with.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readTraceId();
    }

    /**
     * Binds each field by id; an id missing from the layout leaves its field null.
     */
    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        leftContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.layout_leftcontainer));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        progressTab = ((TextView) hasViews.internalFindViewById(R.id.textview_customerprogress));
        infoTab = ((TextView) hasViews.internalFindViewById(R.id.textview_customerinfo));
        progressTabLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_progress));
        managerTabLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_manager));
        progressIndicator = hasViews.internalFindViewById(R.id.view_line_customerprogress);
        infoIndicator = hasViews.internalFindViewById(R.id.view_line_customerinfo);
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewpager_content));
        // Both tab containers share onTabClick, which tells them apart by the view passed in.
        if (progressTabLayout!= null) {
            progressTabLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CustomerProgressActivity_.this.onTabClick(view);
                }

            }
            );
        }
        if (managerTabLayout!= null) {
            managerTabLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CustomerProgressActivity_.this.onTabClick(view);
                }

            }
            );
        }
        // Runs after every field is assigned, which setupViews needs because it uses those views
        // without null checks.
        initTitles();
    }

    /**
     * Unchecked generic cast; the caller's expected view type is not verified here.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Builds the intent for CustomerProgressActivity_, with extras added before starting.
     */
    public static class ProgressIntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<CustomerProgressActivity_.ProgressIntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public ProgressIntentBuilder(Context context) {
            super(context, CustomerProgressActivity_.class);
        }

        /**
         * Stores the id under the key readTraceId looks for; omitting it leaves traceId at 0 in
         * the started screen.
         */
        public CustomerProgressActivity_.ProgressIntentBuilder traceId(int traceId) {
            return super.extra("traceId", traceId);
        }

        /**
         * Starts from the support fragment if set, then the framework fragment, then an Activity
         * context. Any other context gets a plain start with no result.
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

    }

}
