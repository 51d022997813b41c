/*
 * Login screen. The login button is enabled only while both fields hold text. submit validates the
 * input, shows a loading dialog and calls login, and handleLoginResult dismisses the dialog and
 * then opens the home screen or shows the server message. initialize also loads the system config,
 * whose links open the service agreement and merchant-entry pages in a web view.
 * showCustomerService offers to dial the customer number.
 */
package com.sylanex.app.merchant.components.activities;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.service.remote.AccountApi;
import com.sylanex.app.merchant.service.config.SystemConfigFetcher;
import com.sylanex.app.merchant.components.BaseActivity;
import com.sylanex.app.merchant.components.dialogs.MessageDialog;
import com.sylanex.app.merchant.entities.BaseEntity;
import com.sylanex.app.merchant.entities.account.LoginRequestEntity;
import com.sylanex.app.merchant.entities.systemconfig.SystemConfigEntity;
import com.sylanex.app.merchant.utils.AppUtils;
import com.sylanex.app.merchant.utils.DrawableHelper;

public class LoginActivity extends BaseActivity
{
    Button loginButton;

    EditText accountInput;

    EditText passwordInput;

    AccountApi loginApi;

    SystemConfigFetcher configProvider;

    DrawableHelper drawableHelper;

    TextWatcher textWatcher;

    /**
     * Stays null until loadSystemConfig runs. The open methods check it before use.
     */
    SystemConfigEntity systemConfig;

    public void handleLoginResult(BaseEntity result)
    {
        dismissLoadingDialog();
        // A null result only dismisses the loading dialog; nothing is shown to the user.
        if (result != null)
        {
            if (result.Result)
            {
                // 直接登录
                HomeActivity_.createIntentBuilder(this).start();
                // Finishing removes login from the back stack once the home screen starts.
                finish();
            } else
            {
                // 显示错误消息
                showToast(result.Message);
            }
        }
    }

    public void login(LoginRequestEntity request)
    {
        // login calls handleLoginResult directly on the same thread that called it.
        BaseEntity result = loginApi.login(request);
        handleLoginResult(result);
    }

    void initialize()
    {
        requestTag = "LoginActivity";
        pageName = "登录";

        initInputs();

        loadSystemConfig();
    }

    @Override
    protected void onDestroy()
    {
        // The null check covers the case where initInputs never ran. Listeners are removed after
        // super.onDestroy.
        super.onDestroy();

        if (textWatcher != null)
        {
            accountInput.removeTextChangedListener(textWatcher);
            passwordInput.removeTextChangedListener(textWatcher);
        }
    }

    void initInputs()
    {
        // 设置图片大小
        int iconSize = (int) AppUtils.dpToPx(this, 22);
        // Icons on both fields get the same square bounds, 22 converted by dpToPx and truncated to
        // int.
        drawableHelper.setDrawableBounds(accountInput, iconSize, iconSize, 0);
        drawableHelper.setDrawableBounds(passwordInput, iconSize, iconSize, 0);

        textWatcher = new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // 检查判定
                loginButton.setEnabled(accountInput.getEditableText().length() > 0 && passwordInput.getEditableText().length() > 0);
            }
        };

        accountInput.addTextChangedListener(textWatcher);
        passwordInput.addTextChangedListener(textWatcher);
    }

    void showCustomerService()
    {
        MessageDialog.MessageDialogBuilder builder = new MessageDialog.MessageDialogBuilder();
        builder.setContext(this).setTitle(getString(R.string.customer_contact))
                .setContent(getString(R.string.customer_number))
                .setOkText(getString(R.string.call))
                .setWidth(screenWidth * 2 / 3)
                .setHeight(screenHeight / 5)
                .setCanceledOnTouchOutside(true)
                .setListener(new MessageDialog.OnOkListener()
                {
                    @Override
                    public void onOkClick(MessageDialog dialog)
                    {
                        Intent intent = AppUtils.makeDialIntent(getString(R.string.customer_number));
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
        builder.build().show();
    }

    void submit()
    {
        String account = accountInput.getText().toString();
        // The account is trimmed only for this check; the untrimmed text is sent. The password is
        // not trimmed, so spaces alone pass.
        if (TextUtils.isEmpty(account.trim()))
        {
            // 未输入账号
            showLongToast(R.string.tipInputAccount);
            return;
        }
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(password))
        {
            // 没输入密码
            showLongToast(R.string.tipInputPassword);
            return;
        }
        // 显示等待
        showLoadingDialog(getString(R.string.loading), null).show();

        // 登录
        LoginRequestEntity request = new LoginRequestEntity();
        request.Account = account;
        request.Password = password;
        login(request);
    }

    void loadSystemConfig()
    {
        systemConfig = configProvider.getSystemConfig();
    }

    void openServiceAgreement()
    {
        // A missing config or an empty link makes this do nothing. The same holds in
        // openMerchantEnter.
        if (systemConfig != null && !TextUtils.isEmpty(systemConfig.ServiceAgreementLink))
        {
            WebViewActivity_.intentBuilder(this).withUrl(systemConfig.ServiceAgreementLink).start();
        }
    }

    void openMerchantEnter()
    {
        if (systemConfig != null && !TextUtils.isEmpty(systemConfig.MerchantEnterLink))
        {
            WebViewActivity_.intentBuilder(this).withUrl(systemConfig.MerchantEnterLink).start();
        }
    }

}
