/*
 * Holds the four child views of a member list row, so an adapter can look them up once per
 * inflated view instead of on every bind.
 */
package com.melvenix.android.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenix.client.R;

/**
 * 人员列表项的视图：头像、名字、部门、右侧图标
 */
public class CommonMemberHolder {

    public ImageView avatar;
    public ImageView rightIcon;
    public TextView tvName;
    public TextView tvDepartment;

    /**
     * convertView must be inflated from a layout that holds all four ids; findViewById returns
     * null for a missing id, leaving that field null.
     */
    public CommonMemberHolder(View convertView) {
        avatar = (ImageView) convertView.findViewById(R.id.common_member_avatar);
        rightIcon = (ImageView) convertView.findViewById(R.id.common_member_right_icon);
        tvName = (TextView) convertView.findViewById(R.id.common_member_name);
        tvDepartment = (TextView) convertView.findViewById(R.id.common_member_department);
    }
}
