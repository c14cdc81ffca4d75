/*
 * Tells onGetConfMember whether members are queried for a reserved or an instant conference.
 */
package com.dalrivia.phonelive.plugin_conference.manager.inter;

public enum RETURN_TYPE {
    APPOINTMENT_CONFERENCE, //预定会议查询
    INSTANT_CONFERENCE //瞬时会议查询
}
