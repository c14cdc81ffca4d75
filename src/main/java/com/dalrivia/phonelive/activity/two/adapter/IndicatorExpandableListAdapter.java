/*
 * Serves group and child strings from two arrays, where children[i] belongs to groups[i], and
 * builds each row as a plain TextView whose left padding shows its level. The arrow on a group row
 * comes from mExpanded, not from the isExpanded argument. A caller must report each expand and
 * collapse through setIndicatorState for the arrow to change.
 */
package com.dalrivia.phonelive.activity.two.adapter;

import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

/**
 * Two-level list of texts. Each group row shows an indicator ("▼" expanded, "▶" collapsed) kept
 * by setIndicatorState.
 */
public class IndicatorExpandableListAdapter extends BaseExpandableListAdapter {

    private final String[] mGroups;
    private final String[][] mChildren;
    /**
     * A group that was never reported reads as false, so it starts with the collapsed arrow.
     */
    private final SparseBooleanArray mExpanded = new SparseBooleanArray();

    public IndicatorExpandableListAdapter(String[] groups, String[][] children) {
        mGroups = groups;
        mChildren = children;
    }

    public void setIndicatorState(int groupPosition, boolean isExpanded) {
        mExpanded.put(groupPosition, isExpanded);
        // Redraws all rows so the new arrow shows at once.
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mGroups.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mChildren[groupPosition].length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroups[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mChildren[groupPosition][childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions within their own level.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses a recycled TextView when one is given. Otherwise it builds a group row with 16dp
        // of left padding, against 40dp for child rows.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : row(parent, 16);
        tv.setText((mExpanded.get(groupPosition) ? "▼ " : "▶ ") + mGroups[groupPosition]);
        return tv;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : row(parent, 40);
        tv.setText(mChildren[groupPosition][childPosition]);
        return tv;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private static TextView row(ViewGroup parent, int paddingLeftDp) {
        TextView tv = new TextView(parent.getContext());
        float d = parent.getResources().getDisplayMetrics().density;
        // Converts dp to pixels by screen density. At density 2, a child row gets 80 px on the
        // left and 20 px above and below.
        tv.setPadding((int) (paddingLeftDp * d), (int) (10 * d), (int) (16 * d), (int) (10 * d));
        return tv;
    }
}
