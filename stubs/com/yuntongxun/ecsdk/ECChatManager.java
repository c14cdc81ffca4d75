// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): IM. A sent message is reported sent; one addressed to the logged-in user is handed to the chat
// listener as received. No recording device is driven: recording just brackets the call.
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public class ECChatManager {
    public interface OnSendMessageListener {
        void onSendMessageComplete(ECError error, ECMessage message);

        void onProgress(String msgId, int total, int progress);
    }

    public interface OnReadMessageListener {
        void onReadMessageResult(ECError error, ECMessage message);
    }

    public interface OnDownloadMessageListener {
        void onDownloadMessageComplete(ECError error, ECMessage message);

        void onProgress(String msgId, int total, int progress);
    }

    public interface OnRecordTimeoutListener {
        void onRecordingTimeOut(long duration);

        void onRecordingAmplitude(double amplitude);
    }

    public interface OnStopVoiceRecordingListener {
        void onRecordingComplete();
    }

    /** Error code of a send that was cancelled before it went out, or made while logged out. */
    static final int ERROR_SEND_CANCELLED = 499;

    private final Set<ECMessage> cancelled = Collections.newSetFromMap(new IdentityHashMap<ECMessage, Boolean>());
    private ECVoiceMessageBody recording;

    ECChatManager() {
    }

    public void sendMessage(final ECMessage msg, final OnSendMessageListener listener) {
        final String self = ECDevice.userId();
        ECDevice.post(() -> {
            ECError error;
            if (self == null || cancelled.remove(msg)) {
                error = new ECError(ERROR_SEND_CANCELLED, self == null ? "not logged in" : "cancelled");
            } else {
                msg.stamp(self);
                error = ECError.ok();
            }
            if (listener != null) {
                listener.onSendMessageComplete(error, msg);
            }
            OnChatReceiveListener receiver = ECDevice.getChatReceiveListener();
            if (error.errorCode == 200 && self.equals(msg.getTo()) && receiver != null) {
                receiver.OnReceivedMessage(msg.received());
            }
        });
    }

    public void cancelSendMessage(ECMessage msg) {
        if (msg != null) {
            cancelled.add(msg);
        }
    }

    public void readMessage(final ECMessage msg, final OnReadMessageListener listener) {
        if (msg != null) {
            msg.markRead();
        }
        if (listener != null) {
            ECDevice.post(() -> listener.onReadMessageResult(msg == null ? new ECError(400, "no message") : ECError.ok(), msg));
        }
    }

    public void startVoiceRecording(ECVoiceMessageBody body, OnRecordTimeoutListener listener) {
        recording = body;
    }

    public void stopVoiceRecording(final OnStopVoiceRecordingListener listener) {
        boolean wasRecording = recording != null;
        recording = null;
        if (wasRecording && listener != null) {
            ECDevice.post(listener::onRecordingComplete);
        }
    }
}
