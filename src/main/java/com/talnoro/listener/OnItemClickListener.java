package com.talnoro.listener;

/**
 * Implement this interface to handle item clicks.
 */
public interface OnItemClickListener {

    /**
     * Callback method to be invoked when an item has been clicked.
     */
    void onItemClick(int position);
}
