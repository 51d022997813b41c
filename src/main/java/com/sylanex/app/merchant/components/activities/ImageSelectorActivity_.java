/*
 * Subclass of ImageSelectorActivity that sets imageLoader, reads the "showCamera" and
 * "selectingCount" extras, and clamps the count before any view exists. It then sets the layout,
 * which triggers onViewChanged to bind four views and call initTitle. Order matters: initViews
 * uses imageLoader, showCamera and selectingCount, so init_ must finish before setContentView. The
 * nested IntentBuilder writes the two extras and chooses how to start for a result.
 */
package com.sylanex.app.merchant.components.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.utils.ApplicationContextHolder;

public final class ImageSelectorActivity_
        extends ImageSelectorActivity
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {


    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap makes the listener registration in init_ attach to this activity's
        // notifier. The previous one is restored after super.onCreate.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, so initTitle and initViews run here with all
        // fields already prepared.
        setContentView(com.sylanex.app.merchant.R.layout.layout_act_image_selected);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        // imageLoader must be set before the layout is set, because initViews calls loadImages on
        // it.
        imageLoader = ApplicationContextHolder.getInstance(this);
        loadExtras();
        // Clamping after the extras are read turns a missing count (int default 0) or an invalid
        // one into 9 before the adapter is built.
        clampSelectingCount();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Only the extras are re-read here. clampSelectingCount is called only from init_.
        loadExtras();
    }

    private void loadExtras() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("showCamera")) {
                // Without this extra, showCamera stays false.
                showCamera = extras_.getBoolean("showCamera");
            }
            if (extras_.containsKey("selectingCount")) {
                // This value is clamped afterwards in init_.
                selectingCount = extras_.getInt("selectingCount");
            }
        }
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        leftContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.layout_leftcontainer));
        rightContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.layout_rightcontainer));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerview_images));
        // initTitle runs only after all four view fields are bound, since initViews uses each of
        // them.
        initTitle();
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(int viewId) {
        // The cast is unchecked; a type mismatch shows up as a ClassCastException at the
        // assignment in onViewChanged.
        return ((T) findViewById(viewId));
    }

    public static ImageSelectorActivity_.IntentBuilder intentBuilder(Context context) {
        return new ImageSelectorActivity_.IntentBuilder(context);
    }

    public static class IntentBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<ImageSelectorActivity_.IntentBuilder> {

        private android.app.Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {

            super(context, ImageSelectorActivity_.class);
        }

        @Override()
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // Same launcher order as startForResult elsewhere: support fragment, platform
            // fragment, Activity, then a plain Context. With a plain Context there is no result
            // and requestCode is ignored.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        android.support.v4.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        public ImageSelectorActivity_.IntentBuilder setSelectingCount(int selectingCount) {
            // The keys match those read in loadExtras.
            return super.extra("selectingCount", selectingCount);
        }

        public ImageSelectorActivity_.IntentBuilder setShowCamera(boolean showCamera) {
            return super.extra("showCamera", showCamera);
        }

    }

}
