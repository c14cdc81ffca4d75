/*
 * Callback for a tap on a tag, given its position and the tag.
 */
package com.yuntongxun.plugin.common.ui.tagview;

/**
 * 点击标签
 */
public interface OnTagClickListener {
    void onTagClick(int position, ConfTag tag);
}
