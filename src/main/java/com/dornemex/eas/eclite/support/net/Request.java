package com.dornemex.eas.eclite.support.net;

import org.json.JSONObject;

/**
 * A call to one of the servers. The request type names the server (see {@link HttpRemoter}), the
 * action path the end point below its URL. The body is a form of {@link #getParams()}, or a JSON
 * object ({@link #getPureJSON()}) in JSON mode.
 */
public abstract class Request {

    /** Form body (the default). */
    public static final int MODE_FORM = 1;
    /** JSON body. */
    public static final int MODE_JSON = 2;

    private int type;
    private String actionPath = "";
    private int mode = MODE_FORM;

    public Request() {
        genMetaData();
    }

    public abstract Pair[] getParams();

    /** Sets the type, the action path and, where needed, the mode. */
    public abstract void genMetaData();

    public void setTypeAndAction(int type, String actionPath) {
        this.type = type;
        setActionPath(actionPath);
    }

    /** The path below the server's URL, kept without a leading "/". */
    public void setActionPath(String actionPath) {
        String path = actionPath == null ? "" : actionPath;
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        this.actionPath = path;
    }

    public String getActionPath() {
        return actionPath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    /** Whether the body is sent as JSON: mode 2, or a subclass that says so. */
    public boolean isPureJSONRequestMode() {
        return mode == MODE_JSON;
    }

    /** The JSON body; by default the parameters as one object. */
    public JSONObject getPureJSON() throws Exception {
        JSONObject json = new JSONObject();
        Pair[] params = getParams();
        if (params != null) {
            for (Pair p : params) {
                if (p != null) {
                    json.put(p.getName(), p.getValue());
                }
            }
        }
        return json;
    }
}
