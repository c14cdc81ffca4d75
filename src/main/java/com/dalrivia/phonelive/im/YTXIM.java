/*
 * Connects the app to the EC chat SDK (ECDevice and ECChatManager): it builds and sends outgoing
 * messages of several kinds, receives direct, offline and live chat room traffic, and stores and
 * republishes what arrives. Most send methods build an ECMessage, attach the sender profile JSON
 * from getUserData, record the message in the shared ecMessage field so cancelSendMessage can
 * target it, and relay completion and progress to the YTXChattingRoom helper. Incoming direct
 * messages go through OnReceivedMessage and postReceiveMessage, which inserts them via
 * IMessageSqlManager and posts the updated conversation and unread total on EventBus. The IM query
 * methods mostly delegate to IMessageSqlManager and ConversationSqlManager.
 */
package com.dalrivia.phonelive.im;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.dalrivia.phonelive.AppConfig;
import com.dalrivia.phonelive.bean.ConversationBean;
import com.dalrivia.phonelive.bean.RichTxtBean;
import com.dalrivia.phonelive.event.HasMsgEvent;
import com.dalrivia.phonelive.event.OnReceiveLiveChatRoomMessageEvent;
import com.dalrivia.phonelive.event.OnReceiveLiveChatRoomNotificationEvent;
import com.dalrivia.phonelive.storage.ConversationSqlManager;
import com.dalrivia.phonelive.storage.IMessageSqlManager;
import com.dalrivia.phonelive.utils.FileUtil;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECMessageBody;
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.OnLiveChatRoomListener;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECLocationMessageBody;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.ECPreviewMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECUserStateMessageBody;
import com.yuntongxun.ecsdk.im.ECVideoMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;
import com.yuntongxun.ecsdk.livechatroom.ECLiveChatRoomNotification;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * One object serves as the SDK's live chat room listener, its chat receive listener, its download
 * listener and the app's IM implementation, so SDK callbacks and UI queries meet in the same
 * instance and share the ecMessage field.
 */
public class YTXIM implements OnLiveChatRoomListener, OnChatReceiveListener , IM<ConversationBean, ECMessage>,
        ECChatManager.OnDownloadMessageListener {


    /**
     * Created eagerly when the class loads. The class still has the implicit public constructor,
     * so any other instance would keep its own separate ecMessage.
     */
    public static final YTXIM ytxIM = new YTXIM();
    /**
     * Last message handled by any send method. cancelSendMessage cancels
     * whatever is held here.
     */
    private ECMessage ecMessage;

    public ECMessage getEcMessage() {
        return ecMessage;
    }

    public void setEcMessage(ECMessage ecMessage) {
        this.ecMessage = ecMessage;
    }

    /**
     * 发送文本消息
     * @param mToUser 发送余给的消息
     * @param text 发送文本
     */
    public void sendTxtMessage(final ConversationBean mToUser, String text, final YTXChattingRoom helper){
        // The recipient id and display name both come from the ConversationBean. The userData JSON
        // lets the receiving side read the sender's nickname and avatar. Unlike the other send
        // methods, ecMessage is assigned only inside the completion callback, not before
        // sendMessage.
        try{
            ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
            //接收者（昵称/号码）
            msg.setTo(mToUser.getSessionId());
            //nickName
            msg.setNickName(mToUser.getSessionName());
            //消息体
            ECTextMessageBody msgBody = new ECTextMessageBody(text);
            msg.setBody(msgBody);
            //用途
            msg.setUserData(getUserData().toJSONString());

            // The send methods do not null-check the manager. A null manager throws inside the
            // try, and the exception is only logged, so the helper gets no callback.
            ECChatManager manager = ECDevice.getECChatManager();
            manager.sendMessage(msg, new ECChatManager.OnSendMessageListener() {

                @Override
                public void onSendMessageComplete(ECError error, ECMessage message) {
                    // A null message skips both the helper callback and storage, so the error
                    // carried with it is never reported.
                    if (message != null)
                    {
                        setEcMessage(message);
                        helper.onSendMessageComplete(error,message);
                        // Code 200 counts as success. Only then is the text stored, with direction
                        // value 0, the same ordinal encoding postReceiveMessage uses for received
                        // messages.
                        if (error.errorCode == 200)
                        {
                            IMessageSqlManager.insertIMessage(message,0);
                        }
                    }
                }

                @Override
                public void onProgress(String msgId, int totalByte, int progressByte) {
                    helper.onProgress(msgId,totalByte,progressByte);
                }


            });

        } catch (Exception e) {
            // Any failure while building or sending, such as a null mToUser or a missing user
            // profile in getUserData, ends here with only a log line. The caller is never
            // notified.
            Log.e("ECSDK_Demo", "send message fail , e=" + e.getMessage());
        }
    }

    /**
     *发送图片
     * @param mToUser 发送给谁
     * @param file 发送的文件
     */
    public void sendIamgeMessage(final ConversationBean mToUser, File file, final YTXChattingRoom helper){
        try{
            ECMessage msg = packageImgMessage(mToUser,file);
            // The message is recorded before sending, so cancelSendMessage can reach it while the
            // upload is still in progress.
            setEcMessage(msg);
            ECChatManager manager = ECDevice.getECChatManager();
            manager.sendMessage(msg, new ECChatManager.OnSendMessageListener() {

                @Override
                public void onSendMessageComplete(ECError error, ECMessage message) {


                    // The helper is told first. Only sends with code 200 are then saved locally,
                    // as for text.
                    helper.onSendMessageComplete(error,message);

                    if (error.errorCode == 200)
                    {
                        IMessageSqlManager.insertIMessage(message,0);
                    }
                }

                @Override
                public void onProgress(String msgId, int totalByte, int progressByte) {

                    helper.onProgress(msgId,totalByte,progressByte);
                }
            });

        } catch (Exception e) {
            Log.e("ECSDK_Demo", "send message fail , e=" + e.getMessage());
        }
    }

    /**
     * Builds the image message without sending it. The file name, extension and local URL come
     * from the file through FileUtil.
     */
    public ECMessage packageImgMessage(ConversationBean mToUser, File file){
        ECMessage msg = ECMessage.createECMessage(ECMessage.Type.IMAGE);
        // 多媒体消息
        ECImageMessageBody msgBody = new ECImageMessageBody();
        msgBody.setFileName(file.getName());
        String fileExt = FileUtil.getFileExt(file);
        msgBody.setFileExt(fileExt);
        msgBody.setLocalUrl(FileUtil.getLocalUrl(file));
        msg.setTo(mToUser.getSessionId());
        //nickName
        msg.setNickName(mToUser.getSessionName());
        // Only image messages set the sender explicitly from AppConfig. The other builders here
        // leave it unset.
        msg.setFrom(AppConfig.getInstance().getUid());
        msg.setBody(msgBody);
        //用途
        msg.setUserData(getUserData().toJSONString());

        return msg;
    }


    /**
     * 发送文件，这里指除了文本图片之外的文件类型，
     * 比如其他格式音频或者视频，或者其他应用
     * @param toUserId  接收者(昵称/号码)
     * @param file 要发送的文件
     */
    public void sendFileMessage(String toUserId,File file, final YTXChattingRoom helper){

        // Takes a bare recipient id, so no nickname is set. Unlike text and image sends, a
        // successful file send is not written to IMessageSqlManager.
        try{
            ECMessage msg = ECMessage.createECMessage(ECMessage.Type.FILE);

            // 多媒体消息
            ECFileMessageBody msgBody = new ECFileMessageBody();

            msgBody.setFileName(file.getName());
            String fileExt = FileUtil.getFileExt(file);
            msgBody.setFileExt(fileExt);
            msgBody.setLocalUrl(FileUtil.getLocalUrl(file));
            // File.length() gives 0 for a file that does not exist, so the length is not a check
            // that the file exists.
            msgBody.setLength(file.length());
            //接收者
            msg.setTo(toUserId);

            msg.setBody(msgBody);
            msg.setUserData(getUserData().toJSONString());
            setEcMessage(msg);
            ECChatManager manager = ECDevice.getECChatManager();
            manager.sendMessage(msg, new ECChatManager.OnSendMessageListener() {

                @Override
                public void onSendMessageComplete(ECError error, ECMessage message) {

                    helper.onSendMessageComplete(error,message);

                }

                @Override
                public void onProgress(String msgId, int totalByte, int progressByte) {
                    helper.onProgress(msgId,totalByte,progressByte);
                }
            });

        } catch (Exception e) {
            Log.e("ECSDK_Demo", "send message fail , e=" + e.getMessage());
        }
    }







    /**
     * 发送语音消息
     * @param toUserId 发送的Id
     * @param file 发送的文件
     * @param helper VR
     */
    public void sendVoiceMessage(String toUserId,File file, final YTXChattingRoom helper){
        // The voice body is given to the recorder before sending. The message leaves only from
        // onRecordingComplete, so nothing is sent if that callback never fires.
        try{
            ECMessage msg = ECMessage.createECMessage(ECMessage.Type.VOICE);
            // 接收者（昵称/号码）
            msg.setTo(toUserId);

            // This value is overwritten a few lines later by the profile JSON, so the sent message
            // carries only the profile data.
            msg.setUserData("msgExt://amr");

            ECVoiceMessageBody messageBody = new ECVoiceMessageBody(file, 0);
            msg.setBody(messageBody);
            msg.setUserData(getUserData().toJSONString());
            setEcMessage(msg);
            ECChatManager manager = ECDevice.getECChatManager();
            // Recording is started and then stopped right away in the same call. Both recorder
            // callbacks are empty, so timeouts and amplitude are ignored.
            manager.startVoiceRecording(messageBody,
                    new ECChatManager.OnRecordTimeoutListener() {

                        /** 录音超时,录音超时后,将停止录音并响应回调 */
                        @Override
                        public void onRecordingTimeOut(long duration) {
                        }

                        /**
                         * 当前声音振幅,音量大小，单位dB
                         * @param amplitude 当前语音振幅
                         */
                        @Override
                        public void onRecordingAmplitude(double amplitude) {
                        }
                    });

                manager.stopVoiceRecording(new ECChatManager.OnStopVoiceRecordingListener() {

                    /** 完成录音(获取到文件),然后可以在该方法中进行消息的发送 */
                    @Override
                    public void onRecordingComplete() {
                        ECChatManager manager = ECDevice.getECChatManager();
                        manager.sendMessage(msg, new ECChatManager.OnSendMessageListener() {

                            @Override
                            public void onSendMessageComplete(ECError ecError, ECMessage ecMessage) {

                                // Voice results go only to the helper and are not stored locally.
                                helper.onSendMessageComplete(ecError,ecMessage);
                            }

                            @Override
                            public void onProgress(String msgId, int totalByte, int progressByte) {
                                helper.onProgress(msgId,totalByte,progressByte);
                            }
                        });
                    }

                });
           }catch (Exception e){
            // Failures here are printed as a stack trace, not logged under the ECSDK_Demo tag as
            // in the other send methods.
            e.printStackTrace();
        }
    }

    /**
     * 发送位置消息
     *
     * @param toUserId  接收者(昵称/号码)
     */
    public void sendLocationMessage(String toUserId,double lat,double lon, final YTXChattingRoom helper){

        // Location sends always use the same fixed title and are not stored locally after success.
        try{
            ECMessage msg = ECMessage.createECMessage(ECMessage.Type.LOCATION);
            //接收者
            msg.setTo(toUserId);

            ECLocationMessageBody msgBody = new ECLocationMessageBody(lat, lon);
            msgBody.setTitle("位置信息");

            msg.setBody(msgBody);
            msg.setUserData(getUserData().toJSONString());
            setEcMessage(msg);
            ECChatManager manager = ECDevice.getECChatManager();
            manager.sendMessage(msg, new ECChatManager.OnSendMessageListener() {

                @Override
                public void onSendMessageComplete(ECError error, ECMessage message) {

                    helper.onSendMessageComplete(error,message);
                }

                @Override
                public void onProgress(String msgId, int totalByte, int progressByte) {
                    helper.onProgress(msgId,totalByte,progressByte);
                }
            });

        } catch (Exception e) {
            Log.e("ECSDK_Demo", "send message fail , e=" + e.getMessage());
        }
    }

    /**
     *
     * @param toUserId 用户Id
     * @param richTxtBean 富文本的实体类
     * @param helper VR
     */
    public void sendRichTxtMessage(String toUserId, RichTxtBean richTxtBean, final YTXChattingRoom helper){
        // Copies the title, description, local URL, URL and remote URL of the RichTxtBean onto a
        // preview body. A null richTxtBean fails inside the try and is only logged.
        try{
            ECMessage msg = ECMessage.createECMessage(ECMessage.Type.RICH_TEXT);
            msg.setTo(toUserId);

            ECPreviewMessageBody msgBody = new ECPreviewMessageBody();
            msgBody.setTitle(richTxtBean.getTitle());
            msgBody.setDescContent(richTxtBean.getDesc());
            msgBody.setLocalUrl(richTxtBean.getLocalUrl());
            msgBody.setUrl(richTxtBean.getUrl());
            msgBody.setRemoteUrl(richTxtBean.getRemoteUrl());
            msg.setBody(msgBody);
            msg.setUserData(getUserData().toJSONString());
            setEcMessage(msg);
            ECChatManager manager = ECDevice.getECChatManager();
            manager.sendMessage(msg, new ECChatManager.OnSendMessageListener() {

                @Override
                public void onSendMessageComplete(ECError error, ECMessage message) {

                    helper.onSendMessageComplete(error,message);
                }

                @Override
                public void onProgress(String msgId, int totalByte, int progressByte) {
                    helper.onProgress(msgId,totalByte,progressByte);
                }
            });

        } catch (Exception e) {
            Log.e("ECSDK_Demo", "send message fail , e=" + e.getMessage());
        }
    }


    /**
     * 状态消息
     * @param toUserId  接收者(昵称/号码)
     * @param state 状态信息
     */
    public void sendStateMessage(String toUserId, String state, final YTXChattingRoom helper){

        // Wraps the state string in a user-state body. As with file and location sends, the result
        // goes only to the helper.
        try{
            ECMessage msg = ECMessage.createECMessage(ECMessage.Type.STATE);

            //接收者
            msg.setTo(toUserId);

            ECUserStateMessageBody msgBody = new ECUserStateMessageBody(state);
            msg.setBody(msgBody);
            msg.setUserData(getUserData().toJSONString());
            setEcMessage(msg);
            ECChatManager manager = ECDevice.getECChatManager();
            manager.sendMessage(msg, new ECChatManager.OnSendMessageListener() {

                @Override
                public void onSendMessageComplete(ECError error, ECMessage message) {

                    helper.onSendMessageComplete(error,message);
                }

                @Override
                public void onProgress(String msgId, int totalByte, int progressByte) {
                    helper.onProgress(msgId,totalByte,progressByte);
                }
            });

        } catch (Exception e) {
            Log.e("ECSDK_Demo", "send message fail , e=" + e.getMessage());
        }
    }


    /**
     * 取消发送当前消息
     */
    public void cancelSendMessage() {

        // Cancels whichever message the last send method recorded. Without a chat manager it does
        // nothing.
        ECChatManager chatManager = ECDevice.getECChatManager();
        if (chatManager != null)
        {
            chatManager.cancelSendMessage(getEcMessage());
        }
    }



    /**
     * 标记消息为已读
     * @param message 要标记已读的消息
     * @param helper 消息发送结果回调接口
     */
    public void readMessage(ECMessage message, final YTXChattingRoom helper){
        // When the SDK has no chat manager this returns silently and the helper is never called.
        ECChatManager manager = ECDevice.getECChatManager();
        if (manager != null)
        {
            manager.readMessage(message, new ECChatManager.OnReadMessageListener() {

                @Override
                public void onReadMessageResult(ECError error, ECMessage message) {
                    helper.onReadMessageResult(error,message);
                }
            });
        }
    }
    /** 接收数据 = 》 收到消息后，若消息存在在有效数据则回调;  @param msg 收到有效的消息 */
    @Override
    public void OnReceivedMessage(ECMessage msg) {
        // The nickname is taken from the sender's userData JSON. Unparseable data is logged and
        // skipped, and the SDK's nickname is kept.
        if (msg != null){
            String userData = msg.getUserData();
            JSONObject obj = null;
            try {
                obj = JSONObject.parseObject(userData);
            } catch (Exception e) {
                Log.e("ECSDK_Demo", "parse user data fail , e=" + e.getMessage());
            }
            if (obj != null) {
                // The key matches the one getUserData writes, so messages sent from this class
                // carry it.
                String user_nicename = obj.getString("user_nicename");
                msg.setNickName(user_nicename);
            }
            // The message is stored and the conversation events posted first. The raw ECMessage is
            // then posted on EventBus whether or not it was stored.
            postReceiveMessage(msg,!msg.isNotify());
            EventBus.getDefault().post(msg);
        }
    }

    /**
     * Synchronized so that messages arriving live and in offline batches are inserted one at a
     * time. Text always reaches storage. Other types are stored only when a remote URL was found.
     * Location and unlisted types never set remoteUrl, so they return early and are never stored
     * or announced.
     */
    private synchronized void postReceiveMessage(ECMessage msg, boolean showNotice) {
        ECMessage.Type type = msg.getType();
        if (type == ECMessage.Type.TXT) {

            ECTextMessageBody body = (ECTextMessageBody) msg.getBody();

        } else {
            String thumbnailFileUrl = null;
            String remoteUrl = null;
            if (type == ECMessage.Type.FILE) {

                ECFileMessageBody fileMsgBody = (ECFileMessageBody) msg.getBody();
                remoteUrl = fileMsgBody.getRemoteUrl();

            } else if (type == ECMessage.Type.IMAGE) {


                ECImageMessageBody imageMsgBody = (ECImageMessageBody) msg.getBody();
                thumbnailFileUrl = imageMsgBody.getThumbnailFileUrl();
                remoteUrl = imageMsgBody.getRemoteUrl();

            } else if (type == ECMessage.Type.VOICE) {

                ECVoiceMessageBody voiceMsgBody = (ECVoiceMessageBody) msg.getBody();
                remoteUrl = voiceMsgBody.getRemoteUrl();

            } else if (type == ECMessage.Type.VIDEO) {

                ECVideoMessageBody videoMessageBody = (ECVideoMessageBody) msg.getBody();
                remoteUrl = videoMessageBody.getRemoteUrl();

            } else if (type == ECMessage.Type.LOCATION) {
                ECLocationMessageBody locationMessageBody = (ECLocationMessageBody) msg.getBody();
                double latitude = locationMessageBody.getLatitude();
                double longitude = locationMessageBody.getLongitude();
            } else {
                Log.e("ECSDK_Demo", "Can't handle msgType=" + type.name() + " , then ignore.");
            }
            // An image, file, voice or video message with an empty remote URL stops here: no
            // insert and no EventBus events.
            if (TextUtils.isEmpty(remoteUrl)) {
                return;
            }
            if (!TextUtils.isEmpty(thumbnailFileUrl)) {

            }
        }
        //加入本地缓存
        if (IMessageSqlManager.insertIMessage(msg,msg.getDirection().ordinal())>0){
            // Runs only when the insert reports more than zero. The conversation is then reloaded
            // by session id so subscribers get its updated state, followed by the new total unread
            // count.
            ConversationBean conversationBean = getConversation(msg.getSessionId());
            EventBus.getDefault().post(conversationBean);
            EventBus.getDefault().post(new HasMsgEvent(getAllUnReadCount()));
        }
    }


    /**
     * A new object is built on every call from the current AppConfig profile. If there is no user
     * bean, the resulting exception is caught by the calling send method and the message is not
     * sent.
     */
    private JSONObject getUserData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id",AppConfig.getInstance().getUid());
        jsonObject.put("avatar",AppConfig.getInstance().getUserBean().getAvatar());
        jsonObject.put("avatar_thumb",AppConfig.getInstance().getUserBean().getAvatar_thumb());
        jsonObject.put("user_nicename",AppConfig.getInstance().getUserBean().getUser_nicename());
        return jsonObject;
    }

    @Override
    public List<ConversationBean> getAllConversations() {
        return ConversationSqlManager.getAllConversations();
    }

    @Override
    public List<ECMessage> getAllMessages(ConversationBean conversation) {
        return null;
    }

    @Override
    public List<ECMessage> getAllMessages(ConversationBean conversation,int page) {

        // Messages are looked up by the conversation's numeric id as text, while getLatestMessage
        // looks them up by session id.
        return IMessageSqlManager.queryIMessageList(String.valueOf(conversation.getId()),page);
    }

    @Override
    public ECMessage sendMessage(String content, String id) {
        return null;
    }

    @Override
    public String getContent(ECMessage message) {
        return getBodyMessage(message.getBody());
    }

    @Override
    public long getMessageTime(ECMessage message) {
        return message.getMsgTime();
    }

    @Override
    public String getFrom(ECMessage message) {
        return message.getForm();
    }

    @Override
    public String getLastMsg(ConversationBean conversation) {
        // Returns the last message time, not its text, so a time of 42 gives "42".
        return conversation.getLastMsgTime()+"";
    }

    public ECMessage getMessage(String msgId) {
        return IMessageSqlManager.getMsg(msgId);
    }

    @Override
    public ECMessage getLatestMessage(ConversationBean conversation) {
        return IMessageSqlManager.getLastMesssage(conversation.getSessionId());
    }

    @Override
    public ConversationBean getConversation(String id) {
        return ConversationSqlManager.getConversation(id);
    }

    @Override
    public int getUnReadCount(ConversationBean conversation) {
        return conversation.getUnreadCount();
    }

    @Override
    public int getAllUnReadCount() {

        // The total comes from the session table, not from counting message rows.
        return ConversationSqlManager.getInstance().qureySessionUnreadCount();
    }

    @Override
    public void markAllMessagesAsRead(ConversationBean conversationBean) {
        ConversationSqlManager.updateSessionUnreadCount(conversationBean);
    }

    public void markMessageAsRead(String msgId) {
        IMessageSqlManager.updateMsgReadStatus(msgId,true);
    }

    @Override
    public List<ECMessage> loadHistoryMessage(ConversationBean conversation, int limit) {
        return null;
    }

    @Override
    public String getUids() {
        return null;
    }

    @Override
    public void deleteConversation(String contactId) {
        ConversationSqlManager.delSession(contactId);
    }

    @Override
    public void onReceiveMessageNotify(ECMessageNotify ecMessageNotify) {
        // Read receipts and other notifications are forwarded unchanged for subscribers to handle.
        EventBus.getDefault().post(ecMessageNotify);
    }

    @Override
    public void OnReceiveGroupNoticeMessage(ECGroupNoticeMessage ecGroupNoticeMessage) {

    }

    @Override
    public void onOfflineMessageCount(int i) {

    }

    @Override
    public int onGetOfflineMessage() {
        return 0;
    }

    @Override
    public void onReceiveOfflineMessage(List<ECMessage> list) {
        // Offline messages skip the userData nickname step and are not posted raw on EventBus.
        // They are only stored and announced through postReceiveMessage.
        for (ECMessage msg:list){
            postReceiveMessage(msg,!msg.isNotify());
        }
    }

    @Override
    public void onReceiveOfflineMessageCompletion() {

    }

    @Override
    public void onServicePersonVersion(int i) {

    }

    @Override
    public void onReceiveDeskMessage(ECMessage ecMessage) {

    }

    @Override
    public void onSoftVersion(String s, int i) {

    }

    @Override
    public void onDownloadMessageComplete(ECError ecError, ECMessage ecMessage) {

    }

    @Override
    public void onProgress(String s, int i, int i1) {

    }

    @Override
    public boolean isRead(ECMessage ecMessage) {
        return ecMessage.isRead();
    }

    /**
     * 获取消息内容
     *
     * @param body 消息体，用于解析其中封装的内容
     * @return 返回消息文本内容
     */
    public static String getBodyMessage(ECMessageBody body) {
        // A null body gives null.
        if (body == null) {
            return null;
        }
        // Strips the first "ECTextMessageBody:" prefix, then one leading and one trailing quote. A
        // body printing ECTextMessageBody:"hi" yields hi. Other body types return their toString
        // with only the quotes trimmed.
        return body.toString().replaceFirst("ECTextMessageBody:", "")
                .replaceAll("^\"", "").replaceAll("\"$", "");
    }
    /**
     * 获取发送的未读消息属于单聊的消息
     */
    public List<ECMessage> getSessionUnReadMessage(ConversationBean bean){
        return IMessageSqlManager.getSessionUnReadMessage(bean);
    }

    /**
     * 获取所有未读消息
     */
    public List<ECMessage> getAllUnReadMessage(){
        return IMessageSqlManager.getAllUnReadMessage();
    }
    /**
     * 重置所有会话中未读消息的条数为0
     */
    public void updateAllSessionUnReandCount(){
        ConversationSqlManager.updateAllSessionUnreadCount();
    }



    @Override
    public int getMsgType(ECMessage message){
        // Maps TXT to 0, IMAGE to 1 and VOICE to 2. Every other type also yields 0, so file,
        // location and similar messages look the same as text to callers.
        int type=0;
        if (message.getType() == ECMessage.Type.TXT){
            type=0;
        }else if (message.getType() == ECMessage.Type.IMAGE){
            type=1;
        }
        else if (message.getType() == ECMessage.Type.VOICE){
            type=2;
        }
        return type;
    }

    @Override
    public void OnReceiveLiveChatRoomMessage(ECMessage ecMessage) {

        // Live chat room messages are not stored. They only go out as an event whose message is
        // set just before posting.
        OnReceiveLiveChatRoomMessageEvent event = OnReceiveLiveChatRoomMessageEvent.getInstance();
        event.setEcMessage(ecMessage);
        EventBus.getDefault().post(event);
    }

    @Override
    public void OnReceiveLiveChatRoomNotification(ECLiveChatRoomNotification ecLiveChatRoomNotification) {
        // Notifications are handled the same way: set on the event from getInstance, then posted,
        // with nothing stored.
        OnReceiveLiveChatRoomNotificationEvent event = OnReceiveLiveChatRoomNotificationEvent.getInstance();
        event.setNotification(ecLiveChatRoomNotification);
        EventBus.getDefault().post(event);
    }
}
