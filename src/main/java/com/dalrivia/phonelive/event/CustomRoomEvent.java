package com.dalrivia.phonelive.event;

import java.util.Map;

/**
 * Posted with the custom room choices when the custom room dialog is confirmed.
 */
public class CustomRoomEvent {
    private final Map<String, String> map;

    public CustomRoomEvent(Map<String, String> map) {
        this.map = map;
    }
}
