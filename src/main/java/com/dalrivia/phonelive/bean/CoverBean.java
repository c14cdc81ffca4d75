/*
 * Holds one cover record and can pass between Android components as a Parcelable. writeToParcel
 * writes nine string fields in a fixed order, and the private Parcel constructor, reached only
 * through CREATOR, reads them back in that same order. Both lists must change together whenever a
 * field is added or removed. The isClick flag is not written, so a copy rebuilt from a parcel
 * always starts with isClick false.
 */
package com.dalrivia.phonelive.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CoverBean implements Parcelable {
    private String id;
    private String uid;
    private String cover_url;
    private String add_time;
    private String live_theme;
    private String nums;
    private String status;
    private String cover_url_thumb;
    private String coverUrl;
    /**
     * UI click state held only in memory; it is not part of the parcel.
     */
    private boolean isClick=false;

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }


    /**
     * Lets code build an empty bean and fill it through the setters, since the Parcel constructor
     * is private.
     */
    public CoverBean() {
        super();
    }

    /**
     * Each readString takes the next string in the parcel, so the reads must follow writeToParcel
     * exactly; swapping the first two reads, for example, would put the uid value into id.
     */
    private CoverBean(Parcel in) {
        this.id = in.readString();
        this.uid = in.readString();
        this.cover_url = in.readString();
        this.add_time = in.readString();
        this.live_theme = in.readString();
        this.nums = in.readString();
        this.status = in.readString();
        this.cover_url_thumb = in.readString();
        this.coverUrl = in.readString();
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setLive_theme(String live_theme) {
        this.live_theme = live_theme;
    }

    public String getLive_theme() {
        return live_theme;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public String getNums() {
        return nums;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setCover_url_thumb(String cover_url_thumb) {
        this.cover_url_thumb = cover_url_thumb;
    }

    public String getCover_url_thumb() {
        return cover_url_thumb;
    }

    public void setIsClick(boolean isClick) {
        this.isClick = isClick;
    }

    public boolean getIsClick() {
        return isClick;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order is the parcel layout the Parcel constructor reads back; a new field has to go
        // in at the same place in both.
        parcel.writeString(this.id);
        parcel.writeString(this.uid);
        parcel.writeString(this.cover_url);
        parcel.writeString(this.add_time);
        parcel.writeString(this.live_theme);
        parcel.writeString(this.nums);
        parcel.writeString(this.status);
        parcel.writeString(this.cover_url_thumb);
        parcel.writeString(this.coverUrl);

    }

    /**
     * Required by the Parcelable contract under this exact name, so the framework can rebuild
     * single beans and arrays.
     */
    public static final Creator<CoverBean> CREATOR = new Creator<CoverBean>() {

        @Override
        public CoverBean createFromParcel(Parcel in)
        {
            return new CoverBean(in);
        }

        @Override
        public CoverBean[] newArray(int size)
        {
            return new CoverBean[size];
        }
    };



}
