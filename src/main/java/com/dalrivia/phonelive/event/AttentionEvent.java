package com.dalrivia.phonelive.event;

/**
 * Posted when the user follows or unfollows someone (isAttention 1 = following).
 */
public class AttentionEvent {
    private final String touid;
    private final int isAttention;

    public AttentionEvent(String touid, int isAttention) {
        this.touid = touid;
        this.isAttention = isAttention;
    }

    public String getTouid() {
        return touid;
    }

    public int getIsAttention() {
        return isAttention;
    }
}
