/*
 * Decodes the data array into a list of KdDirOrFile, each holding either file info or folder info
 * with the other side null.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.melvenix.android.domain.KdDirOrFile;
import com.melvenix.android.domain.KdDocInfos;
import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 文档服务器的回答：data 为文件（有 fileId）与文件夹（boxName、updateTime）的数组
 */
public class MyFileResponse extends Response {

    public List<KdDirOrFile> dirOrFiles;

    @Override
    protected void decodeBody(JSONObject body) throws Exception {
        // The list is created before the null check, so dirOrFiles is empty, not null, after
        // decoding an answer without data.
        dirOrFiles = new ArrayList<KdDirOrFile>();
        JSONArray data = body.optJSONArray("data");
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.getJSONObject(i);
            // An item with a fileId or file key counts as a file and goes whole to KdDocInfos; any
            // other item is a folder whose updateTime falls back to "0".
            if (item.has("fileId") || item.has("file")) {
                dirOrFiles.add(new KdDirOrFile(null, new KdDocInfos(item)));
            } else {
                KdDirOrFile.KdDirInfo dir = new KdDirOrFile.KdDirInfo();
                dir.boxName = item.optString("boxName");
                dir.updateTime = item.optString("updateTime", "0");
                dirOrFiles.add(new KdDirOrFile(dir, null));
            }
        }
    }
}
