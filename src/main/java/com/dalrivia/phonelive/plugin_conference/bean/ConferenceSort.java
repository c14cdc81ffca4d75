/*
 * Header row for one group in an expandable conference list, carrying the group title and a
 * conference type value alongside the expand state inherited from AbstractExpandableItem.
 */
package com.dalrivia.phonelive.plugin_conference.bean;

import com.yuntongxun.plugin.common.recycler.entity.AbstractExpandableItem;
import com.yuntongxun.plugin.common.recycler.entity.MultiItemEntity;

/**
 * 高级排序的分组中一级列表数据对象
 */

public class ConferenceSort extends AbstractExpandableItem implements MultiItemEntity {

    /**
     * 分组的名称
     */
    public String title;

    /**
     * 列表数据类型
     */
    private int conferenceType;

    /**
     * 构造方法
     *
     * @param title title
     */
    public ConferenceSort(String title, int conferenceType) {
        this.title = title;
        this.conferenceType = conferenceType;
    }

    /**
     * Returns 0 for every header, whatever conferenceType holds, so that field does not select the
     * row type.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    public int getConferenceType() {
        return conferenceType;
    }

    public void setConferenceType(int conferenceType) {
        this.conferenceType = conferenceType;
    }
}
