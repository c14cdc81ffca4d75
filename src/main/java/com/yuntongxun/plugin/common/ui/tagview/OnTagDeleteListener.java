/*
 * Callback after a tag is deleted, given its position and tag.
 */
package com.yuntongxun.plugin.common.ui.tagview;

/**
 * 删除标签
 */
public interface OnTagDeleteListener {
    void onTagDeleted(int position, ConfTag tag);
}
