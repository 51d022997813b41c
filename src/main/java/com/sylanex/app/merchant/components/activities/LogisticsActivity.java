/*
 * Screen where the user enters a tracking number and courier company for an order and saves them.
 * setupViews adds a save button to the title bar, sizes the field icons, makes a tap on the
 * tracking field's right-hand icon open a barcode scanner, and starts loading the courier list.
 * onActivityResult writes a scanned code into the tracking field. Choosing a courier in
 * showCourierPicker puts its name in the text and its Id in the field's tag. Save checks both
 * fields, builds a LogisticsRequestEntity from orderCode, the tracking text and that tag, and
 * passes it to saveLogistics, whose reply goes to handleSaveResult.
 */
package com.sylanex.app.merchant.components.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.service.remote.OrderApi;
import com.sylanex.app.merchant.components.BaseActivity;
import com.sylanex.app.merchant.entities.BaseModel;
import com.sylanex.app.merchant.entities.account.LogisticsEntity;
import com.sylanex.app.merchant.entities.account.LogisticsRequestEntity;
import com.sylanex.app.merchant.entities.account.OrderResponseEntity;
import com.sylanex.app.merchant.utils.AppUtils;
import com.sylanex.app.merchant.utils.BaseSingleton;
import com.sylanex.app.merchant.utils.DrawableHelper;

import java.util.List;

public class LogisticsActivity extends BaseActivity {

    FrameLayout layout_leftcontainer;
    FrameLayout layout_rightcontainer;
    TextView tv_title;
    LinearLayout layout_menu;
    RelativeLayout layout_root;
    EditText edittext_logistics;
    EditText edittext_couriercompany;
    OrderApi logisticsService;
    BaseSingleton soundPlayer;
    DrawableHelper drawableHelper;

    /**
     * Filled by loadCouriers and indexed by the picker's first option. It stays null until that
     * load finishes.
     */
    List<LogisticsEntity> couriers;
    /**
     * The order the tracking details are saved against. LogisticsActivity_ reads it from the
     * "orderCode" extra.
     */
    String orderCode;

    /**
     * A null result is ignored. On success the screen returns RESULT_OK to its caller and closes;
     * otherwise the server Message is shown and the screen stays open.
     */
    void handleSaveResult(BaseModel<OrderResponseEntity> result){
        if(result != null){
            if(result.Result) {
                setResult(RESULT_OK);
                finish();
            } else {
                showToast(result.Message);
            }
        }
    }

    void saveLogistics(LogisticsRequestEntity logisticsRequestEntity){
        // Calls the remote API synchronously on the calling thread. LogisticsActivity_ moves this
        // onto a background task and moves handleSaveResult back onto the UI thread.
        BaseModel<OrderResponseEntity> result = logisticsService.updateLogistics(logisticsRequestEntity);
        handleSaveResult(result);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // parseActivityResult yields null for results that did not come from the scanner, and null
        // contents mean no code was returned. Only a real code plays the scan sound and fills the
        // tracking field.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scanResult != null && scanResult.getContents() != null) {
            soundPlayer.play(R.raw.scan);// 播放声音
            edittext_logistics.setText(scanResult.getContents());
        }
    }

    void setupViews(){
        pageName = "物流信息";
        requestTag="logisticsActivity";
        bindBackClick(layout_leftcontainer);
        setTextFromRes(tv_title,R.string.logisticsdetail);
        final TextView savetextView = new TextView(this);
        savetextView.setText(R.string.preservation);
        // Gives the tracking field a 25dp icon. The touch handler below treats compound drawable
        // index 2, the right-hand one, as the scan button.
        int scanIconSize = (int)AppUtils.dpToPx(this,25);
        drawableHelper.setDrawableBounds(edittext_logistics,scanIconSize,scanIconSize,2);
        savetextView.setTextColor(getColorCompat(R.color.white));
        savetextView.setGravity(Gravity.CENTER);
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        layout_rightcontainer.addView(savetextView, params);
        // The courier field icon is 10dp wide and 20dp tall.
        int courierIconWidth = (int)AppUtils.dpToPx(this,10);
        int courierIconHeight = (int)AppUtils.dpToPx(this,20);
        drawableHelper.setDrawableBounds(edittext_couriercompany,courierIconWidth,courierIconHeight,2);

        savetextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields must be non-empty before anything is sent. If either is empty, a
                // long toast is shown and the save stops.
                if(TextUtils.isEmpty(edittext_couriercompany.getText())) {
                    showLongToast(R.string.logisticsplease);
                    return;
                }
                if(TextUtils.isEmpty(edittext_logistics.getText())) {
                    showLongToast(R.string.couriercompanyplease);
                    return;
                }
                LogisticsRequestEntity logisticsRequestEntity = new LogisticsRequestEntity();
                logisticsRequestEntity.OrderCode = orderCode;
                logisticsRequestEntity.ExpressCode = edittext_logistics.getText().toString();
                // The tag holds the courier Id stored by showCourierPicker; nothing is parsed from
                // the text.
                logisticsRequestEntity.ExpressId = (Integer) edittext_couriercompany.getTag();
                saveLogistics(logisticsRequestEntity);
            }
        });

        edittext_logistics.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // a tap on the right-hand drawable opens the scanner
                boolean isClickImage = edittext_logistics.getCompoundDrawables()[2] != null
                        && (motionEvent.getX() > (edittext_logistics.getWidth() - edittext_logistics.getTotalPaddingRight()) && motionEvent.getX() < (edittext_logistics
                        .getWidth() - edittext_logistics.getPaddingRight()));
                // The hit area is the band between the drawable's left edge and the right padding.
                // For example, with width 300, total right padding 60 and right padding 10, x must
                // lie between 240 and 290. The scan starts only on ACTION_UP, so one tap starts
                // one scan.
                if (isClickImage && motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    AppUtils.createScanIntegrator(LogisticsActivity.this).initiateScan();
                }
                // The activity's onTouchEvent result is returned as this listener's consumed flag.
                return LogisticsActivity.super.onTouchEvent(motionEvent);
            }
        });
        // The courier load starts last, once the views are wired.
        loadCouriers();
    }

    void showCourierPicker(){
        OptionsPickerView pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes couriers directly, so the list must already be loaded and
                // unchanged since setPicker.
                final LogisticsEntity entity = couriers.get(options1);
                edittext_couriercompany.setText(entity.Name);
                edittext_couriercompany.setTag(entity.Id);
            }
        }).build();

        pickerView.setPicker(couriers);
        pickerView.show();
    }

    void loadCouriers(){
        // Replaces the whole list with the remote result. When called through LogisticsActivity_,
        // this happens on a background thread.
        couriers = logisticsService.getLogisticsCompanies();
    }
}
