/*
 * Holds the look and identity of one tag as public mutable fields: id, text, text color and size,
 * layout colors, border, corner radius and delete indicator. Every constructor hands the same
 * fixed defaults to init (text size 14, indicator size 14, radius 100, border width 0, not
 * deletable) and varies only the id (0 when omitted) and the layout color. Equality and hashing
 * look at id alone, so tags are matched by id in sets and maps whatever their text or colors.
 */
package com.yuntongxun.plugin.common.ui.tagview;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

public class ConfTag {

    /**
     * Id of this tag
     */
    public int id;
    /**
     * Not set by any constructor, so it stays null until a caller assigns it.
     */
    public String account;
    /**
     * Text of this tag
     */
    public String text;

    /**
     * The background of this tag
     */
    public Drawable background;

    /**
     * Color of the text view
     */
    public int tagTextColor;

    /**
     * Size of the text view in this tag
     */
    public float tagTextSize;

    /**
     * Color of the layout
     */
    public int layoutColor;

    /**
     * Color of the layout when pressed
     */
    public int layoutColorPress;

    /**
     * Always false after construction, because every constructor passes false.
     */
    public boolean isDeletable;
    /**
     * No constructor sets this, so it starts false.
     */
    public boolean isOutCall;

    /**
     * Color of the 'x' image
     */
    public int deleteIndicatorColor;

    /**
     * The size of delete indicator
     */
    public float deleteIndicatorSize;

    /**
     * Radius of the corner rectangle
     */
    public float radius;

    /**
     * The text of delete indicator
     */
    public String deleteIcon;

    /**
     * The size of layout border width
     */
    public float layoutBorderSize;

    /**
     * The color of layout border
     */
    public int layoutBorderColor;


    /**
     * Uses id 0, so by equals this tag matches every other tag built without an id.
     */
    public ConfTag(String text) {
        init(0, text, TagConstants.DEFAULT_TAG_TEXT_COLOR, 14.0F,
                TagConstants.DEFAULT_TAG_LAYOUT_COLOR, TagConstants.DEFAULT_TAG_LAYOUT_COLOR_PRESS,
                false, TagConstants.DEFAULT_TAG_DELETE_INDICATOR_COLOR, 14.0F,
                100.0F, "\u00d7",
                0.0F, TagConstants.DEFAULT_TAG_LAYOUT_BORDER_COLOR);
    }

    public ConfTag(int id, String text) {
        init(id, text, TagConstants.DEFAULT_TAG_TEXT_COLOR, 14.0F,
                TagConstants.DEFAULT_TAG_LAYOUT_COLOR, TagConstants.DEFAULT_TAG_LAYOUT_COLOR_PRESS,
                false, TagConstants.DEFAULT_TAG_DELETE_INDICATOR_COLOR, 14.0F,
                100.0F, "\u00d7",
                0.0F, TagConstants.DEFAULT_TAG_LAYOUT_BORDER_COLOR);
    }

    /**
     * layoutColor is a packed ARGB int that is stored as given.
     */
    public ConfTag(String text, int layoutColor) {
        init(0, text, TagConstants.DEFAULT_TAG_TEXT_COLOR, 14.0F,
                layoutColor, TagConstants.DEFAULT_TAG_LAYOUT_COLOR_PRESS,
                false, TagConstants.DEFAULT_TAG_DELETE_INDICATOR_COLOR, 14.0F,
                100.0F, "\u00d7",
                0.0F, TagConstants.DEFAULT_TAG_LAYOUT_BORDER_COLOR);
    }

    public ConfTag(int id, String text, int layoutColor) {
        init(id, text, TagConstants.DEFAULT_TAG_TEXT_COLOR, 14.0F,
                layoutColor, TagConstants.DEFAULT_TAG_LAYOUT_COLOR_PRESS,
                false, TagConstants.DEFAULT_TAG_DELETE_INDICATOR_COLOR, 14.0F,
                100.0F, "\u00d7",
                0.0F, TagConstants.DEFAULT_TAG_LAYOUT_BORDER_COLOR);
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a color string it cannot parse, for
     * example an unknown name. In that case no tag is returned.
     */
    public ConfTag(String text, String layoutColor) {
        init(0, text, TagConstants.DEFAULT_TAG_TEXT_COLOR, 14.0F,
                Color.parseColor(layoutColor), TagConstants.DEFAULT_TAG_LAYOUT_COLOR_PRESS,
                false, TagConstants.DEFAULT_TAG_DELETE_INDICATOR_COLOR, 14.0F,
                100.0F, "\u00d7",
                0.0F, TagConstants.DEFAULT_TAG_LAYOUT_BORDER_COLOR);
    }

    public ConfTag(int id, String text, String layoutColor) {
        init(id, text, TagConstants.DEFAULT_TAG_TEXT_COLOR, 14.0F,
                Color.parseColor(layoutColor), TagConstants.DEFAULT_TAG_LAYOUT_COLOR_PRESS,
                false, TagConstants.DEFAULT_TAG_DELETE_INDICATOR_COLOR, 14.0F,
                100.0F, "\u00d7",
                0.0F, TagConstants.DEFAULT_TAG_LAYOUT_BORDER_COLOR);
    }

    /**
     * The single place that assigns fields for all constructors. account, background and isOutCall
     * are not parameters, so they keep their Java defaults (null, null, false).
     */
    private void init(int id, String text, int tagTextColor, float tagTextSize, int layout_color, int layout_color_press,
                      boolean isDeletable, int deleteIndicatorColor, float deleteIndicatorSize, float radius, String deleteIcon,
                      float layoutBorderSize, int layoutBorderColor) {
        this.id = id;
        this.text = text;
        this.tagTextColor = tagTextColor;
        this.tagTextSize = tagTextSize;
        this.layoutColor = layout_color;
        this.layoutColorPress = layout_color_press;
        this.isDeletable = isDeletable;
        this.deleteIndicatorColor = deleteIndicatorColor;
        this.deleteIndicatorSize = deleteIndicatorSize;
        this.radius = radius;
        this.deleteIcon = deleteIcon;
        this.layoutBorderSize = layoutBorderSize;
        this.layoutBorderColor = layoutBorderColor;
    }

    @Override
    public boolean equals(Object o) {
        // Compares id only, so ConfTag(1, "a") equals ConfTag(1, "b"). A tag never equals an
        // object of another class.
        return o != null
                && o instanceof ConfTag
                && this.id == ((ConfTag) o).id;
    }

    @Override
    public int hashCode() {
        // Returns id directly, which keeps hashCode consistent with equals because equal tags
        // share an id.
        return id;
    }
}
