/*
 * Runs the screen where a merchant binds the bank account used for withdrawals: it loads any saved
 * account into the form, sends an SMS verification code to the shop's contact phone with a
 * 60-second countdown, and submits the account number, account name and code. This class holds the
 * logic, and the WithdrawalsActivity_ subclass wires the views and moves each call onto its
 * thread: service calls run in the background, while view updates such as fillAccountInfo,
 * onSmsResult and updateCountdown are posted to the UI thread. The timer field gates code
 * requests, bankAccountInfo keeps the loaded record whose Id is reused on submit, and
 * accountNumber carries the submitted number to the result screen.
 */
package com.sylanex.app.merchant.components.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.merchant.AccountApi;
import com.sylanex.app.merchant.trace.TraceApi;
import com.sylanex.app.merchant.components.BaseActivity;
import com.sylanex.app.merchant.entities.BaseEntity;
import com.sylanex.app.merchant.entities.account.ShopEntity;
import com.sylanex.app.merchant.entities.merchant.BankAcountInfoEntity;
import com.sylanex.app.merchant.entities.merchant.SendSmsEntity;

import java.util.Timer;
import java.util.TimerTask;

public class WithdrawalsActivity extends BaseActivity {
    FrameLayout leftContainer;
    TextView titleView;
    TextView infoView;
    Button withdrawalsButton;
    Button identifyCodeButton;
    EditText accountEdit;
    EditText accountNameEdit;
    EditText identifyCodeEdit;

    AccountApi withdrawalService;
    TraceApi shopService;
    Timer timer;
    BankAcountInfoEntity bankAccountInfo = null;
    String accountNumber;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 2000 is the request code that onBindResult passes to startForResult, so this branch runs
        // only when the binding result screen returns OK; the form is then reloaded and the code
        // button is shown as "get" again.
        if (requestCode == 2000 && resultCode == RESULT_OK) {
            this.loadAccountInfo();
            identifyCodeButton.setText(getString(R.string.authenticationcodeget));
            identifyCodeButton.setBackground(getResources().getDrawable(R.drawable.shape_rect_fillred_bordernone_c5));
        }
    }

    @Override
    public void initViews() {
        this.loadAccountInfo();
    }

    /**
     * Called every second from the countdown's timer thread; the subclass posts it to the UI
     * thread. A count of 59 shows "59s" on a gray button, and 0 or less restores the red "get
     * code" button.
     */
    void updateCountdown(int count) {
        if (count > 0) {
            identifyCodeButton.setText(count + "s");
            identifyCodeButton.setBackground(getResources().getDrawable(R.drawable.shape_rect_fillgray_bordernone_c5));
        } else {
            identifyCodeButton.setText(getString(R.string.authenticationcodeget));
            identifyCodeButton.setBackground(getResources().getDrawable(R.drawable.shape_rect_fillred_bordernone_c5));
        }
    }

    /**
     * Calls the service synchronously and hands the record, possibly null, to fillAccountInfo; the
     * subclass runs this body on a background thread.
     */
    void loadAccountInfo() {
        BankAcountInfoEntity result = withdrawalService.getBankAccount();
        fillAccountInfo(result);
    }

    void initTitle() {
        requestTag = "WithdrawalsActivity";
        this.pageName = "商户申请提现";
        initInfoViews();
    }

    void initInfoViews() {
        bindBackClick(leftContainer);
        setTextFromRes(titleView, R.string.presentaccount);
        // The text is head + phone + tail, and the mask below overwrites characters 16 to 19 of
        // that whole string, so which digits are hidden depends on the head's length. A null phone
        // is appended as the four letters "null".
        StringBuilder text = new StringBuilder(getString(R.string.verificationcodehead));
        text.append(this.getContactPhone());
        text.append(getString(R.string.verificationcodetail));
        // mask part of the displayed phone number
        text.replace(16, 20, "****");
        infoView.setText(text);
    }

    private String getContactPhone() {
        // When no shop is returned the method yields null, and callers must treat that as "no
        // phone".
        ShopEntity shop = shopService.getShop(false);
        if (shop != null) {
            return shop.contacts_phone;
        }
        return null;
    }

    void sendVerificationCode() {
        // A non-null timer means a countdown is running, so taps are ignored until the countdown's
        // last tick clears the field.
        if (timer == null) {
            SendSmsEntity entity = new SendSmsEntity();
            entity.SmsType = 6;
            // getContactPhone is called twice here, and each call asks shopService again; a null
            // or empty phone sends no request at all.
            if (this.getContactPhone() != null) {
                entity.Mobile = this.getContactPhone();
            }

            if (!TextUtils.isEmpty(entity.Mobile)) {
                this.requestSms(entity);
            }
        }
    }

    /**
     * The subclass runs this on a background thread and posts onSmsResult to the UI thread.
     */
    void requestSms(SendSmsEntity entity) {
        BaseEntity result = withdrawalService.sendSms(entity);
        this.onSmsResult(result);
    }

    void onSmsResult(BaseEntity result) {
        // A null result ends quietly with no toast, and the timer stays null, so the user can tap
        // again.
        if (result != null) {
            if (result.Result) {
                this.showLongToast(R.string.verifycodehasbeensent);
                // Set here on the UI thread, so a tap before the countdown starts sends no
                // second code.
                this.timer = new Timer();
                this.startCountdown();
            } else {
                this.showToast(result.Message);
            }
        }
    }

    // counts down 60 seconds; a new code can only be requested once the timer is cleared
    void startCountdown() {
        // With delay 0 and period 1000 ms, the first tick lowers 60 to 59 and shows "59s". Tick 60
        // reaches 0, which restores the button, and tick 61 sees -1 and cancels, so a new code can
        // be requested about a minute after sending.
        timer.schedule(new TimerTask() {
            int seconds = 60;

            @Override
            public void run() {
                seconds--;
                if (seconds < 0 || isDestroyed()) {
                    // Cancelling from inside run stops further ticks, also once the screen is
                    // gone; clearing the field lets sendVerificationCode request a new code.
                    timer.cancel();
                    timer = null;
                } else {
                    updateCountdown(seconds);
                }
            }
        }, 0, 1000);
    }

    void submitWithdrawal() {
        BankAcountInfoEntity entity = new BankAcountInfoEntity();
        // An empty field shows its toast and nothing is sent.
        if (!TextUtils.isEmpty(accountEdit.getText().toString())) {
            accountNumber=this.accountEdit.getText().toString();
            entity.AccountNumber = accountNumber;
        } else {
            this.showLongToast(R.string.accountprompting);
            return;
        }

        if (!TextUtils.isEmpty(accountNameEdit.getText().toString())) {
            entity.AccountName = accountNameEdit.getText().toString();
        } else {
            this.showLongToast(R.string.accountname);
            return;
        }

        if (!TextUtils.isEmpty(identifyCodeEdit.getText().toString())) {
            entity.VerificationCode = identifyCodeEdit.getText().toString();
        } else {
            this.showLongToast(R.string.authenticationcodeinput);
            return;
        }

        // With no loaded record, Id keeps the entity's default value.
        if (this.bankAccountInfo != null) {
            entity.Id = this.bankAccountInfo.Id;
        }

        this.bindAccount(entity);
    }

    /**
     * Runs on a background thread in the subclass, and its result goes to onBindResult on the UI
     * thread.
     */
    void bindAccount(BankAcountInfoEntity entity) {
        BaseEntity result = withdrawalService.saveBankAccount(entity);
        this.onBindResult(result);
    }

    void onBindResult(BaseEntity result) {
        // A null result shows nothing. A failure shows the server's Message, and success opens the
        // result screen that onActivityResult waits for.
        if (result != null && result.Result) {
            // accountNumber holds the number that this submit sent.
            BindingResultsActivity_.intent(WithdrawalsActivity.this)
                    .withAccount(accountNumber)
                    .startForResult(2000);
        } else if (result != null) {
            this.showToast(result.Message);
        }
    }

    void fillAccountInfo(BankAcountInfoEntity result) {
        // A null record leaves both the form and bankAccountInfo unchanged. Empty saved values
        // don't overwrite what is already in the fields, while the code field is always cleared
        // and the button reset.
        if (result != null) {
            this.bankAccountInfo = result;
            if (!TextUtils.isEmpty(result.AccountNumber)) {
                accountEdit.setText(result.AccountNumber);
            }

            if (!TextUtils.isEmpty(result.AccountName)) {
                accountNameEdit.setText(result.AccountName);
            }

            identifyCodeButton.setText(getString(R.string.authenticationcodeget));
            identifyCodeButton.setBackground(getResources().getDrawable(R.drawable.shape_rect_fillred_bordernone_c5));
            identifyCodeEdit.setText(null);
        }
    }
}
