/*
 * Callback receiving a batch of conference members as ECAccountInfo with an integer change-type
 * code.
 */
package com.dalrivia.phonelive.plugin_conference.manager.inter;

import com.yuntongxun.ecsdk.ECAccountInfo;

import java.util.List;

public interface OnMembersChangeListener {
    /**
     * 动态修改会议成员
     *
     * @param changeType
     * @param memberList
     */
    void onMembersChange(int changeType, List<ECAccountInfo> memberList);
}
