/*
 * Form for adding a progress entry to a customer trace: the user picks a status from a list loaded
 * through TraceApi and types a remark. submit builds a TraceLogRequestEntity from these and passes
 * it to saveLog. saveLog calls the API and hands the response to handleSaveResult. On success the
 * screen sets RESULT_OK, posts Event_UI_TraceDataChanged on the event bus and closes; on failure
 * it shows the server message. The API calls here block, so callers must run them off the UI
 * thread.
 */
package com.sylanex.app.merchant.components.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.appsys.EventMessage;
import com.sylanex.app.merchant.appsys.EventType;
import com.sylanex.app.merchant.components.BaseActivity;
import com.sylanex.app.merchant.entities.BaseEntity;
import com.sylanex.app.merchant.entities.KeyValueItem;
import com.sylanex.app.merchant.entities.customermanager.TraceLogRequestEntity;
import com.sylanex.app.merchant.entities.customermanager.TraceStatusEntity;
import com.sylanex.app.merchant.trace.TraceApi;
import com.sylanex.app.merchant.utils.AppUtils;
import com.sylanex.app.merchant.utils.DrawableHelper;

import java.util.ArrayList;
import java.util.List;

public class CustomerTraceActivity extends BaseActivity {

    int traceId;

    TraceApi traceApi;
    List<KeyValueItem> statusItems;

    EditText statusEdit;
    EditText describeEdit;
    TextView titleView;
    FrameLayout leftContainer;

    DrawableHelper drawableHelper;

    void initTitles() {
        requestTag = "CustomerTraceActivity";
        pageName = "客户跟踪";

        // Converts 16 dp to whole pixels for the status field's icon bounds.
        int iconSize = (int)AppUtils.dpToPx(this, 16.0F);
        drawableHelper.setDrawableBounds(statusEdit, iconSize, iconSize, 2);
        bindBackClick(leftContainer);
        setText(titleView, getString(R.string.newcustomerprogress));

        // Called through the instance, so a subclass override of loadStatusItems applies here too.
        loadStatusItems();
    }

    void loadStatusItems(){
        // A null response leaves statusItems null, which makes showStatusPicker do nothing.
        TraceStatusEntity entity = traceApi.getTraceStatus();
        if(entity != null) {
            // Filled first and then published, so the picker never sees a partial list.
            List<KeyValueItem> items = new ArrayList<>();
            items.addAll(entity.OnGoing);
            items.addAll(entity.Done);
            statusItems = items;
        }
    }

    /**
     * Nothing appears until the status list has loaded.
     */
    void showStatusPicker(){
        if(statusItems == null) return;

        OptionsPickerView pvOptions =
                new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int i, int i1, int i2, View view) {
                        // Only the first-level index is used. It indexes the combined list, so
                        // with 3 ongoing and 2 done items, index 3 is the first done item.
                        KeyValueItem item = statusItems.get(i);
                        if(item != null){
                            statusEdit.setText(item.Name);
                            // The chosen item is kept as the field's tag, and submit reads it back
                            // from there.
                            statusEdit.setTag(item);
                        }
                    }
                }).build();
        pvOptions.setPicker(statusItems);
        pvOptions.show();
    }

    void submit(){
        // The tag is set only by the picker, so typing in the field alone does not count as a
        // choice.
        KeyValueItem status = (KeyValueItem) statusEdit.getTag();
        if(status == null) {
            showToast("请选择状态"); return;
        }

        TraceLogRequestEntity entity = new TraceLogRequestEntity();
        // The remark may be empty; only the status is required.
        entity.Remark = describeEdit.getText().toString();
        if(status != null) entity.Status = status.Key;
        // The loading dialog stays up until handleSaveResult dismisses it.
        showLoadingDialog(getString(R.string.loading), null).show();
        saveLog(entity);
    }

    void saveLog(TraceLogRequestEntity request){
        // Blocking call that saves the entry under this screen's traceId.
        BaseEntity entity = traceApi.saveTraceLog(traceId, request);
        handleSaveResult(entity);
    }

    void handleSaveResult(BaseEntity entity){
        dismissLoadingDialog();
        // The dialog is dismissed first in every case; a null response ends here with no message
        // and the form stays open.
        if(entity == null) return;

        // On success the result, the bus event and finish all happen, in that order, in the same
        // UI step.
        if(entity.Result) {
            showLongToast(R.string.success);
            setResult(RESULT_OK);

            EventMessage message = new EventMessage<>();
            message.setEvent(EventType.Event_UI_TraceDataChanged);
            eventBus.post(message);
            finish();
        }
        else
            showToast(entity.Message);
    }
}
