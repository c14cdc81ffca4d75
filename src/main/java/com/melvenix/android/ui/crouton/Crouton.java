package com.melvenix.android.ui.crouton;

import android.app.Activity;

/** In-window notices ("croutons") shown on top of an activity's content. */
public final class Crouton {

	private Crouton() {
	}

	/** Removes the croutons still queued for the activity. No screen of this app queues any. */
	public static void clearCroutonsForActivity(Activity activity) {
	}
}
