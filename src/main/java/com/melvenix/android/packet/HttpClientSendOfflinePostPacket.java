package com.melvenix.android.packet;

import com.melvenix.android.network.HttpClientKDCommonPostPacket;

/**
 * 补传离线签到的 POST 请求包（接口地址由调用方给出）
 */
public class HttpClientSendOfflinePostPacket extends HttpClientKDCommonPostPacket {

    public HttpClientSendOfflinePostPacket(boolean needOAuth) {
        super(needOAuth);
    }
}
