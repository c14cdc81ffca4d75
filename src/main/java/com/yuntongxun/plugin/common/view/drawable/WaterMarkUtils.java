/*
 * Builds a text watermark drawable from the current plugin user's name and phone, shortened to
 * their last characters, or returns null when the project check fails or no user is set.
 */
package com.yuntongxun.plugin.common.view.drawable;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.PluginUser;
import com.yuntongxun.plugin.common.YHCConfig;
import com.yuntongxun.plugin.common.common.utils.CheckUtil;

public class WaterMarkUtils {

    /**
     * 业务方自行设置水印
     */
    public static Drawable getWaterMark() {
        Drawable drawable = null;
        if (YHCConfig.isNormalProject()) {
            PluginUser clientUser = AppMgr.getPluginUser();
            if (clientUser != null) {
                String name = clientUser.getUserName(), phone = clientUser.getUserPhone();
                // Keeps only the last two characters, so a four-character name shows its final
                // two; shorter or empty names pass through unchanged.
                if (!TextUtils.isEmpty(name) && name.length() >= 2) {
                    name = name.substring(name.length() - 2);
                }
                // Only a number that passes the mobile check is cut to its last four digits.
                if (CheckUtil.isMobileNO(phone)) {
                    phone = phone.substring(phone.length() - 4);
                }
                WaterMarkDrawable.WaterMarkBuilder radiusDrawable = new WaterMarkDrawable.WaterMarkBuilder(name + " " + phone);
                drawable = radiusDrawable.build();
            }
        }
        return drawable;
    }

    /**
     * 业务方自行设置水印
     */
    public static Drawable getHXWaterMark() {
        // Always returns null.
        return null;
    }
}
