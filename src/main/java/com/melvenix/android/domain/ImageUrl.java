/*
 * Describes one picture to be processed: the original path, given at construction, plus a
 * thumbnail path and a rotation angle that are set later.
 */
package com.melvenix.android.domain;

import java.io.Serializable;

/**
 * 一张待处理的图片：原图路径、缩略图路径、旋转角度
 */
public class ImageUrl implements Serializable {

    private static final long serialVersionUID = 1L;

    private String originalUrl;
    /**
     * This is null until setThumbUrl is called.
     */
    private String thumbUrl;
    /**
     * The angle defaults to 0, meaning no rotation.
     */
    private int rotateDegree;

    public ImageUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public int getRotateDegree() {
        return rotateDegree;
    }

    public void setRotateDegree(int rotateDegree) {
        this.rotateDegree = rotateDegree;
    }
}
