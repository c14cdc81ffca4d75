package com.dornemex.eas.eclite.support.net;

import org.json.JSONObject;

/**
 * A server's answer. The servers answer {"success": bool, "errorCode": int, "error": text, "data": ...};
 * {@link #decode(byte[])} reads the envelope and hands the whole object to {@link #decodeBody(JSONObject)}
 * when the call succeeded or the answer carries data.
 */
public abstract class Response {

    protected static final String TAG = "Response";

    /** The server said the call succeeded. */
    protected boolean success = false;
    /** The call failed before an answer could be read (network, HTTP status, format). */
    protected boolean exception = false;
    protected int errorCode = 0;
    protected String exceptionMsg;
    protected String error;
    private int exceptionStatusCode;

    public void decode(byte[] bytes) throws Exception {
        JSONObject body = new JSONObject(new String(bytes, "UTF-8"));
        success = body.optBoolean("success", false);
        errorCode = body.optInt("errorCode", 0);
        error = body.isNull("error") ? null : body.optString("error", null);
        if (success || !body.isNull("data")) {
            decodeBody(body);
        }
    }

    protected abstract void decodeBody(JSONObject body) throws Exception;

    /** Answered and successful. */
    public boolean isOk() {
        return !exception && success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isException() {
        return exception;
    }

    /** The reason of a failure: the local one, else the server's error text. */
    public String getError() {
        if (exception) {
            return exceptionMsg;
        }
        return error == null ? "" : error;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getExceptionMsg() {
        return exceptionMsg;
    }

    public int getExceptionStatusCode() {
        return exceptionStatusCode;
    }

    /** Marks the call failed on this side. */
    public void raiseException(String msg) {
        exception = true;
        success = false;
        exceptionMsg = msg;
    }

    public void setExceptionStatusCode(int statusCode) {
        this.exceptionStatusCode = statusCode;
    }

    public static String getString(JSONObject json, String name) {
        if (json == null || json.isNull(name)) {
            return "";
        }
        return json.optString(name, "");
    }

    public static int getInt(JSONObject json, String name) {
        if (json == null || json.isNull(name)) {
            return 0;
        }
        return json.optInt(name, 0);
    }

    public static boolean getBoolean(JSONObject json, String name) {
        if (json == null || json.isNull(name)) {
            return false;
        }
        return json.optBoolean(name, false);
    }
}
