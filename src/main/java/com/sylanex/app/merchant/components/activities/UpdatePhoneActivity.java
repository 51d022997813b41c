/*
 * Sets both the page name and the request tag of the phone-update screen to the class's simple
 * name.
 */
package com.sylanex.app.merchant.components.activities;

import com.sylanex.app.merchant.components.BaseActivity;

public class UpdatePhoneActivity extends BaseActivity {

    void initPhoneTitle(){
        pageName = UpdatePhoneActivity.class.getSimpleName();
        requestTag = UpdatePhoneActivity.class.getSimpleName();
    }
}
