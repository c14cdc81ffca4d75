/*
 * Holds one picture's id, name, download URL, link and pid; the fields are public and also have
 * setters, but only the download URL has a getter.
 */
package com.dornemex.eas.eclite.model;

/** A home-page picture. */
public class PictureModel {
    /**
     * All fields start null, unlike the empty-string defaults of the other models.
     */
    public String pictureId;
    public String pictureName;
    public String pictureDownloadUrl;
    public String pictureLink;
    public String picturePid;

    public String getPictureDownloadUrl() {
        return pictureDownloadUrl;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    public void setPictureName(String pictureName) {
        this.pictureName = pictureName;
    }

    public void setPictureDownloadUrl(String pictureDownloadUrl) {
        this.pictureDownloadUrl = pictureDownloadUrl;
    }

    public void setPictureLink(String pictureLink) {
        this.pictureLink = pictureLink;
    }

    public void setPicturePid(String picturePid) {
        this.picturePid = picturePid;
    }
}
