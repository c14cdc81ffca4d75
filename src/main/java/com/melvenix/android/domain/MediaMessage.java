/*
 * Describes content to share with another app. It is mostly filled field by field, but the factory
 * builds a web-page share from a chat message.
 */
package com.melvenix.android.domain;

import android.text.TextUtils;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.RecMessageItem;

import org.json.JSONObject;

/**
 * 分享到其它应用的内容。shareType：1 文本、2 图片、3 网页
 */
public class MediaMessage {

    public String shareIconUrl;
    public String shareTitle;
    public String shareContent;
    public String shareUrl;
    /** 图片分享的本地文件 */
    public String sharePhotoUrl;
    public String shareStatisticsTraceTag;
    public byte[] thumbData;
    public int shareType;
    public int share_from;
    public int shareTarget;
    public boolean isShareToFriendCircle;

    /**
     * 由一条消息得到网页分享：消息的 param（JSON）给出 title、content、url、thumbUrl，
     * 缺 title 时用会话名，缺 content 时用消息正文。没有 url 时返回 null。
     */
    public static MediaMessage getMediaMsgFromRecMsg(RecMessageItem recMsg, Group group) {
        if (recMsg == null) {
            return null;
        }
        JSONObject param;
        try {
            // If the message's param is missing or is not a JSON object, the result is null rather
            // than an exception.
            param = new JSONObject(recMsg.param);
        } catch (Exception e) {
            return null;
        }
        String url = param.optString("url");
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        MediaMessage m = new MediaMessage();
        // The type is 3 because a message can only produce a web-page share here.
        m.shareType = 3;
        m.shareUrl = url;
        // The fallback applies only when the key is absent. A param with "title": "" keeps the
        // empty title and does not use the group name.
        m.shareTitle = param.optString("title", group == null ? "" : group.groupName);
        m.shareContent = param.optString("content", recMsg.content);
        m.shareIconUrl = param.optString("thumbUrl");
        return m;
    }
}
