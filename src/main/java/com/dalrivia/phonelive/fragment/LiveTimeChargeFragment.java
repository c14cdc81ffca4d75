package com.dalrivia.phonelive.fragment;

import android.support.v4.app.DialogFragment;

/**
 * Window for the time-charge setting of a live.
 */
public class LiveTimeChargeFragment extends DialogFragment {
}
