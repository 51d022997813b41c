package com.sylanex.app.merchant.service;

import android.content.Context;

import com.sylanex.app.merchant.api.ApiService;
import com.sylanex.app.merchant.api.HttpClient;
import com.sylanex.app.merchant.utils.KeyValueStore;
import com.sylanex.app.merchant.utils.http.EventErrorHandler;

public class ApiBase {

    public HttpClient store;

    public ApiService api;

    public Context context;

    protected KeyValueStore settings;

    protected EventErrorHandler cache;

    /**
     * Number of items requested per page by every paged call in the subclasses, for example 10
     * orders per page.
     */
    protected int pageSize = 10;

    public ApiBase() {

    }

    /**
     * Requires api and cache to be set. The providers call it last in initialize().
     */
    public void attachCache() {
        api.setEventErrorHandler(cache);
    }
}
