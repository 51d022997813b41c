/*
 * Spring interceptor that sets JSON content type, platform, app version and the stored auth token
 * before each request, then acts on the response status. A 401 posts Event_AccountError, a 200 may
 * replace the stored token from the "hjah" response header, and any other status posts
 * Event_ServiceError. The token lives in encrypted preferences under "AppAuth". context must be
 * set before the first request.
 */
package com.sylanex.app.merchant.utils.http;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpRequest;
import org.springframework.http.HttpStatus;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

import com.sylanex.app.merchant.appsys.EventMessage;
import com.sylanex.app.merchant.appsys.EventType;
import com.sylanex.app.merchant.utils.AppUtils;

public class AuthInterceptor implements ClientHttpRequestInterceptor {
    // region properties
    Context context;
    /**
     * The default bus is shared app-wide, so any registered subscriber receives these events.
     */
    private EventBus eventBus = EventBus.getDefault();
    // endregion

    // region public methods

    @Override
    public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution) throws IOException {
        HttpHeaders headers = request.getHeaders();
        // Removing first leaves exactly one Content-Type value; add alone would append a second.
        headers.remove("Content-Type");
        headers.add("Content-Type", "application/json;charset=utf-8");
        headers.add("platform", "android");
        headers.add("appversion", "" + AppUtils.getVersionCode(context));

        // inject auth token if it is not empty
        String appAuth = AppUtils.getEncryptedPref(context, "AppAuth");
        // No token header is sent while nothing is stored, including after the server asked to
        // clear it.
        if (!TextUtils.isEmpty(appAuth)) {
            headers.add("hjah", appAuth);
        }

        // Headers must be complete before this call; later changes would not reach the server.
        ClientHttpResponse response = execution.execute(request, body);

        EventMessage errorMessage;
        HttpStatus status = response.getStatusCode();
        if (status.equals(HttpStatus.UNAUTHORIZED)) {
            errorMessage = new EventMessage();
            errorMessage.setEvent(EventType.Event_AccountError);
            eventBus.post(errorMessage);

        } else if (status.equals(HttpStatus.OK)) {
            HttpHeaders responseHeaders = response.getHeaders();
            // Only the first header value is used. Any casing of "clear", such as "CLEAR", stores
            // an empty string, so later requests send no token.
            if (responseHeaders.containsKey("hjah")) {
                List<String> tokens = responseHeaders.get("hjah");
                if (tokens.size() > 0) {
                    String token = tokens.get(0);
                    if (token.toLowerCase().equals("clear")) {
                        token = "";
                    }
                    AppUtils.putEncryptedPref(context, "AppAuth", token);
                }
            }
        } else {
            errorMessage = new EventMessage();
            errorMessage.setEvent(EventType.Event_ServiceError);
            eventBus.post(errorMessage);
        }

        // The response is returned in every branch; posting an event does not stop the call.
        return response;
    }
    // endregion
}
