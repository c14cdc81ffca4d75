/*
 * Six callbacks, each given the Snackbar concerned: paired show/shown and dismiss/dismissed
 * events, plus separate events for showing or dismissing by replacement.
 */
package com.dalrivia.phonelive.plugin_conference.view.snackbar.listeners;

import com.dalrivia.phonelive.plugin_conference.view.snackbar.Snackbar;

/**
 * Implement this interface to get state change events
 */
public interface EventListener {
    public void onShow(Snackbar snackbar);

    public void onShown(Snackbar snackbar);

    public void onDismiss(Snackbar snackbar);

    public void onDismissed(Snackbar snackbar);

    public void onShowByReplace(Snackbar snackbar);

    public void onDismissByReplace(Snackbar snackbar);
}
