/*
 * Form for creating a manual order or, when an orderCode extra is supplied, editing an existing
 * one. initTitle wires the screen and, in edit mode, starts loadOrderDetail, whose result
 * fillOrderDetail copies into the fields while locking the mobile field. The time field opens a
 * date picker and keeps the chosen Date in its tag. submitOrder validates the amount, mobile and
 * deposit, packs the non-empty fields into a FictitiousOrderInfoEntity and sends it to createOrder
 * or updateOrder depending on orderCode. The matching result handler then finishes the screen on
 * success or shows the server message.
 */
package com.sylanex.app.merchant.components.activities;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.service.remote.OrderApi;
import com.sylanex.app.merchant.components.BaseActivity;
import com.sylanex.app.merchant.entities.BaseEntity;
import com.sylanex.app.merchant.entities.BaseModel;
import com.sylanex.app.merchant.entities.account.FictitiousOrderEntity;
import com.sylanex.app.merchant.entities.account.FictitiousOrderInfoEntity;
import com.sylanex.app.merchant.entities.account.OrderDetailEntity;
import com.sylanex.app.merchant.entities.account.OrderItemEntity;
import com.sylanex.app.merchant.utils.AppUtils;
import com.sylanex.app.merchant.utils.DrawableHelper;

import java.util.Calendar;
import java.util.Date;

/**
 * 制作订单
 */

public class OrderMakingActivity extends BaseActivity {

    EditText amountEdit;
    EditText mobileEdit;
    EditText remarksEdit;
    EditText timeEdit;
    EditText firstPayEdit;
    EditText customerNameEdit;
    EditText commodityEdit;
    FrameLayout leftContainer;
    TextView titleView;
    Button createButton;

    /**
     * Used here only to size the drawable on the time field.
     */
    DrawableHelper viewStyler;
    OrderApi orderService;

    /**
     * Empty or null means create mode; otherwise it is the code of the order being edited, and it
     * is sent back on update.
     */
    String orderCode;

    void initTitle() {
        requestTag = "OrderMakingActivity";
        pageName = "创建虚拟订单";

        bindBackClick(leftContainer);
        setTextFromRes(titleView, R.string.createorderdetail);

        int width = (int) AppUtils.dpToPx(this, 20);
        // Sizes the drawable on the time field to a 20dp square through viewStyler.
        viewStyler.setDrawableBounds(timeEdit, width, width, 2);
        //如果订单code不为空，则为该订单进行编辑
        if (!TextUtils.isEmpty(orderCode)) {
            loadOrderDetail(orderCode);
        }
        // Each amount change overwrites the deposit field with the same text, so the deposit
        // defaults to the full amount; a deposit typed earlier is replaced by the next amount
        // edit.
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                firstPayEdit.setText(s.toString());
            }
        });
    }

    private TimePickerView createDatePicker(TimePickerView.OnTimeSelectListener listener) {
        TimePickerView pvTime;
        Calendar startDate = Calendar.getInstance();
        // The picker's earliest and default date is this moment tomorrow, with no upper bound; it
        // shows year through minute and hides seconds.
        startDate.add(Calendar.DATE, 1);
        pvTime = new TimePickerView.Builder(this, listener)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setRangDate(startDate, null)
                .build();
        pvTime.setDate(startDate);
        return pvTime;
    }

    void showDatePicker() {
        TimePickerView pvTime = createDatePicker(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                timeEdit.setText(AppUtils.formatDateWith(date, "yyyy-MM-dd HH:mm"));
                // The Date is kept in the tag because submitOrder builds BookTime from the tag,
                // not from the displayed text.
                timeEdit.setTag(date);
            }
        });
        // Reopening the picker starts from the previously chosen or loaded date instead of
        // tomorrow.
        Object dateFlag = timeEdit.getTag();
        if (dateFlag != null && dateFlag instanceof Date) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime((Date) dateFlag);
            pvTime.setDate(calendar);
        }
        pvTime.show();

    }

    void loadOrderDetail(String orderCode) {
        fillOrderDetail(orderService.getOrderDetail(orderCode));
    }

    void fillOrderDetail(OrderDetailEntity entity) {
        // A null result leaves the form unchanged.
        if (entity != null) {
            // In edit mode the customer's mobile number cannot be changed.
            setEditEnabled(mobileEdit, false);
            // Zero or negative amounts leave the field empty.
            if (entity.OrderAmount > 0) {
                amountEdit.setText(String.valueOf(entity.OrderAmount));

            }

            if (!TextUtils.isEmpty(entity.Distribution.ConsigneePhone)) {
                mobileEdit.setText(entity.Distribution.ConsigneePhone);
            }

            if (!TextUtils.isEmpty(entity.Remarks)) {
                remarksEdit.setText(entity.Remarks);
            }

            // Only the first item supplies the commodity name and the booking time.
            if (entity.Items != null && entity.Items.size() > 0 && !TextUtils.isEmpty(entity.Items.get(0).SkuName)) {
                commodityEdit.setText(entity.Items.get(0).SkuName);
            }

            if (!TextUtils.isEmpty(entity.ContactName)) {
                customerNameEdit.setText(entity.ContactName);
            }

            if (entity.Items != null && entity.Items.size() > 0) {
                OrderItemEntity orderItemEntity = entity.Items.get(0);
                if (orderItemEntity != null && !TextUtils.isEmpty(orderItemEntity.BookTime)) {
                    // The text is formatted for display, while the parsed Date goes into the tag
                    // that submitOrder reads.
                    timeEdit.setText(AppUtils.formatDateTimeString(orderItemEntity.BookTime));
                    timeEdit.setTag(AppUtils.parseDateTime(orderItemEntity.BookTime));
                }
            }

            if (!TextUtils.isEmpty(String.valueOf(entity.NeedPayOnLineAmount))) {
                // If the amount watcher is registered by now, setting the amount above also copied
                // it into the deposit field; this write replaces that copy with the loaded online
                // amount.
                firstPayEdit.setText(String.valueOf(entity.NeedPayOnLineAmount));
            }
        }
    }

    private void setEditEnabled(EditText editText, boolean enable) {
        // Disabling greys the background; enabling does not restore it.
        if (!enable) {
            editText.setBackgroundResource(R.color.grayCCCCCCCC);
        }
        editText.setFocusable(enable);
        editText.setFocusableInTouchMode(enable);
        editText.setClickable(enable);
    }

    void submitOrder() {
        // 0 means no validation error; the checks run in order and only the first failure is
        // reported.
        int msg = 0;
        if (TextUtils.isEmpty(amountEdit.getText())) {
            msg = R.string.pleaseorderprice;
        } else if (mobileEdit.getText().length() != 11) {
            msg = R.string.pleaseuserphone;
        } else if (!TextUtils.isEmpty(firstPayEdit.getText())
                && Float.parseFloat(amountEdit.getText().toString()) < Float.parseFloat(firstPayEdit.getText().toString())) {
            showToast(getString(R.string.prepaiderror));
            return;
        }

        if (msg > 0) {
            showLongToast(msg);
            return;
        }

        // Only non-empty fields are set, so blank fields keep the entity's defaults.
        FictitiousOrderInfoEntity entity = new FictitiousOrderInfoEntity();

        if (!TextUtils.isEmpty(amountEdit.getText().toString())) {
            entity.Amount = Float.parseFloat(amountEdit.getText().toString());
        }
        if (!TextUtils.isEmpty(mobileEdit.getText().toString())) {
            entity.Mobile = mobileEdit.getText().toString();
        }

        if (!TextUtils.isEmpty(remarksEdit.getText().toString())) {
            entity.Remarks = remarksEdit.getText().toString();
        }

        if (!TextUtils.isEmpty(orderCode)) {
            entity.OrderCode = orderCode;
        }

        if (!TextUtils.isEmpty(firstPayEdit.getText().toString())) {
            entity.FrontMoney = Float.parseFloat(firstPayEdit.getText().toString());
        }

        if (!TextUtils.isEmpty(customerNameEdit.getText().toString())) {
            entity.CustomerName = customerNameEdit.getText().toString();
        }

        if (!TextUtils.isEmpty(commodityEdit.getText().toString())) {
            entity.SkuName = commodityEdit.getText().toString();
        }

        // Typed time text without a Date tag is not sent.
        if (!TextUtils.isEmpty(timeEdit.getText().toString())) {
            Object tag = timeEdit.getTag();
            if (tag instanceof Date) {
                entity.BookTime = AppUtils.formatDateTime((Date) tag);
            }
        }

        //如果订单code为空的话则创建订单，否则编辑订单
        if (TextUtils.isEmpty(orderCode)) {
            createOrder(entity);
        } else {
            updateOrder(entity);
        }
    }

    void updateOrder(FictitiousOrderInfoEntity entity) {
        onUpdateResult(orderService.saveFictitiousOrderInfo(entity));
    }

    void onUpdateResult(BaseEntity entity) {
        if (entity != null) {
            if (entity.Result) {
                // Only a successful update reports RESULT_OK to the caller before closing;
                // onCreateResult finishes without setting a result.
                setResult(Activity.RESULT_OK);
                showLongToast(R.string.orderupdateok);
                finish();
            } else {
                showToast(entity.Message);
            }
        }
    }

    void createOrder(FictitiousOrderInfoEntity entity) {
        onCreateResult(orderService.addFictitiousOrder(entity));
    }

    void onCreateResult(BaseModel<FictitiousOrderEntity> entity) {
        // A null response is ignored and the screen stays open.
        if (entity == null) return;
        if (entity.Result) {
            showLongToast(R.string.createorderok);
            finish();
        } else {
            showToast(entity.Message);
        }
    }
}
