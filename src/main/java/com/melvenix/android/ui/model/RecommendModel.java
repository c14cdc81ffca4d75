/*
 * Plain holder for one recommendation card: its name, note, picture URL and click-through link.
 * The fields are public and have no setters, so they are filled by direct assignment, and the
 * getters only read them back.
 */
package com.melvenix.android.ui.model;

/**
 * 首页推荐卡片：名称、说明、图片地址与点击打开的链接
 */
public class RecommendModel {
    public String pictureName;
    public String pictureNote;
    public String pictureDownloadUrl;
    public String pictureLink;

    public String getPictureName() {
        return pictureName;
    }

    public String getPictureNote() {
        return pictureNote;
    }

    public String getPictureDownloadUrl() {
        return pictureDownloadUrl;
    }

    public String getPictureLink() {
        return pictureLink;
    }
}
