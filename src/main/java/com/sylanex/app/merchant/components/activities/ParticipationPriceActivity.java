/*
 * Lets the merchant join a price comparison for one demand. submit sends the demand code and the
 * typed description through demandQuotationApi.saveRodding while a loading dialog shows. On
 * success it posts an Event_Rodding event on eventBus and closes without a transition animation.
 */
package com.sylanex.app.merchant.components.activities;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylanex.app.merchant.merchant.DemandQuotationApi;
import com.sylanex.app.merchant.appsys.EventMessage;
import com.sylanex.app.merchant.appsys.EventType;
import com.sylanex.app.merchant.components.BaseActivity;
import com.sylanex.app.merchant.entities.BaseModel;
import com.sylanex.app.merchant.entities.merchant.RoddingEntity;

/**
 * 参与比价
 */
public class ParticipationPriceActivity extends BaseActivity {

    LinearLayout container;
    TextView submitButton;
    EditText descriptionEdit;
    TextView titleView;
    TextView cancelText;


    /**
     * Sent as the DemandCode of each submission.
     */
    String demandCode;


    DemandQuotationApi demandQuotationApi;


    void initTitle() {
        requestTag = "ParticipationPriceActivity";
        pageName = "参与比价";
    }

    void close() {
        finish();
        // Zero animation resources make the screen close without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, 0);
        super.onBackPressed();
    }




    void submit() {
        RoddingEntity entity = new RoddingEntity();
        entity.DemandCode = demandCode;
        entity.Descrpition = descriptionEdit.getText().toString();

        submitRodding(entity);
    }

    void submitRodding(RoddingEntity entity) {
        // The dialog stays up until onRoddingResult dismisses it.
        showLoadingDialog().show();
        requestRodding(entity);
    }

    void requestRodding(RoddingEntity entity) {
        onRoddingResult(demandQuotationApi.saveRodding(entity));
    }

    void onRoddingResult(BaseModel entity) {
        // Dismissed first, so the dialog closes on success, on failure and on a null result alike.
        dismissLoadingDialog();
        if (entity != null) {
            if (entity.Result) {
                EventMessage eventMessage = new EventMessage<>();
                eventMessage.setEvent(EventType.Event_Rodding);
                // Lets subscribers on eventBus react to the new submission before this screen
                // closes.
                eventBus.post(eventMessage);
                finish();
                overridePendingTransition(0, 0);
            } else {
                showToast(entity.Message);
            }
        }
    }
}
