package com.dalrivia.phonelive.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalrivia.phonelive.bean.ConversationBean;
import com.dalrivia.phonelive.im.YTXIM;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECMessageBody;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVideoMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The chat messages kept on this device. Storing a message also brings its conversation up to date (last
 * message, time, and one more unread for a received message).
 */
public class IMessageSqlManager {

    /** Messages per page of queryIMessageList. */
    public static final int PAGE_SIZE = 20;

    private static final int DIRECTION_RECEIVE = ECMessage.Direction.RECEIVE.ordinal();

    /**
     * Stores a message (direction: ECMessage.Direction ordinal) and updates its conversation.
     *
     * @return the row id (> 0), or -1 when the message was already stored or has no conversation
     */
    public static long insertIMessage(ECMessage msg, int direction) {
        if (msg == null || msg.getSessionId() == null) {
            return -1;
        }
        SQLiteDatabase db = IMDbHelper.db();
        String msgId = String.valueOf(msg.getId());
        Cursor c = db.rawQuery("SELECT id FROM " + IMDbHelper.TABLE_MESSAGE + " WHERE msgid = ? AND direction = ?",
                new String[]{msgId, String.valueOf(direction)});
        try {
            if (c.moveToFirst()) {
                return -1;
            }
        } finally {
            c.close();
        }
        ECMessageBody body = msg.getBody();
        String text = body instanceof ECTextMessageBody ? YTXIM.getBodyMessage(body) : null;
        String remoteUrl = null;
        String localUrl = null;
        if (body instanceof ECImageMessageBody) {
            remoteUrl = ((ECImageMessageBody) body).getRemoteUrl();
            localUrl = ((ECImageMessageBody) body).getLocalUrl();
        } else if (body instanceof ECFileMessageBody) {
            remoteUrl = ((ECFileMessageBody) body).getRemoteUrl();
        } else if (body instanceof ECVoiceMessageBody) {
            remoteUrl = ((ECVoiceMessageBody) body).getRemoteUrl();
        } else if (body instanceof ECVideoMessageBody) {
            remoteUrl = ((ECVideoMessageBody) body).getRemoteUrl();
        }
        boolean received = direction == DIRECTION_RECEIVE;
        long time = msg.getMsgTime() > 0 ? msg.getMsgTime() : System.currentTimeMillis();
        ContentValues v = new ContentValues();
        v.put("msgid", msgId);
        v.put("sid", msg.getSessionId());
        v.put("type", msg.getType().name());
        v.put("direction", direction);
        v.put("sender", msg.getForm());
        v.put("receiver", received ? null : msg.getSessionId());
        v.put("nickname", msg.getNickName());
        v.put("userdata", msg.getUserData());
        v.put("text", text);
        v.put("local_url", localUrl);
        v.put("remote_url", remoteUrl);
        v.put("is_read", received && !msg.isRead() ? 0 : 1);
        v.put("server_time", time);
        long row = db.insert(IMDbHelper.TABLE_MESSAGE, null, v);
        if (row > 0) {
            ConversationSqlManager.onMessageStored(db, msg.getSessionId(), received ? msg.getNickName() : null,
                    received ? avatarOf(msg.getUserData()) : null, text != null ? text : "[" + msg.getType().name() + "]",
                    time, received && !msg.isRead());
        }
        return row;
    }

    private static String avatarOf(String userData) {
        try {
            JSONObject o = JSON.parseObject(userData);
            return o == null ? null : o.getString("avatar");
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * One page (1 = the newest PAGE_SIZE) of the messages of the conversation with this row id
     * (ConversationBean.getId()), oldest first.
     */
    public static List<ECMessage> queryIMessageList(String conversationId, int page) {
        int offset = Math.max(page - 1, 0) * PAGE_SIZE;
        List<ECMessage> list = query("sid = (SELECT sid FROM " + IMDbHelper.TABLE_SESSION + " WHERE id = ?)"
                + " ORDER BY server_time DESC, id DESC LIMIT " + PAGE_SIZE + " OFFSET " + offset, conversationId);
        Collections.reverse(list);
        return list;
    }

    public static ECMessage getMsg(String msgId) {
        List<ECMessage> list = query("msgid = ? LIMIT 1", msgId);
        return list.isEmpty() ? null : list.get(0);
    }

    public static ECMessage getLastMesssage(String sessionId) {
        List<ECMessage> list = query("sid = ? ORDER BY server_time DESC, id DESC LIMIT 1", sessionId);
        return list.isEmpty() ? null : list.get(0);
    }

    public static void updateMsgReadStatus(String msgId, boolean read) {
        ContentValues v = new ContentValues();
        v.put("is_read", read ? 1 : 0);
        IMDbHelper.db().update(IMDbHelper.TABLE_MESSAGE, v, "msgid = ?", new String[]{msgId});
    }

    public static List<ECMessage> getSessionUnReadMessage(ConversationBean bean) {
        return query("sid = ? AND is_read = 0 ORDER BY server_time, id", bean.getSessionId());
    }

    public static List<ECMessage> getAllUnReadMessage() {
        return query("is_read = 0 ORDER BY server_time, id");
    }

    static void markSessionRead(SQLiteDatabase db, String sessionId) {
        ContentValues v = new ContentValues();
        v.put("is_read", 1);
        if (sessionId == null) {
            db.update(IMDbHelper.TABLE_MESSAGE, v, null, null);
        } else {
            db.update(IMDbHelper.TABLE_MESSAGE, v, "sid = ?", new String[]{sessionId});
        }
    }

    static void deleteSession(SQLiteDatabase db, String sessionId) {
        db.delete(IMDbHelper.TABLE_MESSAGE, "sid = ?", new String[]{sessionId});
    }

    private static List<ECMessage> query(String where, String... args) {
        List<ECMessage> list = new ArrayList<>();
        Cursor c = IMDbHelper.db().rawQuery("SELECT type, direction, sender, sid, nickname, userdata, text FROM "
                + IMDbHelper.TABLE_MESSAGE + " WHERE " + where, args);
        try {
            while (c.moveToNext()) {
                list.add(toMessage(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * Rebuilds a stored message with what the SDK's message lets an app set: type, text body, sender, the
     * conversation (as the receiver) and the sender's nickname and user data.
     */
    private static ECMessage toMessage(Cursor c) {
        ECMessage msg = ECMessage.createECMessage(ECMessage.Type.valueOf(c.getString(0)));
        if (c.getString(6) != null) {
            msg.setBody(new ECTextMessageBody(c.getString(6)));
        }
        msg.setFrom(c.getString(2));
        msg.setTo(c.getString(3));
        msg.setNickName(c.getString(4));
        msg.setUserData(c.getString(5));
        return msg;
    }
}
