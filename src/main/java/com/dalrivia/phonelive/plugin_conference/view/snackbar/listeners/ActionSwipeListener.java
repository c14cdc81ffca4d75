/*
 * Callback with no arguments, fired when a swipe dismisses the Snackbar.
 */
package com.dalrivia.phonelive.plugin_conference.view.snackbar.listeners;

public interface ActionSwipeListener {
    public void onSwipeToDismiss();
}
