// Stand-in for the Umeng analytics SDK (not served by any registry): online parameters come from the app's
// manifest meta-data "umeng_param_<key>" (no Umeng server here); unset keys answer null as the SDK does offline.
package com.umeng.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MobclickAgent {

    public static String getConfigParams(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("umeng_param_" + key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
