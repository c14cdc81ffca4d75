/*
 * A checked exception for server data that can't be parsed. It carries a message and/or a cause.
 */
package com.melvenix.android.exception;

/**
 * 解析服务器数据出错
 */
public class WeiboException extends Exception {

    /**
     * No constructor sets the code, so getCode always returns -1.
     */
    private int code = -1;

    public WeiboException(String msg) {
        super(msg);
    }

    public WeiboException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public WeiboException(Throwable cause) {
        super(cause);
    }

    public int getCode() {
        return code;
    }
}
