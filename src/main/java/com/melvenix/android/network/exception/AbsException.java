package com.melvenix.android.network.exception;

/**
 * 网络/任务层的异常，statusCode 为 HTTP 状态码或下面的内部码（-998 表示已取消）
 */
public class AbsException extends Exception {

    public static final int STATUS_CANCELED = -998;
    public static final int STATUS_NETWORK = -999;
    public static final int STATUS_PARSE = -997;

    private int mStatusCode;
    private String mMsg;

    public AbsException(Throwable cause) {
        super(cause);
        mStatusCode = STATUS_PARSE;
        mMsg = cause == null ? null : cause.getMessage();
    }

    public AbsException(int statusCode, String msg) {
        super(msg);
        mStatusCode = statusCode;
        mMsg = msg;
    }

    public AbsException(String msg) {
        this(STATUS_PARSE, msg);
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public String getMsg() {
        return mMsg;
    }
}
