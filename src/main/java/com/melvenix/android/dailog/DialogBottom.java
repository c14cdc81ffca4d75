/*
 * Builds a white vertical list of text rows in a dialog pinned to the bottom of the screen. Both
 * item setters clear the list, add one row per entry through addItem and then call show. Calling
 * either setter again therefore replaces the items of a dialog that is already showing.
 */
package com.melvenix.android.dailog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 从底部弹出的选项列表。设置选项即显示；点选一项先关闭对话框再回调。
 */
public class DialogBottom extends Dialog {

    /** 按位置回调 */
    public interface DialogBottomItemListener {
        void onItemClick(int position);
    }

    /** 按选项的字符串资源 id 回调 */
    public interface DialogBottomItemStrIDsListener {
        void onItemStrClick(int itemStrID);
    }

    private final LinearLayout mItemsLayout;

    public DialogBottom(Context context) {
        super(context);
        // The no-title feature has to be requested before setContentView, because Android throws
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mItemsLayout = new LinearLayout(context);
        mItemsLayout.setOrientation(LinearLayout.VERTICAL);
        mItemsLayout.setBackgroundColor(Color.WHITE);
        setContentView(mItemsLayout);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.DialogBottomAnim);
            // Full width and only as tall as the rows, so the list runs along the bottom edge.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Touching outside cancels the dialog without calling any listener.
        setCanceledOnTouchOutside(true);
    }

    /** 以文字为选项，显示对话框 */
    public void initItems(List<String> items, final DialogBottomItemListener listener) {
        mItemsLayout.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            addItem(items.get(i), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes even when listener is null. position is the index in items
                    // and counts text rows only, not divider lines.
                    dismiss();
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
        }
        show();
    }

    /** 以字符串资源为选项，显示对话框 */
    public void setItemStrsAndListeners(List<Integer> strIds, final DialogBottomItemStrIDsListener listener) {
        mItemsLayout.removeAllViews();
        // Each row reports its own resource id, so duplicate ids give rows that report the same
        // value; a null entry fails when it is unboxed for getString.
        for (final Integer strId : new ArrayList<Integer>(strIds)) {
            addItem(getContext().getString(strId), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onItemStrClick(strId);
                    }
                }
            });
        }
        show();
    }

    private void addItem(String text, View.OnClickListener onClick) {
        // 14 dp converted to pixels for this screen, for example 28 px at a density of 2.0.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                getContext().getResources().getDisplayMetrics());
        // A 1 px grey divider goes before every row except the first, so n items give 2n-1 child
        // views.
        if (mItemsLayout.getChildCount() > 0) {
            View line = new View(getContext());
            line.setBackgroundColor(Color.LTGRAY);
            mItemsLayout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setTextColor(Color.BLACK);
        item.setGravity(Gravity.CENTER);
        item.setPadding(pad, pad, pad, pad);
        item.setOnClickListener(onClick);
        mItemsLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
