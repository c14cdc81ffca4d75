package com.yuntongxun.plugin.common.common.menu;

import android.view.MenuItem;
import android.view.View;

/**
 * One toolbar action: id, title or icon, listeners, enabled and visible state.
 */
public class ActionMenuItem {

    /**
     * How the action shows: as text, or as text drawn as a highlighted button.
     */
    public enum ActionType {
        TEXT, BUTTON
    }

    public int menuId;
    public String title;
    public int iconResId;
    public ActionType actionType = ActionType.TEXT;
    public boolean enabled = true;
    public boolean visible = true;
    public MenuItem.OnMenuItemClickListener itemClickListener;
    public View.OnLongClickListener longClickListener;

    public ActionMenuItem(int menuId) {
        this.menuId = menuId;
    }

    public void setItemClickListener(MenuItem.OnMenuItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
