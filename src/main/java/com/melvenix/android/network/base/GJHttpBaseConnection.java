package com.melvenix.android.network.base;

/**
 * 一次 HTTP 请求的连接信息：地址、方法、应答码与应答类型
 */
public class GJHttpBaseConnection {

    public final String mUrl;
    public final String mMethod;
    public int mResponseCode;
    public String mContentType;

    public GJHttpBaseConnection(String url, String method) {
        mUrl = url;
        mMethod = method;
    }
}
