/*
 * Barcode scanning screen built on the barcodescanner library's CaptureManager and
 * DecoratedBarcodeView. initScanner creates the manager from the launching intent and starts
 * decoding. The resume, pause, destroy, state-saving and permission callbacks are forwarded to the
 * manager. The flashlight toggle keeps the icon's selection, its label and the torch in step.
 * captureManager is null until initScanner runs, so initScanner must run before onResume.
 */
package com.sylanex.app.merchant.components.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.components.BaseActivity;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class QRCodeActivity
        extends BaseActivity {

    FrameLayout leftContainer;

    TextView titleText;

    ImageView flashlightIcon;

    TextView flashlightText;

    DecoratedBarcodeView barcodeView;

    private CaptureManager captureManager;

    void initScanner() {
        captureManager = new CaptureManager(this, barcodeView);
        // Reads the scan options from the launching intent and its extras before decoding starts.
        captureManager.initializeFromIntent(getIntent(), getIntent().getExtras());
        bindBackClick(leftContainer);
        setTextFromRes(titleText, R.string.scanqrcode);
        captureManager.decode();
    }

    @SuppressLint("ServiceCast")
    void toggleFlashlight() {
        // The icon's selected state is the on/off flag. For example, selected=false leads to
        // setSelected(true), the closeflashlight label and setTorchOn. The next tap reverses all
        // three.
        boolean selected = flashlightIcon.isSelected();
        flashlightIcon.setSelected(!selected);
        flashlightText.setText(selected ? R.string.openflashlight : R.string.closeflashlight);
        if (!selected) {
            barcodeView.setTorchOn();
        } else {
            barcodeView.setTorchOff();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        captureManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        captureManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        captureManager.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        captureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Gives the barcode view the first chance at the key. If it returns true the event is
        // consumed; otherwise the default handling applies.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

}
