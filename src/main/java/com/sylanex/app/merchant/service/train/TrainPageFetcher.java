/*
 * Fetches one page of training entries through the inherited apiClient and returns the paging
 * payload.
 */
package com.sylanex.app.merchant.service.train;

import com.sylanex.app.merchant.service.ApiBase;
import com.sylanex.app.merchant.entities.BaseModel;
import com.sylanex.app.merchant.entities.BasePagingModel;
import com.sylanex.app.merchant.entities.account.TrainEntity;

public class TrainPageFetcher  extends ApiBase{

    public BasePagingModel<TrainEntity> getTrainPage(int pageIndex, int pageSize) {
        try {
            BaseModel<BasePagingModel<TrainEntity>> result = apiClient.getTrainPage(pageIndex, pageSize);
            // Unlike SystemConfigFetcher, the Result flag is not checked here, so any response
            // that carries Data is returned. A missing response, missing Data or an exception
            // gives null.
            if (result != null && result.Data != null) {
                return result.Data;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

}
