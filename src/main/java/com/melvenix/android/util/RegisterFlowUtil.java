/*
 * Drives login to the workbench account. reloadUserTokenByUser trades account and password for
 * tokens, and startLoginMelveNixByToken logs in with the tokens already stored. Both go through
 * send, which posts the request, parses the returned user, stores it and reports to a
 * VerifyUserListener. The connected flag lives in the lazily created singleton; only callers set
 * it, through setIsLoginMelveNixSuccess, and userLogout clears it.
 */
package com.melvenix.android.util;

import android.app.Activity;
import android.content.Intent;

import com.melvenix.android.config.RuntimeConfig;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.domain.User;
import com.melvenix.android.network.GJHttpCallBack;
import com.melvenix.android.network.HttpClientKDCommonPostPacket;
import com.melvenix.android.network.HttpManager;
import com.melvenix.android.network.exception.AbsException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工作台账号的登录流程：用账号密码换令牌、用令牌登录、注销
 */
public class RegisterFlowUtil {

    /**
     * Receives the outcome of either login request. It gets either the parsed user, the network
     * layer's status code and message, or a parse status when the reply lacks a user object.
     */
    public interface VerifyUserListener {
        void onSuccess(User user);

        void onFailed(int code, String msg);
    }

    private static final String START_ACTIVITY = "com.melvenix.android.ui.activity.StartActivity";
    private static RegisterFlowUtil sInstance;
    /**
     * Read by checkIfMelveNixConnected; false until a caller sets it.
     */
    private boolean mIsLoginMelveNixSuccess;

    public static synchronized RegisterFlowUtil getInstance() {
        if (sInstance == null) {
            sInstance = new RegisterFlowUtil();
        }
        return sInstance;
    }

    public void setIsLoginMelveNixSuccess(boolean success) {
        mIsLoginMelveNixSuccess = success;
    }

    /** 已登录工作台；未登录且 showTip 时提示 */
    public boolean checkIfMelveNixConnected(Activity activity, boolean showTip) {
        // Shows the wait message only when not connected and asked to.
        if (!mIsLoginMelveNixSuccess && showTip) {
            ToastUtils.showMessage(activity, "正在连接，请稍候");
        }
        return mIsLoginMelveNixSuccess;
    }

    /** 用账号密码重新取令牌（/account/login.json），成功后保存令牌与用户 */
    public void reloadUserTokenByUser(Activity activity, String account, String password, VerifyUserListener l) {
        HttpClientKDCommonPostPacket p = new HttpClientKDCommonPostPacket(false);
        // Account and password are sent as form parameters of the request.
        p.mHttpParameters.put("account", account);
        p.mHttpParameters.put("password", password);
        p.mInterfaceUrl = "/account/login.json";
        // true tells send to store the tokens from the reply.
        send(activity, p, l, true);
    }

    /** 用保存的令牌登录（/account/login_by_token.json） */
    public void startLoginMelveNixByToken(Activity activity, VerifyUserListener l, boolean silent) {
        HttpClientKDCommonPostPacket p = new HttpClientKDCommonPostPacket(true);
        p.mInterfaceUrl = "/account/login_by_token.json";
        // false keeps the stored tokens as they are, so only the user is refreshed.
        send(activity, p, l, false);
    }

    /** 注销：清掉令牌与用户，回到启动界面 */
    public void userLogout(Activity activity) {
        // Tokens, user, the login flag and the runtime token are all cleared before the start
        // screen opens, so no stale login remains when it opens.
        UserPrefs.setToken("", "");
        UserPrefs.setUser(null);
        AppPrefs.setIs_login(false);
        RuntimeConfig.setTmpToken(null);
        mIsLoginMelveNixSuccess = false;
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, leaving the start
        // screen alone.
        activity.startActivity(new Intent().setClassName(activity, START_ACTIVITY)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
    }

    /**
     * Queues the packet on the shared concurrent engine with the activity as context. Results
     * arrive through the callback below.
     */
    private void send(Activity activity, HttpClientKDCommonPostPacket p, final VerifyUserListener l, final boolean saveToken) {
        HttpManager.getInstance().getConcurrentEngineManager().putHttpEngine(p, activity,
                new GJHttpCallBack<HttpClientKDCommonPostPacket>() {
                    @Override
                    public void onSuccess(int id, HttpClientKDCommonPostPacket packet) {
                        JSONObject json = packet.mJsonObject;
                        try {
                            // A reply without a "user" object throws JSONException, which is
                            // reported as STATUS_PARSE, and nothing is saved.
                            User user = new User(json.getJSONObject("user"));
                            if (saveToken) {
                                // optString gives "" for a missing field, so a missing token is
                                // saved as an empty string.
                                UserPrefs.setToken(json.optString("oauth_token"), json.optString("oauth_token_secret"));
                            }
                            // The user is stored before the listener runs, so the listener can
                            // already read it from UserPrefs.
                            UserPrefs.setUser(user);
                            l.onSuccess(user);
                        } catch (JSONException e) {
                            l.onFailed(AbsException.STATUS_PARSE, e.getMessage());
                        }
                    }

                    @Override
                    public void onFail(int id, HttpClientKDCommonPostPacket packet, AbsException e) {
                        // Passes the network error's status code and message through unchanged.
                        l.onFailed(e.getStatusCode(), e.getMsg());
                    }
                });
    }
}
