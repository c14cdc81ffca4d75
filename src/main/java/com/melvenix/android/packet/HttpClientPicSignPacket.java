package com.melvenix.android.packet;

import com.melvenix.android.network.HttpClientKDCommonPostPacket;
import com.melvenix.android.network.base.GJHttpPacket;

import java.util.ArrayList;

/**
 * 拍照签到：排在上传包之后，发出前把已上传图片的 id（已有的 mUploadIDs 加上前面各上传包得到的 id）放进 photoId
 */
public class HttpClientPicSignPacket extends HttpClientKDCommonPostPacket {

    public ArrayList<String> mUploadIDs = new ArrayList<String>();

    public HttpClientPicSignPacket() {
        super(true);
    }

    @Override
    protected void onPrePacketDone(GJHttpPacket pre) {
        createFileIds();
    }

    public void createFileIds() {
        ArrayList<String> ids = new ArrayList<String>(mUploadIDs);
        for (GJHttpPacket p = getHeadPacket(); p != this && p != null; p = p.getNextPacket()) {
            if (p instanceof HttpClientMultipartUploadPacket && ((HttpClientMultipartUploadPacket) p).mID != null) {
                ids.add(((HttpClientMultipartUploadPacket) p).mID);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (String id : ids) {
            if (sb.length() > 0) sb.append(',');
            sb.append(id);
        }
        mHttpParameters.put("photoId", sb.toString());
    }
}
