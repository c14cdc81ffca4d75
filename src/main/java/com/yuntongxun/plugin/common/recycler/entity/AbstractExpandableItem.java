package com.yuntongxun.plugin.common.recycler.entity;

import com.dalrivia.phonelive.plugin_conference.recycler.entity.IExpandable;

import java.util.ArrayList;
import java.util.List;

/**
 * A list row with sub rows that the adapter shows under it while it is expanded.
 */
public abstract class AbstractExpandableItem<T> implements IExpandable<T> {

    protected boolean mExpandable = false;
    protected List<T> mSubItems;

    @Override
    public boolean isExpanded() {
        return mExpandable;
    }

    @Override
    public void setExpanded(boolean expanded) {
        mExpandable = expanded;
    }

    @Override
    public List<T> getSubItems() {
        return mSubItems;
    }

    public void addSubItem(T subItem) {
        if (mSubItems == null) {
            mSubItems = new ArrayList<>();
        }
        mSubItems.add(subItem);
    }
}
