/*
 * Shows the details of one customer trace and reloads them when asked. initViews opens a loading
 * dialog and forces a remote load; refresh asks TraceApi for the trace with traceId and passes it
 * to showTrace, which closes the dialog and fills the text views. A bus event saying trace data
 * changed forces another load. The subclass CustomerInfoFragment_ runs refresh off the main
 * thread, posts showTrace back to it, and supplies traceId and the view fields.
 */
package com.sylanex.app.merchant.components.fragments;

import android.text.TextUtils;
import android.widget.TextView;

import com.sylanex.app.merchant.appsys.EventMessage;
import com.sylanex.app.merchant.appsys.EventType;
import com.sylanex.app.merchant.components.BaseFragment;
import com.sylanex.app.merchant.components.activities.CustomerEditActivity_;
import com.sylanex.app.merchant.entities.customermanager.TraceEntity;
import com.sylanex.app.merchant.trace.TraceApi;
import com.sylanex.app.merchant.utils.AppUtils;

import java.util.Date;

public class CustomerInfoFragment extends BaseFragment {

    /**
     * Read from the "traceId" argument in onCreate; stays 0 when the argument is absent.
     */
    int traceId;
    TextView nameView;
    TextView phoneView;
    TextView titleView;
    TextView bookDateView;
    TextView bookTimeView;
    TextView attendeeView;
    TextView placeNameView;
    TextView placeAddressView;
    TextView statusView;
    TraceApi traceRepository;

    void initTitle() {
        pageName = "\u5ba2\u6237\u4fe1\u606f";
        requestTag = "CustomerInfoFragment";
    }

    /**
     * Opens the edit screen for the same traceId that this screen shows.
     */
    void openEditor() {
        CustomerEditActivity_.supportIntentBuilder(this)
                .traceId(traceId)
                .start();

    }

    public void showTrace(TraceEntity entity) {
        // The dialog is closed first, so it goes away even when the load returns null.
        dismissLoadingDialog();
        // The load may return after the user left the screen and its views were dropped.
        if (entity != null && getView() != null) {
            nameView.setText(entity.Name);
            phoneView.setText(entity.Phone);
            titleView.setText(entity.Title);

            // An empty BookDate leaves both the date and time views as they were; a present one
            // fills both from the same parsed Date.
            if (!TextUtils.isEmpty(entity.BookDate)) {
                Date date = AppUtils.parseDateTime(entity.BookDate);
                bookDateView.setText(AppUtils.formatDate(date));
                bookTimeView.setText(AppUtils.formatTime(date));
            }

            // A count of 0 or less leaves the attendee view unchanged; appending "" turns the int
            // into text, so 12 shows as "12".
            if (entity.Attendee > 0) {
                attendeeView.setText(entity.Attendee + "");
            }

            placeNameView.setText(entity.PlaceName);
            placeAddressView.setText(entity.PlaceAddress);
            statusView.setText(entity.TraceStatusDes);
        }
    }

    public void refresh(boolean forceRemote) {
        // forceRemote is passed straight to getTrace; the call returns the entity that showTrace
        // then receives.
        TraceEntity entity = traceRepository.getTrace(traceId, forceRemote);
        showTrace(entity);
    }

    @Override
    public void initViews() {
        // The dialog opens before the first load, and refresh(true) forces a remote fetch every
        // time the views are set up.
        showLoadingDialog().show();
        refresh(true);
    }

    //Bus事件通知
    @Override
    protected void onBusEvent(EventMessage message) {
        if (message != null) {
            if (message.getEvent().equals(EventType.Event_UI_TraceDataChanged)) {
                //收到更新通知，强制重新加载客户信息
                refresh(true);
            }
        }
    }
}
