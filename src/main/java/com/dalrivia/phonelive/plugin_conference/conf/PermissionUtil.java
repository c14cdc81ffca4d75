/*
 * Asks the system AppOpsManager, through reflection, whether one app operation is allowed for the
 * calling uid and this package. Any failure counts as not allowed.
 */
package com.dalrivia.phonelive.plugin_conference.conf;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;

import com.yuntongxun.plugin.common.common.utils.LogUtil;

import java.lang.reflect.Method;

public class PermissionUtil {

    public static final String TAG = "Conf.PermissionUtil";

    /**
     * Description:检查是否获取了悬浮窗权限
     */
    public static boolean getAppOps(Context context) {
        boolean result = false;
            // Below API 19 no check is made and the method returns false.
            if (Build.VERSION.SDK_INT >= 19) {
                try {
                    Object object = context.getSystemService("appops");
                    if (object == null) {
                        return result;
                    }
                    Class localClass = object.getClass();
                    Class[] arrayOfClass = new Class[3];
                    arrayOfClass[0] = Integer.TYPE;
                    arrayOfClass[1] = Integer.TYPE;
                    arrayOfClass[2] = String.class;
                    // checkOp(int, int, String) is looked up by reflection on the concrete
                    // AppOpsManager class rather than called directly.
                    Method method = localClass.getMethod("checkOp", arrayOfClass);
                    if (method == null) {
                        return result;
                    }
                    Object[] arrayOfObject1 = new Object[3];
                    arrayOfObject1[0] = Integer.valueOf(24);
                    // Outside an incoming binder call, getCallingUid returns the app's own uid.
                    arrayOfObject1[1] = Integer.valueOf(Binder.getCallingUid());
                    arrayOfObject1[2] = context.getPackageName();
                    int m = ((Integer) method.invoke(object, arrayOfObject1)).intValue();
                    // Only MODE_ALLOWED yields true. Ignored, errored or default modes all give
                    // false.
                    result = m == AppOpsManager.MODE_ALLOWED ? true : false;
                } catch (Exception ex) {
                    // Any reflection, invocation or cast failure is logged, and the result stays
                    // false.
                    LogUtil.e(TAG,ex.getMessage());
                }
        }
        return result;
    }

}
