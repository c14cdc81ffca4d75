package com.dalrivia.phonelive.utils;

import com.dalrivia.phonelive.AppConfig;
import com.dalrivia.phonelive.bean.UserBean;
import com.dalrivia.phonelive.im.YTXUtil;
import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.yuntongxun.plugin.common.PluginUser;

/**
 * Login of this part of the app. The user id is read from two places (AppConfig, and the plugin's AppMgr through
 * its PluginUser), so both are filled here; the plugin login also connects the communication SDK as that user.
 */
public class LoginUtil {

    public static void login(String uid, String token, String accessToken) {
        AppConfig.getInstance().setLoginInfo(uid, token, accessToken);
        UserBean bean = AppConfig.getInstance().getUserBean();
        String name = bean != null && bean.getUser_nicename() != null ? bean.getUser_nicename() : uid;
        PluginUser.UserBuilder builder = new PluginUser.UserBuilder(uid, name);
        builder.setAppKey(YTXUtil.APPID);
        builder.setAppToken(YTXUtil.APPTOKEN);
        // Stores the user in AppMgr (AppMgr.getUserId()) and starts the SDK login.
        SDKCoreHelper.login(builder.build(), "server_config_sd.xml");
    }
}
