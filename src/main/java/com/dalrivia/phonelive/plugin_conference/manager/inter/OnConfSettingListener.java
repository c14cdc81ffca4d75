/*
 * Callback receiving conference settings: state 0 means no change was made, 1 means settings were
 * modified, plus the settings object.
 */
package com.dalrivia.phonelive.plugin_conference.manager.inter;

import com.dalrivia.phonelive.plugin_conference.bean.ConferenceSetting;

public interface OnConfSettingListener {
    /**
     * 会议设置
     *
     * @param state 0,未操作设置，1.修改了设置
     * @param conferenceSettingcot
     */
    void onConfSetting(int state, ConferenceSetting conferenceSettingcot);
}
