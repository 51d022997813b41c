/*
 * Fetches the system configuration through the inherited apiClient and returns only the Data
 * payload.
 */
package com.sylanex.app.merchant.service.config;

import com.sylanex.app.merchant.service.ApiBase;
import com.sylanex.app.merchant.entities.BaseModel;
import com.sylanex.app.merchant.entities.systemconfig.SystemConfigEntity;

public class SystemConfigFetcher extends ApiBase {

    public SystemConfigEntity getSystemConfig() {
        try {
            BaseModel<SystemConfigEntity> result = apiClient.getSystemConfig();
            // A null response, a false Result flag and any thrown exception all return null, so
            // callers cannot tell which one occurred.
            if (result != null && result.Result) {
                return result.Data;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

}
