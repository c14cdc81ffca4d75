/*
 * Carries one entry of a user's past live sessions and implements Parcelable. writeToParcel writes
 * confId as an int followed by six strings, and the public Parcel constructor, also used by
 * CREATOR, reads them back in the same order and types. all_click is not parcelled, so any copy
 * rebuilt from a parcel has it set to false.
 */
package com.dalrivia.phonelive.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GetUserLiveHistory implements Parcelable {
    public GetUserLiveHistory() {
        super();
    }
    /**
     * Reads an int first and then six strings; reading confId with readString or shifting the
     * order would misalign every later field.
     */
    public GetUserLiveHistory(Parcel in) {
        this.confId = in.readInt();
        this.endTime = in.readString();
        this.livePeopleNumber = in.readString();
        this.page = in.readString();
        this.thumb = in.readString();
        this.title = in.readString();
        this.recordPlayUrl = in.readString();
    }
    private int confId;
    private String endTime;
    private String livePeopleNumber;
    private String page;
    private String thumb;
    private String title;
    private String recordPlayUrl;
    /**
     * Selection flag kept only in memory and left out of writeToParcel.
     */
    private boolean all_click=false;

    public String getRecordPlayUrl() {
        return recordPlayUrl;
    }

    public void setRecordPlayUrl(String recordPlayUrl) {
        this.recordPlayUrl = recordPlayUrl;
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so the flag mask is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Written with writeInt to match readInt in the Parcel constructor; type and position must
        // stay paired with it.
        parcel.writeInt(this.confId);
        parcel.writeString(this.endTime);
        parcel.writeString(this.livePeopleNumber);
        parcel.writeString(this.page);
        parcel.writeString(this.thumb);
        parcel.writeString(this.title);
        parcel.writeString(this.recordPlayUrl);
    }

    /**
     * Found by this exact name when a GetUserLiveHistory or an array of them is read from a
     * parcel.
     */
    public static final Creator<GetUserLiveHistory> CREATOR = new Creator<GetUserLiveHistory>() {

        @Override
        public GetUserLiveHistory createFromParcel(Parcel in)
        {
            return new GetUserLiveHistory(in);
        }

        @Override
        public GetUserLiveHistory[] newArray(int size)
        {
            return new GetUserLiveHistory[size];
        }
    };


    /**
     * Returns an int here, while LiveListBean and MeLiveBroadBean keep confId as a string, so
     * moving the value between them needs a conversion.
     */
    public int getConfId() {
        return confId;
    }

    public void setConfId(int confId) {
        this.confId = confId;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getLivePeopleNumber() {
        return livePeopleNumber;
    }

    public void setLivePeopleNumber(String livePeopleNumber) {
        this.livePeopleNumber = livePeopleNumber;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean getAll_click() {
        return all_click;
    }

    public void setAll_click(boolean all_click) {
        this.all_click = all_click;
    }
}
