/*
 * Performs a blocking GET through OkHttp. Query parameters are URL-encoded onto the URL, the
 * stored auth token, platform and version code go in headers, and a 200 body is parsed as JSON
 * into the requested type. Failures are reported through EventBus rather than returned: a 401
 * posts an account-error event and any other status posts a service-error event. Every failure
 * path returns null.
 */
package com.sylanex.app.merchant.api;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.sylanex.app.merchant.appsys.EventMessage;
import com.sylanex.app.merchant.appsys.EventType;
import com.sylanex.app.merchant.utils.AppUtils;
import com.sylanex.app.merchant.utils.JsonUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class HttpClient {

    public <T> T request(Context context, String url, HashMap<String, String> params, Type type) {
        // Null or empty values are dropped and the rest are encoded as UTF-8, so {q:"a b", t:""}
        // gives "?q=a+b". Pair order follows HashMap iteration.
        if (params != null) {
            Set<String> keys = params.keySet();
            List<String> pairs = new ArrayList<>();
            for (String key : keys) {
                String value = params.get(key);
                if (!TextUtils.isEmpty(value)) {
                    try {
                        pairs.add(key + "=" + URLEncoder.encode(value, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (pairs.size() > 0) {
                url += "?" + TextUtils.join("&", pairs);
            }
        }

        Call call = new OkHttpClient().newCall(new Request.Builder()
                .url(url)
                .header("hjah", AppUtils.getAppAuthToken(context))
                .header("Content-Type", "application/json; charset=utf-8")
                .header("platform", "android")
                .header("appversion", "" + AppUtils.getVersionCode(context))
                .build());
        try {
            Response response = call.execute();
            int rspCode = response.code();
            if (rspCode == HttpURLConnection.HTTP_OK) {
                // a "clear" value in the auth header tells the client to drop its stored token
                String clearAuth = response.header("hjah");
                // The header check ignores case, so "CLEAR" also counts. An absent header or any
                // other value leads to parsing the body.
                if (TextUtils.isEmpty(clearAuth) || !clearAuth.toLowerCase().equals("clear")) {
                    return JsonUtils.fromJsonType(response.body().string(), type);
                }
                // After clearing the stored token, the method falls through to return null even
                // though the status was 200.
                AppUtils.putEncryptedPref(context, "AppAuth", "");
            } else if (rspCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                EventMessage<Object> message = new EventMessage<>();
                message.setEvent(EventType.Event_AccountError);
                EventBus.getDefault().post(message);
            } else {
                EventMessage<Object> message = new EventMessage<>();
                message.setEvent(EventType.Event_ServiceError);
                EventBus.getDefault().post(message);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Plain concatenation with no separator: "api/" and "orders" give "api/orders", but "api" and
     * "orders" give "apiorders".
     */
    public String joinPath(String p1, String p2) {
        return p1 + p2;
    }

}
