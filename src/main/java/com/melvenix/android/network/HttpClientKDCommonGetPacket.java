/*
 * GET packet that puts the whole request into the URL. getBranches joins the branch type, the
 * network segment and mInterfaceUrl, and getRequestUrl appends every mHttpParameters value as an
 * encoded query pair. The setters change these pieces before EngineManager reads the URL, and
 * httpResponse stores the parsed reply in mJsonObject.
 */
package com.melvenix.android.network;

import android.text.TextUtils;

import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.android.config.RuntimeConfig;
import com.melvenix.android.network.base.GJHttpBaseConnection;
import com.melvenix.android.network.base.GJHttpPacket;
import com.melvenix.android.network.exception.AbsException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

import oauth.signpost.http.HttpParameters;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GET 请求包：地址 = 协议 + 主机 + 分支（分支类型 + 网络 + 接口地址）+ 查询参数；应答 JSON 放在 mJsonObject
 */
public class HttpClientKDCommonGetPacket extends GJHttpPacket {

    /**
     * Also used by HttpClientKDBasePostPacket as its fixed first segment.
     */
    public static final String DEFAULT_BRANCH_TYPE = "/snsapi";

    public HttpParameters mHttpParameters = new HttpParameters();
    public String mInterfaceUrl;
    public JSONObject mJsonObject;

    private boolean mRemoveNetworkType;
    private String mBranchType = DEFAULT_BRANCH_TYPE;
    private boolean mURLUseHttps = MelvenixConfiguration.useHttps;

    public HttpClientKDCommonGetPacket() {
    }

    /** 地址中不带网络（公司）一段 */
    public void setRemoveNetworkType(boolean remove) {
        mRemoveNetworkType = remove;
    }

    /** 分支类型（地址的第一段），null 为没有 */
    public void setBranchType(String branchType) {
        mBranchType = branchType;
    }

    public void setURLUseHttps(boolean useHttps) {
        mURLUseHttps = useHttps;
    }

    public String getHost() {
        return MelvenixConfiguration.ip;
    }

    /**
     * Example: defaults with network n1 and interface /list give /snsapi/n1/list; after
     * setRemoveNetworkType(true) and setBranchType(null) the result is just /list.
     */
    public String getBranches() {
        StringBuilder sb = new StringBuilder();
        if (mBranchType != null) {
            sb.append(mBranchType);
        }
        String network = RuntimeConfig.getNetwork();
        if (!mRemoveNetworkType && !TextUtils.isEmpty(network)) {
            sb.append('/').append(network);
        }
        if (mInterfaceUrl != null) {
            sb.append(mInterfaceUrl);
        }
        return sb.toString();
    }

    @Override
    public String getRequestUrl() {
        StringBuilder url = new StringBuilder(mURLUseHttps ? "https://" : "http://").append(getHost()).append(getBranches());
        // If the interface URL already has a query string, the first parameter joins with &
        // instead of ?.
        boolean hasQuery = url.indexOf("?") >= 0;
        try {
            for (Map.Entry<String, List<String>> e : mHttpParameters.entrySet()) {
                for (String v : e.getValue()) {
                    url.append(hasQuery ? '&' : '?');
                    hasQuery = true;
                    // Keys and values are URL-encoded in UTF-8, so the value "a b" becomes a+b,
                    // and a null value yields key=.
                    url.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(v == null ? "" : URLEncoder.encode(v, "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this branch only turns the checked exception into an
            // unchecked one.
            throw new IllegalStateException(e);
        }
        return url.toString();
    }

    @Override
    public void httpResponse(ByteBuffer responseBytes, String requestContentType, GJHttpBaseConnection task,
            Object userparams) throws AbsException {
        try {
            // Parses the same way as the POST packet: the charset comes from EngineManager, and a
            // non-JSON body becomes AbsException.
            mJsonObject = new JSONObject(new String(responseBytes.array(), requestContentType));
        } catch (UnsupportedEncodingException e) {
            throw new AbsException(e);
        } catch (JSONException e) {
            throw new AbsException(e);
        }
    }
}
