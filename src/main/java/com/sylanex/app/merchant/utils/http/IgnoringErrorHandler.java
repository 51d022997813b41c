/*
 * hasError reports an error for every response, and handleError does nothing, so no status makes
 * this handler throw.
 */
package com.sylanex.app.merchant.utils.http;

import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.client.ResponseErrorHandler;

public class IgnoringErrorHandler implements ResponseErrorHandler {
    @Override
    public boolean hasError(ClientHttpResponse response) {
        return true;
    }

    @Override
    public void handleError(ClientHttpResponse response){
    }
}
