package com.dalrivia.phonelive.utils;

/**
 * Playback controls of the plain video screen.
 */
public class VideoViewController {
}
