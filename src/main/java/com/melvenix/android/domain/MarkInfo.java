/*
 * Holds a saved mark with an id, a title and text, and can turn it into a calendar event.
 */
package com.melvenix.android.domain;

import java.io.Serializable;

/**
 * 一条标记（收藏的消息/内容），可添加到系统日历作提醒
 */
public class MarkInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String title;
    public String text;

    /** 日历事件：标题为标记的标题（无则用正文），描述为正文 */
    public CalendarModel changeToCalendarModel() {
        CalendarModel model = new CalendarModel();
        // An example: with a title of "" and text of "Call back", the event title is "Call back".
        model.title = title == null || title.length() == 0 ? text : title;
        model.description = text;
        return model;
    }
}
