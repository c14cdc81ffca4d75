package com.dalrivia.phonelive.fragment;

/**
 * A history tab of MeLiveBroadcastActivity. The activity forwards its edit-mode actions to the
 * current tab.
 */
public abstract class FwbMeLiveFragment extends AbsFragment {

    public abstract void setEdit();

    public abstract void setCancel();

    public abstract void setDelete();

    public abstract void setAllclick();
}
