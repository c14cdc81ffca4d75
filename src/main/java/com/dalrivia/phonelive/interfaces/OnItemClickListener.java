/*
 * Click contract passing the tapped item and its list position.
 */
package com.dalrivia.phonelive.interfaces;

public interface OnItemClickListener<T> {

    void onItemClick(T bean, int position);
}
