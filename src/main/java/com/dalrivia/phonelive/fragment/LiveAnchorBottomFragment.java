package com.dalrivia.phonelive.fragment;

/**
 * Bottom buttons of LiveAnchorActivity.
 */
public class LiveAnchorBottomFragment extends LiveBottomFragment {
}
