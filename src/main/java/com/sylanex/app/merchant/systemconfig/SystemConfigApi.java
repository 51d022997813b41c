/*
 * Reads app configuration from the inherited apiClient: the latest published app version and the
 * JPush configuration. Each call returns null on an exception or when Result is false.
 */
package com.sylanex.app.merchant.systemconfig;

import com.sylanex.app.merchant.entities.BaseModel;
import com.sylanex.app.merchant.entities.latestVersion.LatestVersionEntity;
import com.sylanex.app.merchant.entities.systemconfig.JpushEntity;
import com.sylanex.app.merchant.service.ApiBase;

public class SystemConfigApi extends ApiBase {

    /**
     * 获取app最新版本信息
     */
    public BaseModel<LatestVersionEntity> getLatestVersion() {
        BaseModel<LatestVersionEntity> model = null;
        try {
            // The whole envelope is returned, not its Data, so callers read the version from
            // model.Data. Data itself is not checked for null here.
            model = apiClient.getLatestVersion();
            if (model != null && model.Result) {
                return model;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 获取极光推送配置
     */
    public JpushEntity getJpushConfig() {
        BaseModel<JpushEntity> model = null;
        try {
            model = apiClient.getJpushConfig();
            if (model != null && model.Result) {
                // Only the payload is returned, and it may be null even when Result is true.
                return model.Data;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


}
