/*
 * Shows a drop-down ListView of text rows under an anchor view. Each setItem overload fills mKeys
 * and the adapter in the same order, so the position of a clicked row picks its key from mKeys,
 * and that key goes to the listener.
 */
package com.melvenix.android.dailog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.melvenix.android.ui.baseview.impl.StatusPopWindowItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 标题栏“更多”按钮弹出的菜单
 */
public class StatusPopUpWindow extends PopupWindow {

    public interface StatusPopUpWindowItemClickListener<T> {
        void onitemclick(T item);
    }

    private final ListView mListView;
    /**
     * Parallel to the adapter's rows: index i holds the key of row i, either an Integer title id
     * or a StatusPopWindowItem.
     */
    private final List<Object> mKeys = new ArrayList<Object>();
    private final ArrayAdapter<String> mAdapter;

    public StatusPopUpWindow(Context context) {
        super(context);
        mListView = new ListView(context);
        mListView.setBackgroundColor(Color.parseColor("#333333"));
        mAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        mListView.setAdapter(mAdapter);
        setContentView(mListView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable, with a transparent background drawable set below,
        // lets a touch outside or the back key close the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** 菜单项：键为标题的字符串资源 id（值为图标，可为 null），点击时回调标题 id */
    public void setItem(Activity activity, Map<Integer, Integer> items,
            final StatusPopUpWindowItemClickListener<Integer> listener) {
        clearItem();
        // Row order follows the map's iteration order, for example insertion order for a
        // LinkedHashMap; the icon values are not used here.
        for (Integer titleId : items.keySet()) {
            mKeys.add(titleId);
            mAdapter.add(activity.getString(titleId));
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // listener is called without a null check, so it must be non-null.
                listener.onitemclick((Integer) mKeys.get(position));
            }
        });
    }

    /** 菜单项：以各项的标题显示，点击时回调该项 */
    public void setItem(Activity activity, List<StatusPopWindowItem> items,
            final StatusPopUpWindowItemClickListener<StatusPopWindowItem> listener) {
        clearItem();
        for (StatusPopWindowItem item : items) {
            mKeys.add(item);
            mAdapter.add(item.mTitle);
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onitemclick((StatusPopWindowItem) mKeys.get(position));
            }
        });
    }

    public void clearItem() {
        mKeys.clear();
        mAdapter.clear();
    }

    public ListView getListView() {
        return mListView;
    }

    /**
     * Works as a toggle: calling it again while the popup is open closes it.
     */
    public void showwindow(View anchor) {
        if (isShowing()) {
            dismiss();
        } else {
            showAsDropDown(anchor);
        }
    }
}
