package com.melvenix.android.config;

import android.app.Application;
import android.content.Context;

/**
 * 应用级 Context 的入口（应用类本身是 EContactApplication，这里取当前进程的 Application）
 */
public class MelvenixApplication {

    private static Context sContext;

    public static synchronized Context getContext() {
        if (sContext == null) {
            try {
                Application app = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                sContext = app;
            } catch (Exception e) {
                throw new IllegalStateException("no application", e);
            }
        }
        return sContext;
    }
}
