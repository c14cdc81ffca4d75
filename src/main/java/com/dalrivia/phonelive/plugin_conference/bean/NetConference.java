/*
 * Extends the SDK conference record with list-display fields (item type, status, load-more flag,
 * countdown, end date, creator) and makes it Parcelable so it can pass between Android components.
 * writeToParcel and the private Parcel constructor must handle the same fields in exactly the same
 * order and types, and CREATOR rebuilds instances through that constructor. Two groups of int
 * constants are declared: 0 to 5 for conference status, and TODAY, YESDAY, WEEK and OTHER as 16 to
 * 19, a range that does not overlap the first.
 */
package com.dalrivia.phonelive.plugin_conference.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECConferenceInfo;
import com.yuntongxun.plugin.common.recycler.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 自定义一级列表数据对象
 */

public class NetConference extends ECConferenceInfo implements MultiItemEntity, Parcelable, Comparator<NetConference> {


    /**
     * 一级列表的数据类型
     */
    private int itemType = -1;


    /**
     * 会议状态
     */
    private int conferenceType;

    /**
     * 是否显示加载更多
     */
    private boolean isShow;

    /**
     * 会议倒计时
     */
    private long countdown;

    /**
     * 会议结束时间
     */
    private long endDate;

    /**
     * 发起人的昵称
     */
    private String creatorName;

    /**
     * 会议室创建者账号
     */
    public String confRoomMasterId;


    public static final int CONF_SORT = 0;

    /**
     * 已开始的会议
     */
    public static final int START_CONF = 1;

    /**
     * 未开始的会议
     */
    public static final int NO_START_CONF = 2;

    /**
     * 已结束的会议
     */
    public static final int OVER_CONF = 3;

    /**
     * 已取消的会议
     */
    public static final int CANCEL_CONF = 4;

    /**
     * 其他日期的会议
     */
    public static final int HISTORY_CONF = 5;

    public static final int TODAY = 16;
    public static final int YESDAY = 17;
    public static final int WEEK = 18;
    public static final int OTHER = 19;

    /**
     * 类型
     */
    private int detailType;

    private String creatorId;
    private int timeType;

    public int getDetailType() {
        return detailType;
    }

    public void setDetailType(int detailType) {
        this.detailType = detailType;
    }

    public void setIsShowLoadMore(boolean isShow) {
        this.isShow = isShow;
    }

    /**
     * Autoboxes the primitive field, so the result is never null.
     */
    public Boolean getIsShowLoadMore() {
        return isShow;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }


    @Override
    public int getItemType() {
        return itemType;
    }

    public int getConferenceType() {
        return conferenceType;
    }

    public void setConferenceType(int conferenceType) {
        this.conferenceType = conferenceType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public long getCountdown() {
        return countdown;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    /**
     * Conference participants for this record; null until first read through the getter or set.
     */
    private List<YHCConfMember> YHCConfMembers;

    /**
     * Creates the list on first access, so this never returns null, and items added to the
     * returned list are stored on this object. After setYHCConfMembers(null), a fresh empty list
     * is created on the next call.
     */
    public List<YHCConfMember> getYHCConfMembers() {
        if (YHCConfMembers == null)
            YHCConfMembers = new ArrayList<>();
        return YHCConfMembers;
    }

    public void setYHCConfMembers(List<YHCConfMember> YHCConfMembers) {
        this.YHCConfMembers = YHCConfMembers;
    }

    public NetConference() {

    }

    /**
     * Reads back in the exact sequence written by writeToParcel. A boolean is stored as one byte,
     * where non-zero means true, and the inherited SDK fields go through their setters.
     */
    private NetConference(Parcel in) {
        conferenceType = in.readInt();
        isShow = in.readByte() != 0;
        itemType = in.readInt();
        countdown = in.readLong();
        endDate = in.readLong();
        creatorName = in.readString();
        setConfName(in.readString());
        setConferenceId(in.readString());
        setCreateTime(in.readString());
        setReserveStartTime(in.readString());
        setUpdateTime(in.readString());
        setDuration(in.readLong());
        // endDate occupies two slots in the stream, written from the field and again from
        // getEndDate(). Both reads land in the same field, and both slots must stay so that later
        // values keep their positions.
        setEndDate(in.readLong());
        setReserveEnable(in.readInt());
        creatorId = in.readString();
        setStartTime(in.readString());
        setEndTime(in.readString());
        setTimeType(in.readInt());
        setDetailType(in.readInt());
        setMemberCount(in.readInt());
        setJoinState(in.readInt());
        setConfTopic(in.readString());

    }

    /**
     * Required by Parcelable; Android uses it to rebuild NetConference objects and typed arrays
     * from a Parcel.
     */
    public static final Creator<NetConference> CREATOR = new Creator<NetConference>() {
        @Override
        public NetConference createFromParcel(Parcel in) {
            return new NetConference(in);
        }

        @Override
        public NetConference[] newArray(int size) {
            return new NetConference[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields not written here, such as confRoomMasterId and the member list, are not carried
     * across. A copy rebuilt from the Parcel has null for confRoomMasterId and an empty list from
     * getYHCConfMembers().
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.conferenceType);
        dest.writeByte((byte) (this.isShow ? 1 : 0));
        dest.writeInt(this.itemType);
        dest.writeLong(this.countdown);
        dest.writeLong(this.endDate);
        dest.writeString(this.creatorName);
        dest.writeString(getConfName());
        dest.writeString(getConferenceId());
        dest.writeString(getCreateTime());
        dest.writeString(getReserveStartTime());
        dest.writeString(getUpdateTime());
        dest.writeLong(getDuration());
        dest.writeLong(getEndDate());
        dest.writeInt(getReserveEnable());
        dest.writeString(this.creatorId);
        dest.writeString(getStartTime());
        dest.writeString(getEndTime());
        // timeType and detailType are written from the fields but read back through their setters,
        // which assign the same fields.
        dest.writeInt(this.timeType);
        dest.writeInt(this.detailType);
        dest.writeInt(getMemberCount());
        dest.writeInt(getJoinState());
        dest.writeString(getConfTopic());

    }

    @Override
    public int compare(NetConference o1, NetConference o2) {
        return 0;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public int getTimeType() {
        return timeType;
    }
}
