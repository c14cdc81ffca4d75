/*
 * Adds only a constructor that chooses whether the OAuth token header is sent.
 */
package com.melvenix.android.network;

/**
 * 通用表单 POST 请求包
 */
public class HttpClientKDCommonPostPacket extends HttpClientKDBasePostPacket {

    public HttpClientKDCommonPostPacket(boolean needOAuth) {
        super(needOAuth);
    }
}
