package com.dalrivia.phonelive.plugin_conference.manager.inter;

/**
 * NONE_CHANGE keeps the starting length; the others each pick a fixed length.
 */
public enum DURATION_TYPE {
    NONE_CHANGE,//不变，一开始的会议时长
    HALF_AN_HOUR,//半个小时
    AN_HOUR,//一个小时
    ONE_AND_HALF_HOURS,//一个半小时
    TWO_HOURS,//两个小时
}
