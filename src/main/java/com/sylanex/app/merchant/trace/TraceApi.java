/*
 * Handles customers and their follow-up logs: saving them, loading a customer or the shop with an
 * optional cached copy, listing customers with filters, and reading the channel, party-type and
 * status lookup lists. Most calls go through the inherited apiClient. getTraces instead builds its
 * own query map and calls httpClient against AppPaths.apiHost(), using a Gson TypeToken for the
 * reply type. getShop and getTrace use the inherited store as a cache: each successful fetch
 * writes the result, and a call with refresh false reads the cache first. Every method catches
 * exceptions and returns null instead.
 */
package com.sylanex.app.merchant.trace;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.sylanex.app.merchant.appsys.AppPaths;
import com.sylanex.app.merchant.entities.BaseEntity;
import com.sylanex.app.merchant.entities.BaseModel;
import com.sylanex.app.merchant.entities.KeyValueItem;
import com.sylanex.app.merchant.entities.account.ShopEntity;
import com.sylanex.app.merchant.entities.customermanager.ChannelEntity;
import com.sylanex.app.merchant.entities.customermanager.TraceEntity;
import com.sylanex.app.merchant.entities.customermanager.TraceLogRequestEntity;
import com.sylanex.app.merchant.entities.customermanager.TraceRequestEntity;
import com.sylanex.app.merchant.entities.customermanager.TraceStatusEntity;
import com.sylanex.app.merchant.entities.customermanager.TracesEntity;
import com.sylanex.app.merchant.service.ApiBase;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class TraceApi extends ApiBase {
    /**
     * 添加跟进记录
     */
    public BaseEntity saveTraceLog(int traceID, TraceLogRequestEntity traceLog) {
        try {
            // The reply is returned without checking Result.
            return apiClient.addTraceLog(traceID,traceLog);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 添加客户
     */
    public BaseEntity saveTrace(TraceEntity trace) {
        try {
            // As with saveTraceLog, the caller gets the raw reply and must check whether it
            // succeeded.
            return apiClient.saveTrace(trace);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取店铺
     */
    public ShopEntity getShop(boolean refresh) {
        // With refresh false the stored shop under "CK_Merchant" is returned if present, and the
        // network is used only when nothing is stored. With refresh true the stored copy is
        // skipped and the shop is always fetched.
        if (!refresh) {
            ShopEntity shop = this.store.getAs("CK_Merchant");
            if (shop != null) {
                return shop;
            }
        }
        try {
            BaseModel<ShopEntity> model = apiClient.getShop();
            if (model != null && model.Result) {
                // Only a successful fetch overwrites the cache, so a failed refresh leaves the
                // stored shop in place.
                this.store.put("CK_Merchant", model.Data);
                return model.Data;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * 根据ID获取客户信息
     */
    public TraceEntity getTrace(int id) {
        // The one-argument form always skips the cache and fetches, though a successful result is
        // still stored.
        return this.getTrace(id, true);
    }

    /**
     * 根据ID获取客户信息
     */
    public TraceEntity getTrace(int id, boolean refresh) {
        if (!refresh) {
            // Each customer is cached under its own key; id 42 uses "TraceLog42".
            TraceEntity trace = this.store.getAs("TraceLog" + id);
            if (trace != null) {
                return trace;
            }
        }
        try {
            BaseModel<TraceEntity> model = apiClient.getTrace(id);
            if (model != null && model.Result) {
                this.store.put("TraceLog" + id, model.Data);
                return model.Data;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }


    /**
     * 获取客户列表
     */
    public TracesEntity getTraces(int pageindex, int pagesize, TraceRequestEntity request) {
        // When request is null the map stays empty, so not even page and size are sent.
        HashMap<String, String> param = new HashMap<>();
        if (request != null) {
            // For pageindex 2, pagesize 20 and a request with TraceStatus 1 and the other filters
            // unset, the map holds page=2, size=20 and TraceStatus=1.
            param.put("page", "" + pageindex);
            param.put("size", "" + pagesize);
            // -1 marks an unset status filter (and ChannelId below uses the same rule); any other
            // value, including 0, is sent.
            if (request.TraceStatus != -1)
                param.put("TraceStatus", "" + request.TraceStatus);
            // Text filters are added only when non-empty, so null and "" both mean no filter.
            if (!TextUtils.isEmpty(request.TraceStatus_in)) {
                param.put("TraceStatus_in", request.TraceStatus_in);
            }
            if (!TextUtils.isEmpty(request.Name_Contains_or_Title_Contains)) {
                param.put("Name_Contains_or_Title_Contains", request.Name_Contains_or_Title_Contains);
            }
            if (request.ChannelId != -1) {
                param.put("ChannelId", "" + request.ChannelId);
            }
        }


        BaseModel<TracesEntity> model = null;
        String url = httpClient.joinPath(AppPaths.apiHost(), "/trace/list");
        try {
            // The anonymous TypeToken subclass keeps the generic type BaseModel<TracesEntity> at
            // runtime so the reply can be parsed into it.
            Type type = new TypeToken<BaseModel<TracesEntity>>() {
            }.getType();
            model = httpClient.request(appContext, url, param, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The Result check sits outside the try, so an exception leaves model null and the method
        // reaches the null return.
        if (model != null && model.Result) {
            return model.Data;
        }
        return null;
    }

    public ShopEntity getShopInfo() {
        // Always fetches the shop again and updates the cached copy on success.
        return getShop(true);
    }

    public ChannelEntity getChannel() {
        try {
            // The lookup lists from here down are not cached; each call goes to the client.
            BaseModel<ChannelEntity> model = apiClient.getChannels();
            if (model != null && model.Result) {
                return model.Data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    public List<KeyValueItem> getPartyTypes() {
        try {
            BaseModel<List<KeyValueItem>> model = apiClient.getPartyTypes();
            if (model != null && model.Result) {
                return model.Data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public TraceStatusEntity getTraceStatus() {
        try {
            BaseModel<TraceStatusEntity> model = apiClient.getTraceStatus();
            if (model != null && model.Result) {
                return model.Data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



}
