package com.dalrivia.phonelive.activity.two.adapter;

/**
 * Description: Group expanded listener
 */
public interface OnGroupExpandedListener {
    /**
     * Called with the position of the group that has just been expanded.
     */
    void onGroupExpanded(int groupPosition);
}
