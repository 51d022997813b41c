/*
 * Wraps the inherited apiClient's case and scene calls: submitting a case order, searching and
 * loading cases, and reading scene configs and hot search keys. Each method catches any Exception,
 * prints it and returns null. getCaseItems, getCaseItem and getSceneConfigs unwrap BaseModel and
 * return Data only when Result is true, while getHotKeys uses its own rule.
 */
package com.sylanex.app.merchant.merchant;

import com.sylanex.app.merchant.entities.BaseEntity;
import com.sylanex.app.merchant.entities.BaseModel;
import com.sylanex.app.merchant.entities.merchant.CaseItemCollectionEntity;
import com.sylanex.app.merchant.entities.merchant.CaseItemEntity;
import com.sylanex.app.merchant.entities.merchant.CaseRequestEntity;
import com.sylanex.app.merchant.entities.merchant.SeceneConfigEntity;
import com.sylanex.app.merchant.service.ApiBase;

import java.util.List;

public class MerchantApi extends ApiBase {
    /**
     * 案例下单
     */
    public BaseEntity saveCase(CaseRequestEntity requestEntity) {
        try {
            // Returned as is; no result flag is checked.
            return apiClient.submitCase(requestEntity);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 获取案例数据列表
     */
    public CaseItemCollectionEntity getCaseItems(String keywords) {
        BaseModel<CaseItemCollectionEntity> model = null;
        try {
            // keywords are passed through unchanged. Null and empty values are not handled
            // here, so their meaning rests with the client.
            model = apiClient.getCaseItems(keywords);
            // Data is returned even when it is null, as long as Result is true.
            if (model != null && model.Result) {
                return model.Data;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取案例数据
     */

    public CaseItemEntity getCaseItem(int id) {
        BaseModel<CaseItemEntity> model = null;
        try {
            // id goes to the client unchanged; no range check is done here.
            model = apiClient.getCaseItem(id);
            if (model != null && model.Result) {
                return model.Data;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取场景数据
     */

    public List<SeceneConfigEntity> getSceneConfigs() {
        BaseModel<List<SeceneConfigEntity>> model = null;
        try {
            // Same unwrapping as getCaseItem: Result true gives Data, anything else gives null.
            model = apiClient.getSceneConfigs();
            if (model != null && model.Result) {
                return model.Data;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unlike the other getters, Result is not checked. The list is returned only when it has at
     * least one entry, so an empty list comes back as null.
     */
    public List<String> getHotKeys() {
        BaseModel<List<String>> model = null;
        try {
            model = apiClient.getHotKeys();
            if (model != null &&model.Data.size()>0) {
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
