/*
 * Carries one complaint between components as a Parcelable: two user ids (uid and touid), a name,
 * an avatar, the text, a type, a time, a conference id and picture addresses. Every value except
 * the pictures is a string kept exactly as set, the time included. The pictures are a plain string
 * array.
 */
package com.dalrivia.phonelive.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A complaint shown in the report details window.
 */
public class ReportBean implements Parcelable {
    private String id;
    private String uid;
    private String uname;
    private String avatar;
    private String content;
    private String touid;
    private String confId;
    private String types;
    private String addtime;
    /**
     * May be null. The parcel code carries a null through, because writeStringArray records a null
     * array and createStringArray returns null for it.
     */
    private String[] pic_url;

    public ReportBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTouid() {
        return touid;
    }

    public void setTouid(String touid) {
        this.touid = touid;
    }

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String[] getPic_url() {
        // Returns the array itself, so a caller's edits to its elements change this bean.
        return pic_url;
    }

    public void setPic_url(String[] pic_url) {
        this.pic_url = pic_url;
    }

    protected ReportBean(Parcel in) {
        // The read order must match writeToParcel: nine strings from id to addtime, then the
        // picture array last.
        id = in.readString();
        uid = in.readString();
        uname = in.readString();
        avatar = in.readString();
        content = in.readString();
        touid = in.readString();
        confId = in.readString();
        types = in.readString();
        addtime = in.readString();
        // After the round trip, an empty array stays empty and a null array stays null.
        pic_url = in.createStringArray();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(uid);
        dest.writeString(uname);
        dest.writeString(avatar);
        dest.writeString(content);
        dest.writeString(touid);
        dest.writeString(confId);
        dest.writeString(types);
        dest.writeString(addtime);
        // Must stay last, to match the read order in ReportBean(Parcel).
        dest.writeStringArray(pic_url);
    }

    /**
     * The framework finds this factory by its exact name; newArray lets Parcel build typed arrays
     * of reports.
     */
    public static final Creator<ReportBean> CREATOR = new Creator<ReportBean>() {
        @Override
        public ReportBean createFromParcel(Parcel in) {
            return new ReportBean(in);
        }

        @Override
        public ReportBean[] newArray(int size) {
            return new ReportBean[size];
        }
    };
}
