/*
 * Serializable record for one image: its ids, path, name, size, content type and rotation.
 * Equality and hashing use only the path string mUrl, so collections treat two records with the
 * same path as one image whatever their other fields hold. The image-path accessors read and write
 * mUrl directly.
 */
package ru.truba.touchgallery.bean;

import java.io.Serializable;

public class ImageInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private long imageId;
    public String idOnServer;//图片在服务端的唯一id
    private int rotateDegree;
    public int fromServer;
    public int isGifType;
    public String mContentType;
    public String mName;       //图片名称
    public long mSize;         //图片大小
    public String mUrl;        //图片路径
    private String dateModify; 
    public boolean isSecFile = false;

    public long getImageId() {
        return imageId;
    }

    public void setImageId(long imageId) {
        this.imageId = imageId;
    }

    public String getImagePath() {
        return mUrl;
    }

    public void setImagePath(String imagePath) {
        this.mUrl = imagePath;
    }

    public int getRotateDegree() {
        return rotateDegree;
    }

    public void setRotateDegree(int rotateDegree) {
        this.rotateDegree = rotateDegree;
    }

    public String getDateModify() {
        return dateModify;
    }

    public void setDateModify(String dataModify) {
        this.dateModify = dataModify;
    }

    @Override
    public boolean equals(Object o) {
        if(o instanceof ImageInfo) {
            String path = ((ImageInfo)o).getImagePath();
            // Both paths must be non-null, so records without a path never compare equal, even to
            // themselves.
            if(path != null && mUrl != null && path.equals(mUrl)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null path hashes to 0, which keeps this consistent with equals.
        return mUrl != null ? mUrl.hashCode() : 0;
    }
}
