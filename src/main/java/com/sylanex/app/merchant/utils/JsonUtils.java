/*
 * Thin wrappers over one shared Gson instance; fromJsonType takes a reflective Type for generic
 * targets such as lists, which a Class can't describe.
 */
package com.sylanex.app.merchant.utils;

import java.lang.reflect.Type;

public class JsonUtils {
    protected final static com.google.gson.Gson gson = new  com.google.gson.Gson();

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public static <T> T fromJsonType(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }
}
