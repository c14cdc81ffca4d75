/*
 * Carries one attachment between Android components as a Parcelable; the file id, name and size
 * are set only when unparcelling, while the local path can also be set later, for example after a
 * download.
 */
package com.melvenix.android.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 动态（或邮件）的一个附件：文档库 id、文件名、大小（字节）、下载后的本地路径
 */
public class Attachment implements Parcelable {

    private String fileId;
    private String fileName;
    private long fileSize;
    private String localPath;

    public Attachment() {
    }

    protected Attachment(Parcel in) {
        // Fields are read in the same order writeToParcel writes them, id, name, size, path;
        // changing one side without the other mixes up the values.
        fileId = in.readString();
        fileName = in.readString();
        fileSize = in.readLong();
        localPath = in.readString();
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileId);
        dest.writeString(fileName);
        dest.writeLong(fileSize);
        dest.writeString(localPath);
    }

    /**
     * Used by Android to rebuild attachments from a Parcel, one at a time or as an array.
     */
    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel in) {
            return new Attachment(in);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };
}
