/*
 * Holds the URL and a JSON parameter object for a document-server call. Unlike the other requests
 * it extends nothing, so the caller reads getUrl and getParams and sends them itself. Each setter
 * writes one key into the same JSONObject, and calling a setter again overwrites the earlier
 * value.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.melvenix.android.config.MelvenixConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文档服务器（工作台服务器的 docrest）的请求：地址为 ip（主机[:端口][/路径]）加 path，参数以 JSON 发送
 */
public class MyFileRequest {

    private final String url;
    private final JSONObject params = new JSONObject();

    public MyFileRequest(String ip, String path) {
        url = (MelvenixConfiguration.useHttps ? "https://" : "http://") + ip + path;
    }

    public String getUrl() {
        return url;
    }

    public JSONObject getParams() {
        return params;
    }

    /** 第几页，从 0 起 */
    public void setPageIndex(int pageIndex) throws JSONException {
        params.put("pageIndex", pageIndex);
    }

    public void setPageSize(int pageSize) throws JSONException {
        params.put("pageSize", pageSize);
    }

    public void setNetworkId(String networkId) throws JSONException {
        params.put("networkId", networkId);
    }

    /** 列表的类别：recent、upload、download、favorite */
    public void setType(String type) throws JSONException {
        params.put("type", type);
    }

    /** true 时新的在前 */
    public void setDesc(boolean desc) throws JSONException {
        params.put("desc", desc);
    }

    /** 只要这种扩展名的文件 */
    public void setFileExt(String fileExt) throws JSONException {
        params.put("fileExt", fileExt);
    }

    public void setFileId(String fileId) throws JSONException {
        params.put("fileId", fileId);
    }
}
