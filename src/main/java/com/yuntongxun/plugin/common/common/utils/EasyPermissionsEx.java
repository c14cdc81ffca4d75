/*
 * Checks and requests runtime permissions through the support library; a request needs an
 * Activity, and otherwise the call only logs.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限检查与申请
 */
public class EasyPermissionsEx {

    /**
     * With no permissions passed the loop is skipped and true is returned; it stops at the first
     * permission not granted.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 只有 Activity 能申请权限；rationale 在用户曾拒绝过时提示
     */
    public static void requestPermissions(Context context, String rationale, int requestCode, String... perms) {
        if (!(context instanceof Activity)) {
            LogUtil.e("EasyPermissionsEx", "requestPermissions needs an Activity: " + rationale);
            return;
        }
        Activity activity = (Activity) context;
        for (String perm : perms) {
            // The rationale toast shows at most once, and the request is sent whether or not it
            // showed.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                ToastUtil.showMessage(rationale);
                break;
            }
        }
        ActivityCompat.requestPermissions(activity, perms, requestCode);
    }
}
