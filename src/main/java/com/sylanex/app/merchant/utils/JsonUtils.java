package com.sylanex.app.merchant.utils;

import java.lang.reflect.Type;

public class JsonUtils {
    /**
     * One shared converter is used for every call.
     */
    protected final static com.a.a.e gson = new  com.a.a.e();

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return gson.a(json, classOfT);
    }

    public static <T> T fromJsonType(String json, Type typeOfT) {
        return gson.a(json, typeOfT);
    }
}
