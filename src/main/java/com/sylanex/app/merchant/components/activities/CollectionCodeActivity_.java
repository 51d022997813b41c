/*
 * Subclass of CollectionCodeActivity that injects the key-value store and image loader, then sets
 * the layout so onViewChanged can bind the views and call initPageInfo. onCreate makes this
 * instance's notifier current while injecting and running the parent onCreate, then restores the
 * previous one before the layout is set.
 */
package com.sylanex.app.merchant.components.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.utils.AppDrawableHelper;
import com.sylanex.app.merchant.utils.AppStore;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CollectionCodeActivity_
    extends CollectionCodeActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    /**
     * Runs before the parent onCreate, so shopStore and imageLoader are ready when setupViews
     * reads the stored shop.
     */
    private void injectServices(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        shopStore = AppStore.getInstance(this);
        imageLoader = AppDrawableHelper.getInstance(this);
    }

    /**
     * Binds every view field before initPageInfo runs, since setupViews uses all of them; an id
     * missing from the layout leaves its field null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        qrContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_header_container));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        merchantNameView = ((TextView) hasViews.internalFindViewById(R.id.textview_merchantname));
        qrImageView = ((ImageView) hasViews.internalFindViewById(R.id.iv_collection));
        leftContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.layout_leftcontainer));
        qrLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_collection_code));
        initPageInfo();
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * setContentView comes last, so onViewChanged runs with services already injected.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        injectServices(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
        setContentView(R.layout.layout_act_collection_code);
    }

    /**
     * Notifies after the parent sets the layout, so findViewById can see the new views.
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

}
