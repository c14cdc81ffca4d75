/*
 * Callbacks for two socket game events, the first carrying a string.
 */
package com.dalrivia.phonelive.socket;

public interface SocketGameListener {


    public void jinHuaStart(String str);

    public void jinHuaOpen();
}
