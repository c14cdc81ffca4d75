/*
 * Callback handed the Snackbar whose action button was clicked.
 */
package com.dalrivia.phonelive.plugin_conference.view.snackbar.listeners;

import com.dalrivia.phonelive.plugin_conference.view.snackbar.Snackbar;

public interface ActionClickListener {
    public void onActionClicked(Snackbar snackbar);
}
