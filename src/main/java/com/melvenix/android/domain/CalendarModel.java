/*
 * Carries one calendar event's title, description, start and end time as public fields.
 */
package com.melvenix.android.domain;

import java.io.Serializable;

/**
 * 要写入系统日历的一个事件
 */
public class CalendarModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public String title;
    public String description;
    public long startTime;
    public long endTime;
}
