package com.yuntongxun.plugin.common.recycler.entity;

/**
 * An item of a ConfBaseMultiItemQuickAdapter: its int item type picks its layout. The same type as
 * the conference plugin's recycler entity.
 */
public interface MultiItemEntity extends com.dalrivia.phonelive.plugin_conference.recycler.entity.MultiItemEntity {
}
