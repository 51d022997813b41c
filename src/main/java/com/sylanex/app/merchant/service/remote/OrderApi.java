/*
 * Wraps the order calls of apiClient: creating and saving fictitious orders, logistics updates,
 * completion, deletion, paged order lists, order detail, the logistics company list and store
 * statistics. Write methods return the server's response object as is, while read methods unwrap
 * Data only when the response exists and its Result flag is true. Every method catches any
 * exception, prints its stack trace and returns null, so for the read methods a null return cannot
 * be told apart from a false Result.
 */
package com.sylanex.app.merchant.service.remote;

import com.sylanex.app.merchant.entities.BaseEntity;
import com.sylanex.app.merchant.entities.BaseModel;
import com.sylanex.app.merchant.entities.BasePagingModel;
import com.sylanex.app.merchant.entities.account.FictitiousOrderEntity;
import com.sylanex.app.merchant.entities.account.FictitiousOrderInfoEntity;
import com.sylanex.app.merchant.entities.account.LogisticsEntity;
import com.sylanex.app.merchant.entities.account.LogisticsRequestEntity;
import com.sylanex.app.merchant.entities.account.OrderCompleteEntity;
import com.sylanex.app.merchant.entities.account.OrderDeleteEntity;
import com.sylanex.app.merchant.entities.account.OrderDetailEntity;
import com.sylanex.app.merchant.entities.account.OrderListEntity;
import com.sylanex.app.merchant.entities.account.OrderResponseEntity;
import com.sylanex.app.merchant.entities.account.StoreStatisticsEntity;
import com.sylanex.app.merchant.service.ApiBase;

import java.util.List;

public class OrderApi extends ApiBase {
    /**
     * The returned BaseModel is not checked here; the caller reads its Result and Data.
     */
    public BaseModel<FictitiousOrderEntity> addFictitiousOrder(FictitiousOrderInfoEntity entity)
    {
        try {
            return apiClient.createFictitiousOrder(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Like completeOrder, returns the raw response so the caller can inspect Result itself.
     */
    public BaseModel<OrderResponseEntity> updateLogistics(LogisticsRequestEntity entity) {
        try {
            return apiClient.submitLogistics(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public BaseModel<OrderResponseEntity> completeOrder(OrderCompleteEntity entity) {
        try {
            return apiClient.completeOrder(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The three paged order queries differ only in the list they ask for: all orders here,
     * to-be-confirmed and to-be-completed below. All ask for pageSize items.
     */
    public BasePagingModel<OrderListEntity> getOrderList(int index, String filter) {
        try {
            // With pageSize 10, getOrderList(2, "abc") sends getOrderPage(2, 10, "abc"); the
            // filter string goes through unchanged.
            BaseModel<BasePagingModel<OrderListEntity>> response = apiClient.getOrderPage(index, pageSize, filter);
            if(response != null && response.Result) {
                return response.Data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public OrderDetailEntity getOrderDetail(String orderNumber) {
        try {
            BaseModel<OrderDetailEntity> response = apiClient.getOrderDetail(orderNumber);
            // A response with Result false yields null, just as an exception does.
            if(response != null && response.Result) {
                return response.Data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public BaseEntity saveFictitiousOrderInfo(FictitiousOrderInfoEntity entity) {
        try {
            return apiClient.updateFictitiousOrder(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The order is named by its number alone; the response carries an OrderDeleteEntity for the
     * caller to check.
     */
    public BaseModel<OrderDeleteEntity> deleteOrder(String orderNumber) {
        try {
            return apiClient.deleteOrder(orderNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public BasePagingModel<OrderListEntity> getToBeConfirmedOrderList(int pageIndex, String keywords) {
        try {
            // Same paging as getOrderList: pageSize items per call, with pageIndex and keywords
            // passed through.
            BaseModel<BasePagingModel<OrderListEntity>> response = apiClient.getToBeConfirmedOrderPage(pageIndex, pageSize, keywords);
            if(response != null && response.Result)
            {
                return response.Data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<LogisticsEntity> getLogisticsCompanies() {
        try {
            // Not paged: the whole list comes in one response, so an empty list from the server
            // comes back empty, while null covers an exception or a false Result.
            BaseModel<List<LogisticsEntity>> response = apiClient.getLogistics();
            if(response != null && response.Result)
            {
                return response.Data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public BasePagingModel<OrderListEntity> getToBeCompletedOrderList(int pageIndex, String keywords) {
        try {
            // Asks for pageSize items of the to-be-completed list; pageIndex is passed as given,
            // with no adjustment here.
            BaseModel<BasePagingModel<OrderListEntity>> response = apiClient.getToBeCompletedOrderPage(pageIndex, pageSize, keywords);
            if(response != null && response.Result) {
                return response.Data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public StoreStatisticsEntity getStoreStatistics() {
        try {
            // Returns Data only on a true Result; a null return can also mean the server sent
            // Result true with no Data.
            BaseModel<StoreStatisticsEntity> response = apiClient.getStoreStatistics();
            if(response != null && response.Result) {
                return response.Data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
