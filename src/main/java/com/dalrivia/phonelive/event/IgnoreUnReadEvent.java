package com.dalrivia.phonelive.event;

/**
 * Posted when the user marks every chat message as read.
 */
public class IgnoreUnReadEvent {
}
