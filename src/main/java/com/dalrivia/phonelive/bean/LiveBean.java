/*
 * Describes one live room and moves between components as a Parcelable, so all seventeen fields
 * travel together. Every field except islive is a string kept exactly as set; numbers such as the
 * viewer count and anchor level are not parsed here. A new bean has every string null and islive
 * 0.
 */
package com.dalrivia.phonelive.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A live room as listed by the live server (and handed to the live room screens).
 */
public class LiveBean implements Parcelable {
    private String id;
    private String uid;
    private String confId;
    private String roomId;
    private String room_type;
    private String stream;
    private String pull;
    private String user_nicename;
    private String avatar;
    private String avatar_thumb;
    /**
     * When this is null or empty, the live list shows avatar instead.
     */
    private String thumb;
    private String live_desc;
    /**
     * Kept as text. The live list appends its viewer suffix to it and leaves the line blank when
     * it is null.
     */
    private String nums;
    private String city;
    private String level_anchor;
    private String title;
    /**
     * An int, so it reads 0 until it is set or read from a parcel.
     */
    private int islive;

    public LiveBean() {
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

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoom_type() {
        return room_type;
    }

    public void setRoom_type(String room_type) {
        this.room_type = room_type;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public String getPull() {
        return pull;
    }

    public void setPull(String pull) {
        this.pull = pull;
    }

    public String getUser_nicename() {
        return user_nicename;
    }

    public void setUser_nicename(String user_nicename) {
        this.user_nicename = user_nicename;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar_thumb() {
        return avatar_thumb;
    }

    public void setAvatar_thumb(String avatar_thumb) {
        this.avatar_thumb = avatar_thumb;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getLive_desc() {
        return live_desc;
    }

    public void setLive_desc(String live_desc) {
        this.live_desc = live_desc;
    }

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLevel_anchor() {
        return level_anchor;
    }

    public void setLevel_anchor(String level_anchor) {
        this.level_anchor = level_anchor;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIslive() {
        return islive;
    }

    public void setIslive(int islive) {
        this.islive = islive;
    }

    protected LiveBean(Parcel in) {
        // The read order must match writeToParcel: sixteen strings from id to title, then the int
        // islive. A field added, removed or moved on one side only shifts each later value into
        // the wrong field.
        id = in.readString();
        uid = in.readString();
        confId = in.readString();
        roomId = in.readString();
        room_type = in.readString();
        stream = in.readString();
        pull = in.readString();
        user_nicename = in.readString();
        avatar = in.readString();
        avatar_thumb = in.readString();
        thumb = in.readString();
        live_desc = in.readString();
        nums = in.readString();
        city = in.readString();
        level_anchor = in.readString();
        title = in.readString();
        islive = in.readInt();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with LiveBean(Parcel); each new field needs a matching read in the
        // same position.
        dest.writeString(id);
        dest.writeString(uid);
        dest.writeString(confId);
        dest.writeString(roomId);
        dest.writeString(room_type);
        dest.writeString(stream);
        dest.writeString(pull);
        dest.writeString(user_nicename);
        dest.writeString(avatar);
        dest.writeString(avatar_thumb);
        dest.writeString(thumb);
        dest.writeString(live_desc);
        dest.writeString(nums);
        dest.writeString(city);
        dest.writeString(level_anchor);
        dest.writeString(title);
        dest.writeInt(islive);
    }

    /**
     * The framework finds this factory by its exact name. createFromParcel hands the parcel to the
     * protected constructor, and newArray lets Parcel build typed arrays for lists of rooms.
     */
    public static final Creator<LiveBean> CREATOR = new Creator<LiveBean>() {
        @Override
        public LiveBean createFromParcel(Parcel in) {
            return new LiveBean(in);
        }

        @Override
        public LiveBean[] newArray(int size) {
            return new LiveBean[size];
        }
    };
}
