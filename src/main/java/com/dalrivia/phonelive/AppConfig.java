/*
 * Holds one process-wide session object, reached through getInstance, with the login id and
 * tokens, the current user, the server configuration, a launched flag, and the live room's
 * conference id and socket server. Every field starts as null or false and changes only through
 * its setter. Nothing here loads or saves values, so readers get null until some caller sets them.
 */
package com.dalrivia.phonelive;

import com.dalrivia.phonelive.bean.ConfigBean;
import com.dalrivia.phonelive.bean.UserBean;

/**
 * The session of this part of the app: the logged-in user and its tokens (set at login), the live server's
 * configuration, the live room's conference id and socket address.
 */
public class AppConfig {

    private static AppConfig sInstance;

    private UserBean mUserBean;
    private String mUid;
    private String mToken;
    private String mAccessToken;
    private ConfigBean mConfig;
    private boolean mLaunched;
    private String mConfId;
    private String mSocketServer;

    private AppConfig() {
    }

    /**
     * Creates the instance on first use. The second null check inside the lock stops two threads
     * that both saw null from each making an instance.
     */
    public static AppConfig getInstance() {
        if (sInstance == null) {
            synchronized (AppConfig.class) {
                if (sInstance == null) {
                    sInstance = new AppConfig();
                }
            }
        }
        return sInstance;
    }

    /**
     * Keeps the login's user id and tokens (see LoginUtil).
     */
    public void setLoginInfo(String uid, String token, String accessToken) {
        // Sets the three login values together and leaves mUserBean alone, so the user object and
        // the login ids are updated separately.
        mUid = uid;
        mToken = token;
        mAccessToken = accessToken;
    }

    public String getUid() {
        return mUid;
    }

    public String getToken() {
        return mToken;
    }

    public String getMaccessToken() {
        return mAccessToken;
    }

    public UserBean getmUserBean() {
        return mUserBean;
    }

    /** The same user as getmUserBean(). */
    public UserBean getUserBean() {
        return mUserBean;
    }

    public void setmUserBean(UserBean userBean) {
        mUserBean = userBean;
    }

    public String getUser_nicename() {
        // Returns null while no user has been set, instead of throwing.
        return mUserBean == null ? null : mUserBean.getUser_nicename();
    }

    public String getUser_login() {
        return mUserBean == null ? null : mUserBean.getUser_login();
    }

    public ConfigBean getConfig() {
        return mConfig;
    }

    public void setConfig(ConfigBean config) {
        mConfig = config;
    }

    public boolean isLaunched() {
        return mLaunched;
    }

    public void setLaunched(boolean launched) {
        mLaunched = launched;
    }

    public String getConfId() {
        return mConfId;
    }

    public void setConfId(String confId) {
        mConfId = confId;
    }

    public String getSocketServer() {
        return mSocketServer;
    }

    public void setSocketServer(String socketServer) {
        mSocketServer = socketServer;
    }
}
