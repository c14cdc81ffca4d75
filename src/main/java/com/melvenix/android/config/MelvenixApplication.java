/*
 * Gets the running process's Application as a Context by calling ActivityThread.currentApplication
 * through reflection; any failure of that lookup becomes an IllegalStateException.
 */
package com.melvenix.android.config;

import android.app.Application;
import android.content.Context;

/**
 * 应用级 Context 的入口（应用类本身是 EContactApplication，这里取当前进程的 Application）
 */
public class MelvenixApplication {

    public static Context getContext() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application", e);
        }
    }
}
