package com.melvenix.android.push;

/**
 * 推送连接状态：0 已连接，1 连接中，2 关闭中/已关闭
 */
public class PushStatus {

    public static final int OPEN = 0;
    public static final int CONNECTING = 1;
    public static final int CLOSED = 2;

    private static volatile int sStatus = CLOSED;

    public static int getConnetStatus() {
        return sStatus;
    }

    public static void setConnetStatus(int status) {
        sStatus = status;
    }
}
