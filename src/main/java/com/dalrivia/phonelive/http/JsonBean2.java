package com.dalrivia.phonelive.http;

/**
 * The live server's answer {code, msg, info}, with info as one text (a JSON object's text or a plain value).
 */
public class JsonBean2 {
    private int code;
    private String msg;
    private String info;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
