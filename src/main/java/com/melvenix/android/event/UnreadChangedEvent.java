/*
 * A bus event that carries the new unread counts to any listener.
 */
package com.melvenix.android.event;

import com.melvenix.android.domain.Count;

/**
 * 未读计数有变化（总线事件）
 */
public class UnreadChangedEvent {

    private final Count mCount;

    public UnreadChangedEvent(Count count) {
        mCount = count;
    }

    public Count getCount() {
        return mCount;
    }
}
