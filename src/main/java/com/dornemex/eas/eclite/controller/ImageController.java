package com.dornemex.eas.eclite.controller;

import android.graphics.Point;

/**
 * 图片的尺寸规格
 */
public class ImageController {

    /** 大图（浏览时先取的图）的宽高，像素 */
    public static final Point BigSize = new Point(960, 960);
}
