/*
 * Wraps the account calls of apiClient: each method forwards its request, prints the stack trace
 * of any exception and returns null instead, so callers get the server's BaseEntity or null. login
 * and logout stamp the device id read from appContext, which must already be set, as the providers
 * do in their initialize.
 */
package com.sylanex.app.merchant.service.remote;

import com.sylanex.app.merchant.entities.BaseEntity;
import com.sylanex.app.merchant.entities.account.LoginRequestEntity;
import com.sylanex.app.merchant.entities.account.LogoutRequestEntity;
import com.sylanex.app.merchant.entities.customermanager.AcountPasswordEntity;
import com.sylanex.app.merchant.service.ApiBase;
import com.sylanex.app.merchant.utils.AppUtils;

public class AccountApi extends ApiBase {
    public BaseEntity login(LoginRequestEntity request) {
        // A null request skips the device id but is still passed on to apiClient.login.
        if(request!= null) {
            request.DeviceId = AppUtils.getDeviceId(appContext);
        }

        try {
            return apiClient.login(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public BaseEntity resetPassword(AcountPasswordEntity request) {
        try {
            return apiClient.changePassword(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public BaseEntity logout() {
        LogoutRequestEntity request = new LogoutRequestEntity();
        request.DeviceId = AppUtils.getDeviceId(appContext);

        try {
            return apiClient.logout(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
