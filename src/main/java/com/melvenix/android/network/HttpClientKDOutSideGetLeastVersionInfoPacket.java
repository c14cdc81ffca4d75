/*
 * Version-check GET whose path is the fixed mBranches file on the configured host, always over
 * plain HTTP.
 */
package com.melvenix.android.network;

import com.melvenix.android.config.MelvenixConfiguration;

/**
 * [功能]获取服务端最新的安卓客户端版本信息（网络之外的版本文件，纯 HTTP）
 */
public class HttpClientKDOutSideGetLeastVersionInfoPacket extends HttpClientKDCommonGetPacket {

    public String mBranches = "/res/client/android/android.json";

    public HttpClientKDOutSideGetLeastVersionInfoPacket() {
        super();
        setURLUseHttps(false);
    }

    @Override
    public String getHost() {
        return MelvenixConfiguration.ip;
    }

    @Override
    public String getBranches() {
        // Replaces the branch, network and interface segments entirely; query parameters in
        // mHttpParameters are still appended by the parent's getRequestUrl.
        return mBranches;
    }
}
