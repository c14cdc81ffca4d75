/*
 * One entry of a title-bar pop-up menu; whoever builds the menu fills in its public fields
 * directly.
 */
package com.melvenix.android.ui.baseview.impl;

import android.graphics.drawable.Drawable;

/**
 * 标题栏弹出菜单的一项：标题、图标；type 0 为页面自定义项（点击时回传 callBackId），1 为应用自带项
 */
public class StatusPopWindowItem {

    public String callBackId;
    public String mTitle;
    public Drawable mDrawable;
    public int type;
}
