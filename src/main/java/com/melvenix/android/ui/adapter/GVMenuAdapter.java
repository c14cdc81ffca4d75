package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenix.android.domain.GridMenuItem;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.view.BadgeView;
import com.melvenix.android.ui.view.MutilClickGesture;
import com.melvenix.android.util.FileSaveManager;
import com.melvenix.client.R;

import java.util.Collections;
import java.util.List;

/**
 * Grid menu: tracks one selected item, per-item unread badges, one hidden position and a saved
 * item order.
 */
public class GVMenuAdapter extends BaseAdapter {
    private List<GridMenuItem> datas;

    private LayoutInflater mInflater;

    private Context ctx;

    private MutilClickGesture mGesture;

    /**
     * -1 means no row is hidden.
     */
    private int mHidePosition = -1;

    /**
     * -1: unknown, read from the items' itemSelected flags; -2: set by removeCurrentSelection, and
     * the next bind of position 0 selects item 0; otherwise the selected position.
     */
    private int currentMenuSelection = -1;

    private boolean isNeedSave = true;

    public final static String SAVE_FILE_NAME = "GridMenuItem.sortlist";

    public void setMutilClickGesture(MutilClickGesture gesture) {
        this.mGesture = gesture;
    }

    public void setIsNeedSave(boolean isNeedSave) {
        this.isNeedSave = isNeedSave;
    }

    public GVMenuAdapter(Context ctx, List<GridMenuItem> datas) {
        this.ctx = ctx;
        mInflater = LayoutInflater.from(ctx);
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int pos, View convertView, ViewGroup parent) {
        GridMenuItem bean = datas.get(pos);

        // A new row is inflated on each call; convertView is not reused.
        View view = mInflater.inflate(R.layout.act_footer_menu_item, null);

        ImageView icon = (ImageView) view.findViewById(R.id.footer_menu_item_icon);
        TextView text = (TextView) view.findViewById(R.id.footer_menu_item_text);
        if (currentMenuSelection == -2 && pos == 0) {
            currentMenuSelection = 0;
            bean.itemSelected = true;
        }

        icon.setImageResource(bean.itemSelected ? bean.iconDownRid : bean.iconNormalRid);

        text.setTextColor(bean.itemSelected ? ctx.getResources().getColor(R.color.high_text_color) : ctx.getResources().getColor(R.color.timeline_types_text_normal));
        text.setText(bean.itemStrRid);

        View detailsLayout = view.findViewById(R.id.footer_menu_item_ll_details);
        BadgeView bv = (BadgeView) detailsLayout.getTag();
        if (null == bv) {
            bv = new BadgeView(ctx, detailsLayout);
            bv.setBadgePosition(2);
            detailsLayout.setTag(bv);
        }
        if (bean.unReadCount > 0) {
            // Counts above 99 show "N" instead of the number.
            bv.setText(bean.unReadCount > 99 ? "N" : String.valueOf(bean.unReadCount));
            if (bean.unReadType == 2)
                bv.show();
            else if (bean.unReadType == 0)
                bv.show(R.drawable.common_tip_dot_big);
            else
                bv.showOnlyIcon(true, 0, 3);
        } else {
            bv.hide();
        }
        // INVISIBLE keeps the cell's slot, so the other items do not shift.
        if (pos == mHidePosition) {
            view.setVisibility(View.INVISIBLE);
        }
        // Only the item whose orgPosition is 0 forwards touches to the gesture.
        if (bean.orgPosition == 0 && mGesture != null) {
            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return mGesture.onTouchEvent(event);
                }
            });
        }
        return view;
    }

    public void removeCurrentSelection() {
        currentMenuSelection = -2;
    }

    public int getCurrentSelection() {
        if (currentMenuSelection == -1 || currentMenuSelection == -2) {
            for (int pos = 0; pos < datas.size(); pos++) {
                GridMenuItem bean = datas.get(pos);
                if (bean.itemSelected) {
                    return pos;
                }
            }
            // Falls back to 0 when no item is flagged.
            return 0;
        } else
            return currentMenuSelection;
    }

    public int getPositionByStrRid(int strRid) {
        for (int i = 0; i < datas.size(); i++) {
            GridMenuItem bean = datas.get(i);
            if (strRid == bean.itemStrRid) {
                return i;
            }
        }
        // Returns 0 both for a match at position 0 and for no match.
        return 0;
    }

    /**
     * An out-of-range position changes nothing, but the grid is still refreshed and the hidden row
     * cleared.
     */
    public void setItemUnreadCount(int position, long count, int type) {
        for (int i = 0; i < getCount(); i++) {
            GridMenuItem localGridItem = (GridMenuItem) getItem(i);
            if (position == i) {
                localGridItem.unReadCount = count;
                localGridItem.unReadType = type;
            }
        }
        setItemHide(-1);
    }

    /**
     * Flags only the item at downPosition, refreshes, then saves the order.
     */
    public void setSelectedIconRes(int downPosition) {
        currentMenuSelection = downPosition;
        for (int i = 0; i < getCount(); i++) {
            GridMenuItem localGridItem = (GridMenuItem) getItem(i);
            localGridItem.itemSelected = (downPosition == i);
        }
        setItemHide(-1);
        saveListDatas();
    }


    /**
     * Moves the item at start to end and shifts those between by one: [A,B,C,D] with start 1, end
     * 3 gives [A,C,D,B]. The selection index is reset because it may now point at another item,
     * and position end is hidden.
     */
    public void onChange(int start, int end) {
        currentMenuSelection = -1;
        GridMenuItem moveGridItem = datas.get(start);
        if (start < end) {
            for (int i = start; i < end; i++) {
                Collections.swap(datas, i, (i + 1));
            }
        } else if (start > end) {
            for (int i = start; i > end; i--) {
                Collections.swap(datas, i, (i - 1));
            }
        }
        datas.set(end, moveGridItem);
        setItemHide(end);
    }

    @SuppressWarnings("unchecked")
    public List<GridMenuItem> getLocalListDatas() {
        // Returns null when saving is off; the file contents are cast unchecked.
        if (!isNeedSave) {
            return null;
        }
        return (List<GridMenuItem>) FileSaveManager.getInfosFromFile(ctx, SAVE_FILE_NAME);
    }

    public void saveListDatas() {
        // Written in a background task. A null or empty list is not saved, and write failures are
        // not reported.
        if (isNeedSave && datas != null && datas.size() > 0) {
            TaskManager.runInConcurrentTaskManager(null, new TaskManager.TaskRunnable<List<GridMenuItem>>() {

                @Override
                public void success(List<GridMenuItem> t) {
                }

                @Override
                public void run(List<GridMenuItem> t) throws AbsException {
                    FileSaveManager.saveInfosToFile(ctx, SAVE_FILE_NAME, datas);
                }

                @Override
                public void fail(List<GridMenuItem> t, AbsException e) {

                }
            });
        }
    }

    /**
     * Also refreshes the grid; -1 shows every row.
     */
    public void setItemHide(int postion) {
        mHidePosition = postion;
        notifyDataSetChanged();
    }

}
