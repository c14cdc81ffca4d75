package com.dalrivia.phonelive.event;

/**
 * Posted by the live socket when its connection breaks (code 0) or comes back (code 1).
 */
public class ConnEvent {
    private final int code;

    public ConnEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
