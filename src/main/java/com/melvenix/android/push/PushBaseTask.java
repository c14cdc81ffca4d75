package com.melvenix.android.push;

import com.melvenix.android.util.AndroidUtils;

/**
 * 推送连接：start 建立连接并维护 PushStatus，收到的消息交给 PushUtils 分发
 */
public abstract class PushBaseTask {

    private ConnetListener mOuterListener;

    private final ConnetListener mStatusListener = new ConnetListener() {
        @Override
        public void onSuccess() {
            PushStatus.setConnetStatus(PushStatus.OPEN);
            PushUtils.logcat("push connected");
            if (mOuterListener != null) mOuterListener.onSuccess();
        }

        @Override
        public void onClose(String reason) {
            PushStatus.setConnetStatus(PushStatus.CLOSED);
            if (mOuterListener != null) mOuterListener.onClose(reason);
        }

        @Override
        public void onFailed(String error) {
            PushStatus.setConnetStatus(PushStatus.CLOSED);
            PushUtils.logcat("push failed: " + error);
            if (mOuterListener != null) mOuterListener.onFailed(error);
        }
    };

    protected abstract void initConnetion(ConnetListener listener);

    protected abstract void connet(ConnetListener listener);

    protected abstract void closeConnet();

    protected abstract void sendMsg(String msg);

    public abstract boolean isConnecting();

    public abstract boolean isOpen();

    public abstract boolean isClosing();

    public abstract boolean isFlushAndClose();

    public abstract boolean isClosed();

    /** 建立连接（listener 可为 null） */
    public void start(ConnetListener listener) {
        mOuterListener = listener;
        PushStatus.setConnetStatus(PushStatus.CONNECTING);
        initConnetion(mStatusListener);
        connet(mStatusListener);
    }

    public void stop() {
        PushStatus.setConnetStatus(PushStatus.CLOSED);
        closeConnet();
    }

    public void send(String msg) {
        sendMsg(msg);
    }

    /** 收到一条推送文本 */
    protected void onReceiveMessage(String msg) {
        PushUtils.logcat("receive == " + msg);
        PushUtils.dispatchMessage(AndroidUtils.appCtx(), msg);
    }
}
