/*
 * Shows a list dialog of menu choices. Each show builds a fresh ActionMenu, lets the create
 * listener fill it, and turns the items' titles into dialog rows in the same order, so a tapped
 * row index is also the index of the item passed to the select listener. Both listeners are
 * optional.
 */
package com.yuntongxun.plugin.common.common.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MenuItem;

import com.yuntongxun.plugin.common.common.menu.ActionMenu;

import java.util.List;

/**
 * 弹出上下文菜单：先由 OnCreateActionMenuListener 填充，选中后回调 OnActionMenuItemSelectedListener
 */
public class RXContentMenuHelper {

    private final Context mContext;
    private ActionMenu.OnCreateActionMenuListener mOnCreateActionMenuListener;
    private ActionMenu.OnActionMenuItemSelectedListener mOnActionMenuItemSelectedListener;

    public RXContentMenuHelper(Context context) {
        this.mContext = context;
    }

    public void setOnCreateActionMenuListener(ActionMenu.OnCreateActionMenuListener listener) {
        mOnCreateActionMenuListener = listener;
    }

    public void setOnActionMenuItemSelectedListener(ActionMenu.OnActionMenuItemSelectedListener listener) {
        mOnActionMenuItemSelectedListener = listener;
    }

    /**
     * 菜单为空时不弹出
     */
    public AlertDialog show() {
        final ActionMenu menu = new ActionMenu(mContext);
        if (mOnCreateActionMenuListener != null) {
            mOnCreateActionMenuListener.OnCreateActionMenu(menu);
        }
        final List<MenuItem> items = menu.getItems();
        // With no create listener, or none of its items added, nothing is shown and null is
        // returned, so callers must check before using the dialog.
        if (items.isEmpty()) {
            return null;
        }
        CharSequence[] titles = new CharSequence[items.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = items.get(i).getTitle();
        }
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setTitle(menu.getHeaderTitle())
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes before the callback runs, so the callback may open
                        // another dialog or screen.
                        dialog.dismiss();
                        if (mOnActionMenuItemSelectedListener != null) {
                            mOnActionMenuItemSelectedListener.OnActionMenuSelected(items.get(which), which);
                        }
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }
}
