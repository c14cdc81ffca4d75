package com.melvenix.android.push;

/**
 * 推送连接的结果
 */
public interface ConnetListener {

    void onSuccess();

    void onClose(String reason);

    void onFailed(String error);
}
