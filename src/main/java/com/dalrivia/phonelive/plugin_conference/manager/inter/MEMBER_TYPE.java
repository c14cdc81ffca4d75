/*
 * Marks whether a member string is a phone number or an app account.
 */
package com.dalrivia.phonelive.plugin_conference.manager.inter;

public enum MEMBER_TYPE {
    MEMBER_PHONE_NUM, //电话号码
    MEMBER_APP_NUM //app账号(voip)
}
