/*
 * Shows an expandable list built in code, with plain text group headers and check box children.
 * Each child string is shown without the part up to its first underscore, but the full string is
 * the key in the selection map. Checking or unchecking a box writes straight into that map.
 * getCheckBoxs returns the live map rather than a copy, so a caller sees later changes, and its
 * own edits show in the boxes on the next rebind.
 */
package com.dalrivia.phonelive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups (centre, industry, licence type) with checkable children of the form "code_name".
 * getCheckBoxs maps each checked "code_name" to its group name.
 */
public class YTXCustomRoomAdapter extends BaseExpandableListAdapter {

    private final Context mContext;
    private final List<String> mGroups;
    private final List<List<String>> mChildren;
    /**
     * Keeps the order in which items were checked, so an item that is unchecked and checked again
     * moves to the end. Each value is the name of the item's group at the time it was checked.
     */
    private final Map<String, String> mChecked = new LinkedHashMap<>();

    public YTXCustomRoomAdapter(Context context, List<String> groups, List<List<String>> children) {
        mContext = context;
        mGroups = groups;
        mChildren = children;
    }

    public Map<String, String> getCheckBoxs() {
        return mChecked;
    }

    @Override
    public int getGroupCount() {
        return mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with no matching child list reports no children instead of failing. For example,
        // with three groups and two child lists, group 2 gives 0.
        return groupPosition < mChildren.size() ? mChildren.get(groupPosition).size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mChildren.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Unique only within one group; this is acceptable because hasStableIds returns false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        // Converts 12 density-independent pixels to pixels, for example 24 at density 2.0.
        int p = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        tv.setPadding(p, p, p, p);
        tv.setText(mGroups.get(groupPosition));
        return tv;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CheckBox cb = convertView instanceof CheckBox ? (CheckBox) convertView : new CheckBox(mContext);
        final String item = mChildren.get(groupPosition).get(childPosition);
        // Drops the listener left by the box's previous use, so the setChecked below cannot write
        // that item's state into the map.
        cb.setOnCheckedChangeListener(null);
        // For example, "07_North" shows "North", "a_b_c" shows "b_c", and "plain" is shown whole;
        // the map still uses the full string.
        cb.setText(item.contains("_") ? item.substring(item.indexOf('_') + 1) : item);
        cb.setChecked(mChecked.containsKey(item));
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Stores the group name under the full item string; checking an item already
                    // in the map only rewrites its value.
                    mChecked.put(item, mGroups.get(groupPosition));
                } else {
                    mChecked.remove(item);
                }
            }
        });
        return cb;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
