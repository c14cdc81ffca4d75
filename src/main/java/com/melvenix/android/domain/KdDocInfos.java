/*
 * Holds one file from the document library. It can be read from plain file JSON or from a
 * meeting-attachment wrapper that adds an operation code.
 */
package com.melvenix.android.domain;

import com.melvenix.android.exception.WeiboException;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 文档库里的一个文件：id、名称、扩展名、大小、时间（unix 秒的文本）、上传人等；会议附件上传时再带一个操作码
 */
public class KdDocInfos implements Serializable {

    private static final long serialVersionUID = 1L;

    public String fileID;
    public String fileName;
    public String fileExt;
    public long length;
    public String time;
    public String ownerId;
    public String ownerName;
    public String userId;
    public String networkId;
    public String contentType;
    public String type;
    public boolean encrypted;
    public boolean deleted;
    public boolean isConcration;
    /** 会议附件的操作：0 保留，1 新增，2 删除 */
    public String operation;

    public KdDocInfos() {
    }

    /** 文件的 JSON，或会议附件的 {file:{…}, operation} */
    public KdDocInfos(JSONObject json) throws WeiboException {
        if (json == null) {
            throw new WeiboException("file json is null");
        }
        // In the wrapped form {"file": {...}, "operation": "1"}, the fields come from the inner
        // object. Otherwise the object itself is read as the file.
        JSONObject file = json.optJSONObject("file");
        if (file == null) {
            file = json;
        } else {
            // The operation is read only in the wrapped form. For plain file JSON it stays null
            // unless setOperation is called.
            operation = json.optString("operation", null);
        }
        fileID = file.optString("fileId", null);
        // A file with no fileId key is rejected with a WeiboException, so every parsed instance
        // has an id.
        if (fileID == null) {
            throw new WeiboException("file json has no fileId");
        }
        fileName = file.optString("fileName");
        fileExt = file.optString("fileExt");
        length = file.optLong("length");
        // If the time is missing, it becomes the text "0".
        time = file.optString("time", "0");
        ownerId = file.optString("ownerId");
        ownerName = file.optString("ownerName");
        userId = file.optString("userId");
        networkId = file.optString("networkId");
        contentType = file.optString("contentType");
        type = file.optString("type");
        encrypted = file.optBoolean("encrypted");
        // The flag is read from the key "delete", not "deleted".
        deleted = file.optBoolean("delete");
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }
}
