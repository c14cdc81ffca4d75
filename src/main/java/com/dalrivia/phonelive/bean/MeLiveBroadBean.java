/*
 * Holds one live broadcast record and travels between Android components as a Parcelable.
 * writeToParcel writes 25 string fields in a fixed order, and the public Parcel constructor, used
 * by CREATOR, reads them back in the same order. all_click is the one field not written, so it
 * comes back false on any copy rebuilt from a parcel. Most fields match LiveListBean, but this
 * class adds start_time, stream, views and the all_click flag and has no is_outtime or
 * status_desc.
 */
package com.dalrivia.phonelive.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MeLiveBroadBean implements Parcelable {
    private String id;
    private String uid;
    private String status;
    private String room_type;
    private String add_time;
    private String appointment_time;
    private String live_password;
    private String live_area;
    private String live_industry;
    private String live_license;
    private String refusal_cause;
    private String mitui_user;
    private String avatar;
    private String live_desc;
    private String title;
    /**
     * A string, as in LiveListBean; GetUserLiveHistory keeps confId as an int, so moving the value
     * across needs a conversion.
     */
    private String confId;
    private String roomId;
    private String room_theme;
    private String islive;
    private String city;
    private String thumb;
    /**
     * Declared before live_getplayurl, but in the parcel it comes after it; the read and write
     * methods, not this field list, set the parcel order.
     */
    private String start_time;
    private String live_getplayurl;
    /**
     * UI selection flag kept only in memory and left out of the parcel.
     */
    private boolean all_click=false;
    /**
     * stream and views are both strings; views is not a number here, so counting or sorting by it
     * needs parsing first.
     */
    private String stream;
    private String views;

    /**
     * Empty constructor for building a bean and filling it through setters.
     */
    public MeLiveBroadBean() {
        super();
    }


    /**
     * Public, so a bean can also be built from a parcel directly, but the reads must come in the
     * exact order writeToParcel uses; dropping the live_desc read, for example, would put the
     * description text into title and shift every later field by one.
     */
    public MeLiveBroadBean(Parcel in) {
        this.id = in.readString();
        this.uid = in.readString();
        this.status = in.readString();
        this.room_type = in.readString();
        this.add_time = in.readString();
        this.appointment_time = in.readString();
        this.live_password = in.readString();
        this.live_area = in.readString();
        this.live_industry = in.readString();
        this.live_license = in.readString();
        this.refusal_cause = in.readString();
        this.mitui_user = in.readString();
        this.avatar = in.readString();
        this.live_desc = in.readString();
        this.title = in.readString();
        this.confId = in.readString();
        this.roomId = in.readString();
        this.room_theme = in.readString();
        this.islive = in.readString();
        this.city = in.readString();
        this.thumb = in.readString();
        // live_getplayurl is read before start_time, matching the write side even though
        // start_time is declared first.
        this.live_getplayurl=in.readString();
        this.start_time=in.readString();
        this.stream=in.readString();
        this.views=in.readString();
    }

    /**
     * Required by the Parcelable contract under this exact name, so the framework can rebuild
     * single beans and arrays from a parcel.
     */
    public static final Creator<MeLiveBroadBean> CREATOR = new Creator<MeLiveBroadBean>() {

        @Override
        public MeLiveBroadBean createFromParcel(Parcel in)
        {
            return new MeLiveBroadBean(in);
        }

        @Override
        public MeLiveBroadBean[] newArray(int size)
        {
            // Returns an array of the requested size with every slot null, for the framework to
            // fill.
            return new MeLiveBroadBean[size];
        }
    };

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

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setRoom_type(String room_type) {
        this.room_type = room_type;
    }

    public String getRoom_type() {
        return room_type;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAppointment_time(String appointment_time) {
        this.appointment_time = appointment_time;
    }

    public String getAppointment_time() {
        return appointment_time;
    }

    public void setLive_password(String live_password) {
        this.live_password = live_password;
    }

    public String getLive_password() {
        return live_password;
    }

    public void setLive_area(String live_area) {
        this.live_area = live_area;
    }

    public String getLive_area() {
        return live_area;
    }

    public void setLive_industry(String live_industry) {
        this.live_industry = live_industry;
    }

    public String getLive_industry() {
        return live_industry;
    }

    public void setLive_license(String live_license) {
        this.live_license = live_license;
    }

    public String getLive_license() {
        return live_license;
    }

    public void setRefusal_cause(String refusal_cause) {
        this.refusal_cause = refusal_cause;
    }

    public String getRefusal_cause() {
        return refusal_cause;
    }

    public void setMitui_user(String mitui_user) {
        this.mitui_user = mitui_user;
    }

    public String getMitui_user() {
        return mitui_user;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setLive_desc(String live_desc) {
        this.live_desc = live_desc;
    }

    public String getLive_desc() {
        return live_desc;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public String getConfId() {
        return confId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoom_theme(String room_theme) {
        this.room_theme = room_theme;
    }

    public String getRoom_theme() {
        return room_theme;
    }

    public void setIslive(String islive) {
        this.islive = islive;
    }

    public String getIslive() {
        return islive;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getThumb() {
        return thumb;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setLive_getplayurl(String live_getplayurl) {
        this.live_getplayurl = live_getplayurl;
    }

    public String getLive_getplayurl() {
        return live_getplayurl;
    }

    public boolean getAll_click() {
        return all_click;
    }

    public void setAll_click(boolean all_click) {
        this.all_click = all_click;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public String getStream() {
        return stream;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getViews() {
        return views;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Must mirror the Parcel constructor one to one: 25 writeString calls in the same sequence
        // and none for all_click.
        parcel.writeString(this.id);
        parcel.writeString(this.uid);
        parcel.writeString(this.status);
        parcel.writeString(this.room_type);
        parcel.writeString(this.add_time);
        parcel.writeString(this.appointment_time);
        parcel.writeString(this.live_password);
        parcel.writeString(this.live_area);
        parcel.writeString(this.live_industry);
        parcel.writeString(this.live_license);
        parcel.writeString(this.refusal_cause);
        parcel.writeString(this.mitui_user);
        parcel.writeString(this.avatar);
        parcel.writeString(this.live_desc);
        parcel.writeString(this.title);
        parcel.writeString(this.confId);
        parcel.writeString(this.roomId);
        parcel.writeString(this.room_theme);
        parcel.writeString(this.islive);
        parcel.writeString(this.city);
        parcel.writeString(this.thumb);
        // Written before start_time to match the read order in the Parcel constructor; swapping
        // only one side would exchange the play address and the start time.
        parcel.writeString(this.live_getplayurl);
        parcel.writeString(this.start_time);
        parcel.writeString(this.stream);
        parcel.writeString(this.views);
    }
}
