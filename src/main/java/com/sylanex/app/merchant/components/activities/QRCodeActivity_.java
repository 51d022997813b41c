/*
 * Subclass of QRCodeActivity that binds the views once onCreate sets the layout: the barcode view,
 * back container, title and the flashlight icon and label. It then attaches the flashlight click
 * handler and calls initScanner. It injects no services and adds no thread switching, so scanner
 * setup runs on the UI thread inside onCreate.
 */
package com.sylanex.app.merchant.components.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QRCodeActivity_
    extends QRCodeActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    public QRCodeActivity_() {
        super();
    }

    private void init_(Bundle savedInstanceState) {
        // Only registers for view-change callbacks; this screen has no service or extras to
        // inject.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // barcodeView must be bound before initScanner, which passes it to the CaptureManager.
        this.barcodeView = ((DecoratedBarcodeView) finder.internalFindViewById(R.id.decoratedbarcodeview));
        this.leftContainer = ((FrameLayout) finder.internalFindViewById(R.id.layout_leftcontainer));
        this.titleText = ((TextView) finder.internalFindViewById(R.id.tv_title));
        this.flashlightIcon = ((ImageView) finder.internalFindViewById(R.id.imageview_flashlight));
        this.flashlightText = ((TextView) finder.internalFindViewById(R.id.textview_flashlight));
        {
            View view = this.flashlightIcon;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        QRCodeActivity_.this.toggleFlashlight();
                    }

                }
                );
            }
        }
        // initScanner runs within setContentView during onCreate, so captureManager exists before
        // onResume forwards to it.
        this.initScanner();
    }

    @SuppressWarnings({
        "unchecked" ,
        "TypeParameterUnusedInFormals"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes the instance notifier current for registration, restores the previous one after
        // super.onCreate, then sets the layout, which triggers onViewChanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.layout_act_qr_code);
    }

    @Override
    public void setContentView(int layoutResID) {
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

}
