/*
 * Base POST packet whose URL, headers, body and response parsing are called by
 * EngineManager.execute. getRequestUrl joins the scheme, MelvenixConfiguration.ip and getBranches.
 * getRequestEntity form-encodes the parameters from getPostParams, getRequestHeaders adds the
 * token header when asked, and httpResponse parses the reply into mJsonObject. The form entity is
 * never null, so EngineManager sends these packets as POST.
 */
package com.melvenix.android.network;

import android.content.Context;
import android.text.TextUtils;

import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.android.config.RuntimeConfig;
import com.melvenix.android.network.UtilClass.GJProgressListener;
import com.melvenix.android.network.base.GJHttpBaseConnection;
import com.melvenix.android.network.base.GJHttpPacket;
import com.melvenix.android.network.exception.AbsException;

import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.NameValuePair;
import ch.boye.httpclientandroidlib.client.entity.UrlEncodedFormEntity;
import ch.boye.httpclientandroidlib.message.BasicNameValuePair;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oauth.signpost.http.HttpParameters;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POST 请求包：地址 = 协议 + 主机 + "/snsapi" + 网络 + 接口地址；默认以表单提交 getPostParams()
 */
public abstract class HttpClientKDBasePostPacket extends GJHttpPacket {

    /**
     * Form fields; a key may hold several values, and each is sent as its own pair.
     */
    public HttpParameters mHttpParameters = new HttpParameters();
    public String mInterfaceUrl;
    public JSONObject mJsonObject;

    /** 是否带上用户令牌 */
    protected boolean mNeedOAuth;
    /**
     * Copied from the configuration when the packet is created, so later changes to
     * MelvenixConfiguration.useHttps do not affect an existing packet.
     */
    private boolean mURLUseHttps = MelvenixConfiguration.useHttps;

    public HttpClientKDBasePostPacket() {
    }

    public HttpClientKDBasePostPacket(boolean needOAuth) {
        mNeedOAuth = needOAuth;
    }

    public void setURLUseHttps(boolean useHttps) {
        mURLUseHttps = useHttps;
    }

    public String getHost() {
        return MelvenixConfiguration.ip;
    }

    /** 网络（公司）标识 */
    public String getNetWorkType() {
        return RuntimeConfig.getNetwork();
    }

    public String getBranchesInterface() {
        return mInterfaceUrl;
    }

    /**
     * Reuses the GET packet's "/snsapi" prefix. With network n1 and interface /user/info the
     * result is /snsapi/n1/user/info. The interface is appended without a separator, so it needs
     * its own leading slash, and an empty network drops its segment.
     */
    public String getBranches() {
        StringBuilder sb = new StringBuilder(HttpClientKDCommonGetPacket.DEFAULT_BRANCH_TYPE);
        String network = getNetWorkType();
        if (!TextUtils.isEmpty(network)) {
            sb.append('/').append(network);
        }
        String itf = getBranchesInterface();
        if (itf != null) {
            sb.append(itf);
        }
        return sb.toString();
    }

    @Override
    public String getRequestUrl() {
        return (mURLUseHttps ? "https://" : "http://") + getHost() + getBranches();
    }

    public HttpParameters getPostParams() {
        return mHttpParameters;
    }

    /**
     * Every value of every key becomes a separate pair, in the map's iteration order, encoded as
     * application/x-www-form-urlencoded in UTF-8. A null map gives an empty body.
     */
    public HttpEntity getPostEntity(Context context, HttpParameters oauthParams, GJProgressListener progressParam)
            throws UnsupportedEncodingException {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        if (oauthParams != null) {
            for (Map.Entry<String, List<String>> e : oauthParams.entrySet()) {
                for (String v : e.getValue()) {
                    pairs.add(new BasicNameValuePair(e.getKey(), v));
                }
            }
        }
        return new UrlEncodedFormEntity(pairs, "UTF-8");
    }

    @Override
    public HttpEntity getRequestEntity(Context context) throws IOException {
        // Subclasses change the body by overriding getPostParams or this method.
        return getPostEntity(context, getPostParams(), null);
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        Map<String, String> headers = new LinkedHashMap<String, String>();
        String token = RuntimeConfig.getToken();
        // The header is added only when the packet asked for OAuth and a token is present;
        // otherwise the map is empty.
        if (mNeedOAuth && !TextUtils.isEmpty(token)) {
            headers.put("Authorization", "OAuth oauth_token=\"" + token + "\"");
        }
        return headers;
    }

    @Override
    public void httpResponse(ByteBuffer responseBytes, String requestContentType, GJHttpBaseConnection task,
            Object userparams) throws AbsException {
        try {
            // requestContentType is the charset EngineManager took from the response Content-Type,
            // UTF-8 by default. The buffer wraps exactly the body bytes, so array() holds nothing
            // extra. A body that is not a JSON object fails as AbsException.
            mJsonObject = new JSONObject(new String(responseBytes.array(), requestContentType));
        } catch (UnsupportedEncodingException e) {
            throw new AbsException(e);
        } catch (JSONException e) {
            throw new AbsException(e);
        }
    }
}
