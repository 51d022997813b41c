/*
 * Validates a password-change form and sends it. submitForm reads three fields and checks them in
 * a fixed order; the first failed check shows its message and stops. Only a passing form reaches
 * updatePassword, which calls accountApi and hands the response to showResult.
 */
package com.sylanex.app.merchant.components.activities;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.service.remote.AccountApi;
import com.sylanex.app.merchant.components.BaseActivity;
import com.sylanex.app.merchant.entities.BaseEntity;
import com.sylanex.app.merchant.entities.customermanager.AcountPasswordEntity;

public class UpdatePassWordActivity extends BaseActivity {

    AccountApi accountApi;

    EditText oldPassword, newPassword, confirmPassword;
    TextView titleView;
    FrameLayout leftContainer;

    void initTitle() {
        pageName = "修改密码";
        requestTag = UpdatePassWordActivity.class.getSimpleName();

        setTextFromRes(titleView, R.string.updatepassword);
        bindBackClick(leftContainer);
    }

    void submitForm() {
        AcountPasswordEntity acountPasswordEntity = new AcountPasswordEntity();
        acountPasswordEntity.OldPwd = oldPassword.getText().toString();
        acountPasswordEntity.NewsPwd = newPassword.getText().toString();
        String okpassword = confirmPassword.getText().toString();
        // -1 is only a starting value; every failing branch below replaces it with a real resource
        // id before the toast.
        int messageResId = -1;
        if (TextUtils.isEmpty(acountPasswordEntity.OldPwd)) {
            messageResId = R.string.newpasswords;
        } else if (acountPasswordEntity.NewsPwd.length() < 6 || acountPasswordEntity.NewsPwd.length() > 12) {
            messageResId = R.string.newpasswordlength;
        } else if (TextUtils.isEmpty(okpassword)) {
            messageResId = R.string.okpassword;
        } else if (!acountPasswordEntity.NewsPwd.equals(okpassword)) {
            messageResId = R.string.okpasswordlength;
        } else {
            updatePassword(acountPasswordEntity);
            // Returning here skips the error toast below.
            return;
        }
        showLongToast(messageResId);
    }

    /**
     * The API response goes directly to showResult, including a null response.
     */
    void updatePassword(AcountPasswordEntity acountPasswordEntity) {
        BaseEntity result = accountApi.resetPassword(acountPasswordEntity);
        showResult(result);
    }

    void showResult(BaseEntity result) {
        // A null result shows nothing and keeps the screen open. A success shows a toast and
        // closes the screen, and a failure shows the server's Message and stays open.
        if (result != null) {
            if (result.Result) {
                showLongToast(R.string.updatesuccess);
                finish();
            } else {
                showToast(result.Message);
            }
        }
    }
}
