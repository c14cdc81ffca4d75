/*
 * Holds the unread counts for one account: inbox, invites, public-account updates and
 * per-community notices, plus a token-expired flag. The JSON constructor fills every field except
 * tokenExpired, which changes only through its setter. Instances travel inside UnreadChangedEvent.
 */
package com.melvenix.android.domain;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 未读计数（收件箱、邀请、公共号动态、各社区通知）及令牌是否过期
 */
public class Count implements Serializable {

    private static final long serialVersionUID = 1L;

    private long inbox_count;
    private long invite_count;
    private boolean publicStatus;
    private boolean tokenExpired;
    /**
     * Each community key maps to its notice count. The getter hands out this same map, so a
     * caller's changes show up in this object.
     */
    private Map<String, Integer> communityNotices = new HashMap<String, Integer>();

    public Count() {
    }

    public Count(JSONObject json) {
        inbox_count = json.optLong("inbox_count");
        invite_count = json.optLong("invite_count");
        // Accepts a boolean or a number: "public_status": true or "public_status": 2 both give
        // true, while 0 or a missing key give false.
        publicStatus = json.optBoolean("public_status") || json.optLong("public_status") > 0;
        JSONObject notices = json.optJSONObject("community_notices");
        if (notices != null) {
            for (Iterator<String> it = notices.keys(); it.hasNext(); ) {
                String k = it.next();
                // optInt turns a value that is not a number into 0, so every key in the JSON still
                // gets an entry.
                communityNotices.put(k, notices.optInt(k));
            }
        }
    }

    public long getInbox_count() {
        return inbox_count;
    }

    public long getInvite_count() {
        return invite_count;
    }

    public boolean hasPublicStatus() {
        return publicStatus;
    }

    public boolean isTokenExpired() {
        return tokenExpired;
    }

    public void setTokenExpired(boolean tokenExpired) {
        this.tokenExpired = tokenExpired;
    }

    public Map<String, Integer> getCommunityNotices() {
        return communityNotices;
    }
}
