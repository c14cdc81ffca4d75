/*
 * Shares one Gson with default settings through a static singleton; toJson and fromJson pass their
 * arguments straight to it and return its result.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.utils;

import com.google.gson.Gson;

public class GsonHelper {

    private static final GsonHelper INSTANCE = new GsonHelper();

    private final Gson mGson = new Gson();

    public static GsonHelper getInstance() {
        return INSTANCE;
    }

    public String toJson(Object src) {
        return mGson.toJson(src);
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return mGson.fromJson(json, classOfT);
    }
}
