package com.dalrivia.phonelive.plugin_conference.recycler.entity;

import java.util.List;

/**
 * T is the sub-item type; getLevel and getSubItems let items nest into a tree.
 */
public interface IExpandable<T> {

    /**
     * set this item expand or not
     *
     * @param expanded
     */
    void setExpanded(boolean expanded);

    /**
     * get the expanded status of this item
     *
     * @return
     */
    boolean isExpanded();


    /**
     * get this item's level
     *
     * @return
     */
    int getLevel();

    /**
     * get sub items of this item
     *
     * @return
     */
    List<T> getSubItems();

}
