package com.dalrivia.phonelive.event;

/**
 * Posted when this account has logged in on another device and this one is forced offline.
 */
public class DupLogin {
}
