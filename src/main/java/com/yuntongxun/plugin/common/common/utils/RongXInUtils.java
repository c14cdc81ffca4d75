/*
 * Keeps one static instance that lazily holds an ECHandlerHelper, so executeTask can post
 * runnables through that shared helper. getTask builds a text summary of the running tasks whose
 * base or top activity belongs to this app's package.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;

import java.util.List;
import java.util.Locale;

public class RongXInUtils {

    static RongXInUtils sInstance  = new RongXInUtils();
    ECHandlerHelper mHandlerHelper;

    /**
     * The instance is created at class load. The null check only recreates it if the field has
     * been cleared.
     */
    private static RongXInUtils getRongUtils(){
        if(sInstance == null) {
            sInstance = new RongXInUtils();
        }
        return sInstance;
    }

    /**
     * Creates the helper on first use and returns the same one afterward. This is not
     * synchronized.
     */
    public static ECHandlerHelper getHandlerMgr() {
        if(getRongUtils().mHandlerHelper == null) {
            getRongUtils().mHandlerHelper = new ECHandlerHelper();
        }
        return getRongUtils().mHandlerHelper;
    }

    public static void executeTask(Runnable runnable) {
        getHandlerMgr().postRunnOnThead(runnable);
    }

    /**
     * Returns null for a null context, a missing ActivityManager, or an empty package name.
     * Returns an empty string when no task matches. Each matching task adds one entry in the form
     * {id:N num:running/total top:Class base:Class}.
     */
    public static String getTask(final Context context) {
        if (context == null) {
            return null;
        }

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        //应用的包名
        String pkgName = context.getPackageName();
        if (activityManager == null || BackwardSupportUtil.isNullOrNil(pkgName)) {
            return null;
        }


        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(100);

        StringBuffer sb = new StringBuffer();
        for (ActivityManager.RunningTaskInfo info : tasksInfo) {
            // A task matches if either its base or its top activity class name starts with the
            // package name.
            if (info.baseActivity.getClassName().startsWith(pkgName) || info.topActivity.getClassName().startsWith(pkgName)) {

                sb.append(String.format(Locale.getDefault(), "{id:%d num:%d/%d top:%s base:%s}", info.id,
                        info.numRunning, info.numActivities,
                        info.topActivity.getShortClassName(), info.baseActivity.getShortClassName()));
            }
        }

        return sb.toString();
    }

}
