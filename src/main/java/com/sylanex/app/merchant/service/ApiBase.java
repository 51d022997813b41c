package com.sylanex.app.merchant.service;

import android.content.Context;

import com.sylanex.app.merchant.api.ApiService;
import com.sylanex.app.merchant.api.HttpClient;
import com.sylanex.app.merchant.utils.KeyValueStore;
import com.sylanex.app.merchant.utils.http.EventErrorHandler;

public class ApiBase {

    public HttpClient httpClient;

    public ApiService apiClient;

    public Context appContext;

    protected KeyValueStore store;

    protected EventErrorHandler errorHandler;

    /**
     * Number of items requested per page by every paged call in the subclasses, for example 10
     * orders per page.
     */
    protected int pageSize = 10;

    public ApiBase() {

    }

    /**
     * Requires apiClient and errorHandler to be set. The providers call it last in their init.
     */
    public void setup() {
        apiClient.setRestErrorHandler(errorHandler);
    }
}
