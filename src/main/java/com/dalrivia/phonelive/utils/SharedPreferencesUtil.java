package com.dalrivia.phonelive.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yuntongxun.plugin.common.YHCApplicationContext;

/**
 * The live part's saved settings.
 */
public class SharedPreferencesUtil {

    private static SharedPreferencesUtil sInstance;
    private final SharedPreferences mSharedPreferences;

    private SharedPreferencesUtil() {
        mSharedPreferences = YHCApplicationContext.getContext().getSharedPreferences("phonelive", Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtil getInstance() {
        if (sInstance == null) {
            synchronized (SharedPreferencesUtil.class) {
                if (sInstance == null) {
                    sInstance = new SharedPreferencesUtil();
                }
            }
        }
        return sInstance;
    }

    /** Keeps the live server's configuration (its JSON text). */
    public void saveConfig(String config) {
        mSharedPreferences.edit().putString("config", config).apply();
    }
}
