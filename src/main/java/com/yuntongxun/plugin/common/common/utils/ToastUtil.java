/*
 * Shows toast messages from any thread by posting the work to a main-looper Handler. One shared
 * Toast is reused, with its text and duration replaced, so a new message replaces the one on
 * screen instead of queuing behind it. The Toast is created once from the application context.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.yuntongxun.plugin.common.YHCApplicationContext;

public class ToastUtil {
    /**
     * Bound to the main looper so Toast creation and updates always run on the UI thread,
     * whichever thread calls showMessage.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static Toast toast = null;
    /**
     * Lock that guards the check-then-create of the shared toast inside the posted runnables.
     */
    private static Object synObj = new Object();

    public static void showMessage(String msg) {
        showMessage(msg, Toast.LENGTH_SHORT);
    }

    public static void showMessage(int msg) {
        showMessage(msg, Toast.LENGTH_SHORT);
    }


    public static void showMessage(final CharSequence msg, final int len) {
        // Null or empty text is logged and dropped without posting anything. The int overload has
        // no such check.
        if (msg == null || msg.equals("")) {
            LogUtil.w("[ToastUtil] response message is null.");
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (synObj) {
                    if (toast != null) {
                        toast.setText(msg);
                        toast.setDuration(len);
                    } else {
                        toast = Toast.makeText(YHCApplicationContext.getContext(), msg, len);
                    }
                    toast.show();
                }
            }
        });
    }

    /**
     * Here msg is a string resource id; makeText and setText resolve it to text when the runnable
     * runs.
     */
    public static void showMessage(final int msg, final int len) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (synObj) {
                    if (toast != null) {
                        toast.setText(msg);
                        toast.setDuration(len);
                    } else {
                        toast = Toast.makeText(YHCApplicationContext.getContext(), msg, len);
                    }
                    toast.show();
                }
            }
        });
    }

}
