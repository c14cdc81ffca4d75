/*
 * Lets a list item report its view type as an int.
 */
package com.dalrivia.phonelive.plugin_conference.recycler.entity;

public interface MultiItemEntity {
    int getItemType();
}
