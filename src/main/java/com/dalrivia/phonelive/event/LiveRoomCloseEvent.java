package com.dalrivia.phonelive.event;

/**
 * Posted when the live room closes.
 */
public class LiveRoomCloseEvent {
}
