/*
 * Fills a message-list request from the paging arguments, sends it synchronously through
 * HttpRemoter.doRemote, and lets the response decoder write each returned message into the message
 * cache for the group. Nothing is returned, so callers read the results back from the cache. The
 * response is given groupId before the call because the decoder does not read a group from the
 * server items; it tags each cached item with this field.
 */
package com.melvenix.android.util;

import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;
import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 会话消息的分页拉取：向服务器要一页消息并存进消息缓存（同步，调用方在工作线程里调用）
 */
public class ChatActivityPaddingUtil {

    /** 拉取 groupId 的一页消息：从 msgId 起按 direction（front 往前 / back 往后）取 count 条 */
    public void remoteGetMessageListPadding(String groupId, String userId, String msgId, String type, int count,
                                            String lastUpdateTime, String offset, String direction,
                                            String publicId, String toUserId) {
        // Every argument is copied as it is; nulls are passed on to getParams.
        MessageListRequest req = new MessageListRequest();
        req.groupId = groupId;
        req.userId = userId;
        req.msgId = msgId;
        req.type = type;
        req.count = count;
        req.lastUpdateTime = lastUpdateTime;
        req.offset = offset;
        req.direction = direction;
        req.publicId = publicId;
        req.toUserId = toUserId;
        MessageListResponse resp = new MessageListResponse();
        resp.groupId = groupId;
        HttpRemoter.doRemote(req, resp);
    }

    static class MessageListRequest extends Request {
        String groupId, userId, msgId, type, lastUpdateTime, offset, direction, publicId, toUserId;
        int count;

        @Override
        public Pair[] getParams() {
            // Each field is sent under the key of the same name; count goes as an int.
            return Pair.p("groupId", groupId).p("userId", userId).p("msgId", msgId).p("type", type)
                    .p("count", count).p("lastUpdateTime", lastUpdateTime).p("offset", offset)
                    .p("direction", direction).p("publicId", publicId).p("toUserId", toUserId).get();
        }

        @Override
        public void genMetaData() {
            // Sets the request type and the remote action path for the message list.
            setTypeAndAction(HttpRemoter.TYPE_EMP, "ecLite/convers/messageList.action");
        }
    }

    static class MessageListResponse extends Response {
        String groupId;

        @Override
        protected void decodeBody(JSONObject body) throws Exception {
            // A missing "data" object or "list" array caches nothing and raises no error.
            JSONObject data = body.optJSONObject("data");
            JSONArray list = data == null ? null : data.optJSONArray("list");
            if (list == null) {
                return;
            }
            for (int i = 0; i < list.length(); i++) {
                // getJSONObject throws if an entry is not an object. That ends the loop, and the
                // earlier items stay cached.
                JSONObject m = list.getJSONObject(i);
                RecMessageItem item = new RecMessageItem();
                // optString gives "" for a missing key. msgType keeps the item's own default when
                // absent, and groupId always comes from the request side.
                item.msgId = m.optString("msgId");
                item.groupId = groupId;
                item.fromUserId = m.optString("fromUserId");
                item.sendTime = m.optString("sendTime");
                item.msgType = m.optInt("msgType", item.msgType);
                item.content = m.optString("content");
                item.param = m.optString("param");
                MsgCacheItem.insertOrUpdate(groupId, item);
            }
        }
    }
}
