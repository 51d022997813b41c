/*
 * Subclass of ImagePreviewActivity that reads the "startPosition" and "images" extras from the
 * launching intent, binds the preview views once the layout is set, and then calls initialize.
 * During onCreate it installs its own notifier and registers itself as the view-change listener
 * before the superclass runs. Setting the layout fires the notifier, which reaches onViewChanged,
 * so extras are always loaded before initialize sees them. The nested IntentBuilder writes the
 * same two extra keys and picks a launcher for startForResult.
 */
package com.sylanex.app.merchant.components.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.entities.ImagesModel;
import com.jude.rollviewpager.RollPagerView;

public final class ImagePreviewActivity_
        extends ImagePreviewActivity
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {


    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in around init_ and super.onCreate so that
        // registerOnViewChangedListener in init_ attaches this activity to its own notifier. The
        // previous notifier is restored afterwards.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate. This call triggers notifyViewChanged and
        // then onViewChanged, which runs initialize with the extras already in place.
        setContentView(com.sylanex.app.merchant.R.layout.layout_act_image_preview);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so replacing the content later runs
        // onViewChanged again, rebinding the fields and calling initialize a second time.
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
        loadIntentExtras();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Extras are re-read when the intent is replaced. A key missing from the new intent leaves
        // the earlier field value as it was.
        loadIntentExtras();
    }

    private void loadIntentExtras() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        // With no extras bundle, or a missing key, the matching field is not assigned here.
        if (extras_ != null) {
            if (extras_.containsKey("startPosition")) {
                initialPosition = extras_.getInt("startPosition");
            }
            if (extras_.containsKey("images")) {
                images = ((ImagesModel) extras_.getSerializable("images"));
            }
        }
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // Each view is looked up by id in the current content. An id missing from the layout
        // leaves the field null.
        backImage = ((ImageView) hasViews.internalFindViewById(R.id.image_left));
        pageIndicator = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        rollPager = ((RollPagerView) hasViews.internalFindViewById(R.id.rollpageview_images));
        backContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.layout_leftcontainer));
        container = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_header_container));
        // initialize runs only after all five view fields have been assigned.
        initialize();
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(int viewId) {
        // The cast is unchecked, so a view of the wrong type fails with a ClassCastException at
        // the caller's assignment rather than here.
        return ((T) findViewById(viewId));
    }

    public static ImagePreviewActivity_.IntentBuilder intentBuilder(Context context) {
        return new ImagePreviewActivity_.IntentBuilder(context);
    }

    public static class IntentBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<ImagePreviewActivity_.IntentBuilder> {

        private android.app.Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {

            super(context, ImagePreviewActivity_.class);
        }

        @Override()
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // The launcher is chosen in order: support fragment, then platform fragment, then an
            // Activity context. A plain Context cannot receive a result, so it falls back to
            // startActivity and requestCode is dropped. The support-fragment path does not pass
            // lastOptions.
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

        public ImagePreviewActivity_.IntentBuilder setImages(ImagesModel images) {
            // These keys must match the ones read in loadIntentExtras, or the preview starts
            // without that value.
            return super.extra("images", images);
        }

        public ImagePreviewActivity_.IntentBuilder setStartPosition(int startPosition) {
            return super.extra("startPosition", startPosition);
        }

    }

}
