package com.dalrivia.phonelive.event;

/**
 * Posted with the height of the visible part of the live room when the keyboard opens or closes.
 */
public class VisibleHeightEvent {
    private final int visibleHeight;

    public VisibleHeightEvent(int visibleHeight) {
        this.visibleHeight = visibleHeight;
    }
}
