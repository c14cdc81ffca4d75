/*
 * Requests a JSON resource from the configured server over plain HTTP and keeps the parsed body
 * for the caller. The inherited GET machinery asks getHost and getBranches for the target, then
 * passes the raw reply to httpResponse, which stores it in the inherited mJsonObject.
 */
package com.melvenix.android.network;

import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.android.network.base.GJHttpBaseConnection;
import com.melvenix.android.network.exception.AbsException;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * [功能]获取服务端最低版本信息
 *
 */
public class HttpClientKDOutSideGetLeastExecutivesVersionInfoPacket extends
        HttpClientKDCommonGetPacket {

    /**
     * Path appended to the host. It is public and non-final, so a caller may point the request
     * elsewhere before it is sent.
     */
    public String mBranches = "/res/client/iservicegatewaynew/iservicegatewaynew.json";

    public HttpClientKDOutSideGetLeastExecutivesVersionInfoPacket() {
        super();
        // Forces the plain HTTP scheme rather than HTTPS for this request.
        setURLUseHttps(false);
    }

    @Override
    public String getHost() {
        return MelvenixConfiguration.ip;
    }

    @Override
    public String getBranches() {
        return mBranches;
    }

    @Override
    public void httpResponse(ByteBuffer responseBytes,
                             String requestContentType, GJHttpBaseConnection task, Object userparams)
            throws AbsException {
        try {
            // requestContentType is used as a charset name. A value Java does not recognise raises
            // UnsupportedEncodingException, which, like a JSON parse error, is rethrown wrapped in
            // AbsException.
            String mResult = new String(responseBytes.array(), requestContentType);
            mJsonObject = new JSONObject(mResult);
        } catch (UnsupportedEncodingException e) {
            throw new AbsException(e);
        } catch (JSONException e) {
            throw new AbsException(e);
        }

    }
}
