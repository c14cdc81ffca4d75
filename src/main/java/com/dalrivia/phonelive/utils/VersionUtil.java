package com.dalrivia.phonelive.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.dalrivia.phonelive.bean.ConfigBean;

/**
 * Compares this app's version with the one the live server offers.
 */
public class VersionUtil {

    /**
     * When the server offers another version than this app's, asks the user to fetch it (its download page opens);
     * otherwise, or when the user declines, runs next (if any).
     */
    public static void checkVersion(ConfigBean config, Context context, final Runnable next) {
        String current;
        try {
            current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            current = null;
        }
        if (config == null || StringUtil.isEmpty(config.getApk_ver()) || config.getApk_ver().equals(current)
                || StringUtil.isEmpty(config.getApk_url())) {
            if (next != null) {
                next.run();
            }
            return;
        }
        final String url = config.getApk_url();
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage(config.getApk_des())
                .setPositiveButton("立即使用", (dialog, which) -> context.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)))
                .setNegativeButton("以后再说", (dialog, which) -> {
                    if (next != null) {
                        next.run();
                    }
                })
                .setOnCancelListener(dialog -> {
                    if (next != null) {
                        next.run();
                    }
                })
                .show();
    }
}
