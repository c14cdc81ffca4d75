/*
 * Carries a user's fields between components as a Parcelable: ids, two tokens, name, avatars,
 * area, industry, licence, follow and fan counts, and device details. Every field is a string kept
 * exactly as set, counts included, and a new bean has all of them null. Both token and accessToken
 * are written into the parcel, so they go wherever the bean is passed.
 */
package com.dalrivia.phonelive.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user as the live server sends it (login, profile, audience lists); the login result is kept in AppConfig.
 */
public class UserBean implements Parcelable {
    /**
     * id and uid are separate fields; nothing here copies one into the other.
     */
    private String id;
    private String uid;
    /**
     * token and accessToken are independent; setting one leaves the other unchanged.
     */
    private String token;
    private String accessToken;
    private String user_nicename;
    private String avatar;
    private String avatar_thumb;
    private String city;
    private String level_anchor;
    private String user_login;
    private String user_area;
    private String user_industry;
    private String user_license;
    /**
     * The follow and fan counts are text and are never parsed, so a reader must convert them
     * before doing arithmetic.
     */
    private String follows;
    private String fans;
    private String channelId;
    private String deviceType;
    private String terminal;

    public UserBean() {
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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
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

    public String getUser_login() {
        return user_login;
    }

    public void setUser_login(String user_login) {
        this.user_login = user_login;
    }

    public String getUser_area() {
        return user_area;
    }

    public void setUser_area(String user_area) {
        this.user_area = user_area;
    }

    public String getUser_industry() {
        return user_industry;
    }

    public void setUser_industry(String user_industry) {
        this.user_industry = user_industry;
    }

    public String getUser_license() {
        return user_license;
    }

    public void setUser_license(String user_license) {
        this.user_license = user_license;
    }

    public String getFollows() {
        return follows;
    }

    public void setFollows(String follows) {
        this.follows = follows;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    /** Same value as user_nicename, under the name some answers use. */
    public void setUserNiceName(String userNiceName) {
        // No getter uses this name; getUser_nicename reads the value set here, and a later call to
        // either setter overwrites the other's value.
        this.user_nicename = userNiceName;
    }

    protected UserBean(Parcel in) {
        // The read order must match writeToParcel: eighteen strings, id first and terminal last.
        // Every read is readString, so a field left out on one side shifts every later value into
        // the wrong field.
        id = in.readString();
        uid = in.readString();
        token = in.readString();
        accessToken = in.readString();
        user_nicename = in.readString();
        avatar = in.readString();
        avatar_thumb = in.readString();
        city = in.readString();
        level_anchor = in.readString();
        user_login = in.readString();
        user_area = in.readString();
        user_industry = in.readString();
        user_license = in.readString();
        follows = in.readString();
        fans = in.readString();
        channelId = in.readString();
        deviceType = in.readString();
        terminal = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with UserBean(Parcel); a new field needs a matching read in the same
        // position.
        dest.writeString(id);
        dest.writeString(uid);
        dest.writeString(token);
        dest.writeString(accessToken);
        dest.writeString(user_nicename);
        dest.writeString(avatar);
        dest.writeString(avatar_thumb);
        dest.writeString(city);
        dest.writeString(level_anchor);
        dest.writeString(user_login);
        dest.writeString(user_area);
        dest.writeString(user_industry);
        dest.writeString(user_license);
        dest.writeString(follows);
        dest.writeString(fans);
        dest.writeString(channelId);
        dest.writeString(deviceType);
        dest.writeString(terminal);
    }

    /**
     * The framework finds this factory by its exact name. createFromParcel hands the parcel to the
     * protected constructor, and newArray lets Parcel build typed user arrays.
     */
    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel in) {
            return new UserBean(in);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };
}
