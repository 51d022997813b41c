/*
 * Shows the payout account that was just bound, prefixed by a label from resources, and closes
 * with RESULT_OK when the user confirms.
 */
package com.sylanex.app.merchant.components.activities;

import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.components.BaseActivity;

public class BindingResultsActivity extends BaseActivity {
    String accountName;
    TextView accountView;
    TextView titleView;
    FrameLayout leftContainer;

    void init(){
        requestTag = BindingResultsActivity.class.getSimpleName();
        pageName = "绑定结果";
        bindBackClick(leftContainer);
        setTextFromRes(titleView,R.string.presentaccount);
        showAccount();
    }

    void showAccount(){
        // Writes nothing when no account name was passed, so the layout's own text stays.
        if(!TextUtils.isEmpty(accountName)){
            StringBuilder builder = new StringBuilder(accountName);
            builder.insert(0,getString(R.string.boundalipayaccount));
            accountView.setText(builder);
        }
    }

    void finishWithResult(){
        setResult(RESULT_OK);
        finish();
    }
}
