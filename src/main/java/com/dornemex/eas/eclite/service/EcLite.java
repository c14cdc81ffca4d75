package com.dornemex.eas.eclite.service;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.ui.utils.DfineAction;

/**
 * The lite messaging runtime of the signed-in user: its current person and open ids, taken from Me
 * and the last sign-in when the main screen starts, and the conversation open now.
 */
public class EcLite {

    private static volatile boolean inited;
    private static volatile String currentGroupId;

    public static synchronized void init() {
        Me me = Me.get();
        DfineAction.currentPersonId = me.id.length() > 0 ? me.id : Cache.getLastLoginUserName();
        DfineAction.currentOpenId = me.openId;
        inited = true;
    }

    public static boolean isInited() {
        return inited;
    }

    /** The conversation the user has open. */
    public static void setCurrentGroupId(String groupId) {
        currentGroupId = groupId;
    }

    public static String getCurrentGroupId() {
        return currentGroupId;
    }
}
