/*
 * Passes a file between the light-app JS bridge and the document model. It converts to and from
 * KdDocInfos and to and from the JSON the page exchanges. Fields map one to one, except that
 * KdDocInfos' length becomes fileSize, and fields that KdDocInfos has but this class lacks are
 * dropped.
 */
package com.melvenix.android.domain;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 轻应用 JS 桥里的文件：与 KdDocInfos 互转，与页面之间用 JSON 传
 */
public class JSFileInfo {

    public String fileId;
    public String fileName;
    public String fileExt;
    public long fileSize;
    public String fileTime;
    public String ownerName;
    public boolean encrypted;

    /**
     * Copies the seven shared fields. The owner id, network id, content type and the other
     * KdDocInfos fields are not carried over.
     */
    public static JSFileInfo construct(KdDocInfos doc) {
        JSFileInfo info = new JSFileInfo();
        info.fileId = doc.fileID;
        info.fileName = doc.fileName;
        info.fileExt = doc.fileExt;
        info.fileSize = doc.length;
        info.fileTime = doc.time;
        info.ownerName = doc.ownerName;
        info.encrypted = doc.encrypted;
        return info;
    }

    /** 页面给的文件；没有 fileId 时为 null */
    public static JSFileInfo constructFromJson(JSONObject json) {
        // Using null as the fallback lets a missing key and an empty id both lead to a null
        // result.
        String fileId = json.optString("fileId", null);
        if (fileId == null || fileId.length() == 0) {
            return null;
        }
        JSFileInfo info = new JSFileInfo();
        info.fileId = fileId;
        info.fileName = json.optString("fileName");
        info.fileExt = json.optString("fileExt");
        info.fileSize = json.optLong("fileSize");
        // The fallback "0" matches the time KdDocInfos uses when none is given.
        info.fileTime = json.optString("fileTime", "0");
        info.ownerName = json.optString("ownerName");
        info.encrypted = json.optBoolean("encrypted");
        return info;
    }

    /**
     * The returned KdDocInfos has only the seven mapped fields set; the rest keep their defaults.
     */
    public KdDocInfos toKdDocInfo() {
        KdDocInfos doc = new KdDocInfos();
        doc.fileID = fileId;
        doc.fileName = fileName;
        doc.fileExt = fileExt;
        doc.length = fileSize;
        doc.time = fileTime;
        doc.ownerName = ownerName;
        doc.encrypted = encrypted;
        return doc;
    }

    /**
     * org.json's put removes the key when the value is null, so null string fields are left out of
     * the page's JSON rather than sent as null.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("fileId", fileId);
        json.put("fileName", fileName);
        json.put("fileExt", fileExt);
        json.put("fileSize", fileSize);
        json.put("fileTime", fileTime);
        json.put("ownerName", ownerName);
        json.put("encrypted", encrypted);
        return json;
    }
}
