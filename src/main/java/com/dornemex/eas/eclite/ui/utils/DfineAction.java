package com.dornemex.eas.eclite.ui.utils;

/** The signed-in person's ids, kept for the running process. */
public class DfineAction {
    public static String currentPersonId = "";
    public static String currentOpenId = "";
    public static boolean insertEnable = false;
}
