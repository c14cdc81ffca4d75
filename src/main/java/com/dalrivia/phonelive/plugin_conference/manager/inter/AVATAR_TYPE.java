/*
 * Passed to onBindAvatar to tell which member list draws the avatar.
 */
package com.dalrivia.phonelive.plugin_conference.manager.inter;

public enum AVATAR_TYPE {
    CONF_RUNNING_MEMBER,//会议中成员
    CONF_CONTROL_MEMBER,//成员控制成员
    CONF_NOW_LIST,//添加邀请成员
}
