/*
 * Collects a header title and menu items for RXContentMenuHelper, which fills one through the
 * create listener and reports the tapped item and its index through the select listener.
 */
package com.yuntongxun.plugin.common.common.menu;

import android.content.Context;
import android.support.v7.view.menu.ActionMenuItem;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下文菜单的内容：标题与菜单项
 */
public class ActionMenu {

    public interface OnCreateActionMenuListener {
        void OnCreateActionMenu(ActionMenu menu);
    }

    public interface OnActionMenuItemSelectedListener {
        void OnActionMenuSelected(MenuItem menuItem, int index);
    }

    private final Context mContext;
    private CharSequence mHeaderTitle;
    private final List<MenuItem> mItems = new ArrayList<>();

    public ActionMenu(Context context) {
        this.mContext = context;
    }

    public void setHeaderTitle(CharSequence title) {
        mHeaderTitle = title;
    }

    public CharSequence getHeaderTitle() {
        return mHeaderTitle;
    }

    public MenuItem add(int id, String title) {
        // Each item's order is its index at insertion, so the first item added is 0 and items keep
        // the order they were added in.
        MenuItem item = new ActionMenuItem(mContext, 0, id, 0, mItems.size(), title);
        mItems.add(item);
        return item;
    }

    public List<MenuItem> getItems() {
        return mItems;
    }
}
