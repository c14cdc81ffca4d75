/*
 * Wraps SharedPreferences for the prefs classes: every call looks up the named file through the
 * application context, then reads one value with a default or writes one value with apply.
 */
package com.melvenix.android.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvenix.android.config.MelvenixApplication;

/**
 * SharedPreferences 的读写
 */
class BasePrefs {

    static SharedPreferences prefs(String name) {
        // Needs MelvenixApplication to return a context before any preference call; Android hands
        // back the same cached SharedPreferences object for a given name.
        return MelvenixApplication.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    static String getString(String file, String key, String def) {
        return prefs(file).getString(key, def);
    }

    static void putString(String file, String key, String value) {
        // Each put opens its own editor, so several puts in a row are separate commits rather than
        // one.
        prefs(file).edit().putString(key, value).apply();
    }

    static boolean getBoolean(String file, String key, boolean def) {
        return prefs(file).getBoolean(key, def);
    }

    static void putBoolean(String file, String key, boolean value) {
        prefs(file).edit().putBoolean(key, value).apply();
    }

    static int getInt(String file, String key, int def) {
        return prefs(file).getInt(key, def);
    }

    static void putInt(String file, String key, int value) {
        prefs(file).edit().putInt(key, value).apply();
    }

    static long getLong(String file, String key, long def) {
        return prefs(file).getLong(key, def);
    }

    static void putLong(String file, String key, long value) {
        prefs(file).edit().putLong(key, value).apply();
    }
}
