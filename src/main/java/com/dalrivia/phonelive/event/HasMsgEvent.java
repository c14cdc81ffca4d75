package com.dalrivia.phonelive.event;

/**
 * Posted with the total number of unread chat messages whenever it may have changed.
 */
public class HasMsgEvent {
    private final int unReadCount;

    public HasMsgEvent(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public int getUnReadCount() {
        return unReadCount;
    }
}
