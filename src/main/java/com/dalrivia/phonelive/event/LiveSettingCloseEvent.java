package com.dalrivia.phonelive.event;

/**
 * Posted to close the live room's user info and user list windows.
 */
public class LiveSettingCloseEvent {
}
