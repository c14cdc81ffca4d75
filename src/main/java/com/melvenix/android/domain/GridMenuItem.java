/*
 * A serializable menu item with public fields for selection, visibility, resource ids, original
 * position and unread state.
 */
package com.melvenix.android.domain;

import java.io.Serializable;

/**
 * 主界面底部菜单项：图标、文字、位置、未读数（列表可存成文件）
 */
public class GridMenuItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public boolean itemSelected;
    public boolean itemHided;
    public int iconNormalRid;
    public int iconDownRid;
    public int itemStrRid;
    public int orgPosition;
    public long unReadCount;
    public int unReadType;
}
