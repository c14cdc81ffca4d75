/*
 * Holds one live room record as 24 string fields, each reached through its own getter and setter.
 * An instance is built either empty and filled by setters, or all at once through the full
 * constructor, which takes every field by position. Flag-like values such as status, islive and
 * is_outtime are kept as text, so code that tests them compares strings, not numbers or booleans.
 * The class does not implement Parcelable, unlike MeLiveBroadBean, which shares most of these
 * fields.
 */
package com.dalrivia.phonelive.bean;

public class LiveListBean {
    private String id;
    private String uid;
    /**
     * Stored as raw text; status_desc is a separate field and is not derived from this value
     * anywhere in the class.
     */
    private String status;
    private String room_type;
    private String add_time;
    private String appointment_time;
    private String live_password;
    private String live_area;
    private String live_industry;
    private String live_license;
    private String mitui_user;
    private String avatar;
    private String live_desc;
    private String title;
    /**
     * A string here, whereas GetUserLiveHistory keeps confId as an int, so passing the value
     * between the two needs a conversion.
     */
    private String confId;
    private String roomId;
    private String refusal_cause;
    private String room_theme;
    private String islive;
    private String city;
    private String thumb;
    private String live_getplayurl;
    /**
     * Held as a string with no boolean accessor, so callers must compare its text themselves.
     */
    private String is_outtime;
    private String status_desc;

    /**
     * Empty constructor so a bean can be created first and then filled field by field through the
     * setters.
     */
    public LiveListBean() {
    }

    /**
     * Takes all 24 values in declaration order; since every parameter is a String, a call that
     * swaps two arguments, such as title and confId, still compiles and quietly stores each value
     * in the other field, so callers must follow this exact order.
     */
    public LiveListBean(String id, String uid, String status, String room_type, String add_time, String appointment_time, String live_password, String live_area, String live_industry, String live_license, String mitui_user, String avatar, String live_desc, String title, String confId, String roomId, String refusal_cause, String room_theme, String islive, String city, String thumb, String live_getplayurl, String is_outtime, String status_desc) {
        // Assigns each argument straight through with no checks or trimming, so nulls and empty
        // strings are stored unchanged.
        this.id = id;
        this.uid = uid;
        this.status = status;
        this.room_type = room_type;
        this.add_time = add_time;
        this.appointment_time = appointment_time;
        this.live_password = live_password;
        this.live_area = live_area;
        this.live_industry = live_industry;
        this.live_license = live_license;
        this.mitui_user = mitui_user;
        this.avatar = avatar;
        this.live_desc = live_desc;
        this.title = title;
        this.confId = confId;
        this.roomId = roomId;
        this.refusal_cause = refusal_cause;
        this.room_theme = room_theme;
        this.islive = islive;
        this.city = city;
        this.thumb = thumb;
        this.live_getplayurl = live_getplayurl;
        this.is_outtime = is_outtime;
        this.status_desc = status_desc;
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

    public void setRefusal_cause(String refusal_cause) {
        this.refusal_cause = refusal_cause;
    }

    public String getRefusal_cause() {
        return refusal_cause;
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

    public void setLive_getplayurl(String live_getplayurl) {
        this.live_getplayurl = live_getplayurl;
    }

    public String getLive_getplayurl() {
        return live_getplayurl;
    }

    public String getIs_outtime() {
        return is_outtime;
    }

    public void setIs_outtime(String is_outtime) {
        this.is_outtime = is_outtime;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public void setStatus_desc(String status_desc) {
        this.status_desc = status_desc;
    }
}
