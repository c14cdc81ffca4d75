package com.melvenix.android.data;

import com.google.gson.Gson;

/**
 * 可存成 JSON 的数据对象
 */
public abstract class BaseType {

    /** 以字段名为键的 JSON */
    public String toJson() {
        return new Gson().toJson(this);
    }
}
