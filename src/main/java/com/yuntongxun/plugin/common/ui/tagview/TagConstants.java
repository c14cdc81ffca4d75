/*
 * Holds the fixed default colours of a tag as colour ints, parsed once when the class loads. Each
 * string has six hex digits and no alpha pair, so every value is fully opaque.
 */
package com.yuntongxun.plugin.common.ui.tagview;

import android.graphics.Color;

/**
 * Default colours of a ConfTag.
 */
public class TagConstants {
    public static final int DEFAULT_TAG_TEXT_COLOR = Color.parseColor("#333333");
    public static final int DEFAULT_TAG_LAYOUT_COLOR = Color.parseColor("#EEEEEE");
    public static final int DEFAULT_TAG_LAYOUT_COLOR_PRESS = Color.parseColor("#CCCCCC");
    public static final int DEFAULT_TAG_DELETE_INDICATOR_COLOR = Color.parseColor("#999999");
    public static final int DEFAULT_TAG_LAYOUT_BORDER_COLOR = Color.parseColor("#DDDDDD");
}
