/*
 * Submits demand-quotation orders and fetches them page by page through the inherited apiClient,
 * turning exceptions into null returns.
 */
package com.sylanex.app.merchant.merchant;

import com.sylanex.app.merchant.entities.BaseModel;
import com.sylanex.app.merchant.entities.BasePagingModel;
import com.sylanex.app.merchant.entities.merchant.DemandQuotationEntity;
import com.sylanex.app.merchant.entities.merchant.RoddingEntity;
import com.sylanex.app.merchant.service.ApiBase;

public class DemandQuotationApi extends ApiBase {

    /**
     * 需求报价单下单
     */
    public BaseModel saveRodding(RoddingEntity requestEntity) {
        try {
            // The response is returned without checking Result.
            return apiClient.submitRodding(requestEntity);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * pageindex and pagesize go to the client unchanged. Data is returned when Result is true,
     * while a failure, an exception or a null reply all fall through to the single null return at
     * the end.
     */
    public BasePagingModel<DemandQuotationEntity> getDemandQuotations(int pageindex, int pagesize) {
        BaseModel<BasePagingModel<DemandQuotationEntity>> model = null;
        try {
            model = apiClient.getDemandPage(pageindex, pagesize);
            if (model != null && model.Result) {
                return model.Data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
