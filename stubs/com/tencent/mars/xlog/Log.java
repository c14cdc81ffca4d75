// Stand-in for Tencent Mars xlog (not served by any registry): its log calls go to android.util.Log.
package com.tencent.mars.xlog;

public class Log {
    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg == null ? "null" : msg);
    }
}
