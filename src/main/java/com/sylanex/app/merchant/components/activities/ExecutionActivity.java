/*
 * Order execution screen: initTitles sets its page name and request tag, makes the left header
 * container go back and sets the title text.
 */
package com.sylanex.app.merchant.components.activities;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.components.BaseActivity;

public class ExecutionActivity extends BaseActivity {
    TextView titleView;
    FrameLayout leftContainer;

    void initTitles() {
        pageName = "订单执行";
        requestTag = "ExecutionActivity";

        bindBackClick(leftContainer);
        setText(titleView, getString(R.string.orderexecution));
    }
}
