/*
 * Holds one conference participant's state for a member list: identity (account, landline number,
 * nickname, remark), invite or join status, audio permission, video flags and device type. Setters
 * and the `mark*`/`set*` methods change this state, and `active()`, `exit()`, `canSpeaker()` and
 * `canRender()` report it back. `getItemType()` lets a multi-type list tell member rows from title
 * and screen-share rows. The object travels between components as a `Parcelable`, so the Parcel
 * constructor and `writeToParcel` must read and write fields in one shared order. `equals` matches
 * by account and device type, and `hashCode` uses the account alone.
 */
package com.dalrivia.phonelive.plugin_conference.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECDeviceType;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.recycler.entity.MultiItemEntity;

public class NetMeetingMember implements Parcelable, MultiItemEntity {
    /**
     * Row kinds returned by `getItemType()`. A member built with the no-argument constructor is a
     * `MEMBER` row, and the `int` constructor or `setItemType` selects another kind.
     */
    public static final int TITLE_SORT = 0x1;
    public static final int MEMBER = 0x2;
    public static final int SCREEN_SHARE = 0x3;

    private static final String TAG = "LaiDian.NetMeetingMember";
    private String landNum;
    private String account;
    private String remark;

    /**
     * 视频大小
     * <p/>
     * NONE：没有画面
     * SMALL：小画面
     * BIG：大画面
     */
    public enum VIDEO_SIZE {
        NONE,
        SMALL,
        BIG
    }

    /**
     * <p>用于标识联系人的邀请状态</p>
     */
    public enum Type {
        USUAL,
        INVITE,
        IN,//已入会
        REJECT_INVITE,
        EXIT,
        KICK_OUT,
        FORBID_OPT,
        MISS_CALLS,
        RING_OFF,
        POWER_OFF,
        HALT,
        BUSY,
        ERROR_NUM,
        UNABLE_CONNECT,
        OFF_LINE
    }

    private String nickName;
    private String appData;
    /**
     * Starts true. `markSpeaker` overwrites it and `canSpeaker` reads it.
     */
    private boolean mCanSpeak = true;   // 是否有音频权利
    private boolean isUpdatePosition; //是否交换了位置
    private boolean hf = false;
    private int index;
    private String videoSsrc;
    private boolean isVisible;//视频是否可见
    /**
     * Null until `setVideoSizeState` runs. It survives parcelling as its enum name.
     */
    private VIDEO_SIZE videoSizeState;//视频大小
    private ECDeviceType deviceType;//设备类型
    private boolean isSpeaking;//说话状态
    private int roleId = -1;//-1 默认值
    private int itemType = MEMBER;//显示的说明 TITLE_SORT MEMBER
    private int isMaxState = 0;
    /**
     * Public and mutable. It starts as `INVITE`, and `active()` and `exit()` classify the member
     * from it.
     */
    public Type type = Type.INVITE;
    private boolean isMobile = false;//是否是手机联系人
    /**
     * 是否已发送 Notify 消息
     */
    private boolean isNotify = false;
    /**
     * 画面是否已激活
     */
    private boolean mFrameActivated = false;
    /**
     * 是否允许渲染视频画面
     */
    private boolean mRender = true;
    /**
     * 标记是否将 View 关联到该用户布局上了
     */
    private boolean mAttachView = false;

    /**
     * Reads fields in exactly the order `writeToParcel` writes them. Adding, removing or
     * reordering a field on one side only shifts every later read and corrupts the object.
     */
    protected NetMeetingMember(Parcel in) {
        landNum = in.readString();
        account = in.readString();
        nickName = in.readString();
        remark = in.readString();
        mCanSpeak = in.readByte() != 0;
        isUpdatePosition = in.readByte() != 0;
        hf = in.readByte() != 0;
        index = in.readInt();
        videoSsrc = in.readString();
        roleId = in.readInt();
        isVisible = in.readByte() != 0;
        appData = in.readString();
        isSpeaking = in.readByte() != 0;
        itemType = in.readInt();
        isMaxState = in.readInt();
        isMobile = in.readByte() != 0;
        isNotify = in.readByte() != 0;
        mFrameActivated = in.readByte() != 0;
        mRender = in.readByte() != 0;
        mAttachView = in.readByte() != 0;

        // Device type goes as its enum name. A null name restores null. valueOf throws
        // IllegalArgumentException for a name that ECDeviceType does not define.
        String deviceTypeName = in.readString();
        deviceType = deviceTypeName != null ? ECDeviceType.valueOf(deviceTypeName) : null;
        String typeName = in.readString();
        type = typeName != null ? Type.valueOf(typeName) : null;
        String videoSizeName = in.readString();
        videoSizeState = videoSizeName != null ? VIDEO_SIZE.valueOf(videoSizeName) : null;
    }


    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public NetMeetingMember() {
    }

    /**
     * Builds a bare row of the given kind, for example a `TITLE_SORT` header, with all other
     * fields at their defaults.
     */
    public NetMeetingMember(int itemType) {
        this.itemType = itemType;
    }

    public boolean isUpdatePosition() {
        return isUpdatePosition;
    }

    public void setUpdatePosition(boolean isUpdatePosition) {
        this.isUpdatePosition = isUpdatePosition;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getVideoSsrc() {
        return videoSsrc;
    }

    public void setVideoSsrc(String videoSsrc) {
        this.videoSsrc = videoSsrc;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public VIDEO_SIZE getVideoSizeState() {
        return videoSizeState;
    }

    public void setVideoSizeState(VIDEO_SIZE videoSizeState) {
        this.videoSizeState = videoSizeState;
    }

    public ECDeviceType getDeviceType() {
        return deviceType;
    }

    /**
     * Maps `UN_KNOW` to null so that "unknown" and "never set" compare equal in `equals`. The
     * Parcel constructor bypasses this, so a restored object can still hold `UN_KNOW`.
     */
    public void setDeviceType(ECDeviceType deviceType) {
        if (deviceType == ECDeviceType.UN_KNOW) {
            this.deviceType = null;
        } else {
            this.deviceType = deviceType;
        }
    }

    public boolean isSpeaking() {
        return isSpeaking;
    }

    public void setSpeaking(boolean speaking) {
        isSpeaking = speaking;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getIsMaxState() {
        return isMaxState;
    }

    public void setIsMaxState(int isMaxState) {
        this.isMaxState = isMaxState;
    }

    public boolean isHf() {
        return hf;
    }

    public void setHf(boolean hf) {
        this.hf = hf;
    }

    public void setMobile(boolean mobile) {
        isMobile = mobile;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public String getAppData() {
        return appData;
    }

    public void setAppData(String mDtmf) {
        this.appData = mDtmf;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(landNum);
        dest.writeString(account);
        dest.writeString(nickName);
        dest.writeString(remark);
        dest.writeByte((byte) (mCanSpeak ? 1 : 0));
        dest.writeByte((byte) (isUpdatePosition ? 1 : 0));
        dest.writeByte((byte) (hf ? 1 : 0));
        dest.writeInt(index);
        dest.writeString(videoSsrc);
        dest.writeInt(roleId);
        dest.writeByte((byte) (isVisible ? 1 : 0));
        dest.writeString(appData);
        dest.writeByte((byte) (isSpeaking ? 1 : 0));
        dest.writeInt(itemType);
        dest.writeInt(isMaxState);
        dest.writeByte((byte) (isMobile ? 1 : 0));
        dest.writeByte((byte) (isNotify ? 1 : 0));
        dest.writeByte((byte) (mFrameActivated ? 1 : 0));
        dest.writeByte((byte) (mRender ? 1 : 0));
        dest.writeByte((byte) (mAttachView ? 1 : 0));

        dest.writeString(deviceType != null ? deviceType.name() : null);
        dest.writeString(type != null ? type.name() : null);
        dest.writeString(videoSizeState != null ? videoSizeState.name() : null);
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public boolean isAttachView() {
        return mAttachView;
    }

    public void setAttached() {
        mAttachView = true;
    }

    public static final Parcelable.Creator<NetMeetingMember> CREATOR = new Parcelable.Creator<NetMeetingMember>() {

        @Override
        public NetMeetingMember createFromParcel(Parcel in) {
            return new NetMeetingMember(in);
        }

        @Override
        public NetMeetingMember[] newArray(int size) {
            return new NetMeetingMember[size];
        }
    };


    /**
     * True once the member has joined, including the `FORBID_OPT` state. An invited, rejected or
     * departed member is not active.
     */
    public boolean active() {
        return type == Type.FORBID_OPT
                || type == Type.IN;
    }

    /**
     * True only after the member left or was kicked out. Other non-joined states such as
     * `REJECT_INVITE` or `BUSY` return false here.
     */
    public boolean exit() {
        return type == Type.KICK_OUT
                || type == Type.EXIT;
    }

    public boolean isMobile() {
        return isMobile;
    }

    public boolean isNotify() {
        return isNotify;
    }

    public void setNotify(boolean isNotify) {
        this.isNotify = isNotify;
    }

    public String getLandNum() {
        return landNum;
    }

    public void setLandNum(String landNum) {
        this.landNum = landNum;
    }

    /**
     * A null or empty account marks the member as a mobile contact. A later non-empty account does
     * not clear that flag, so `setAccount("")` followed by `setAccount("1001")` leaves
     * `isMobile()` true.
     */
    public void setAccount(String account) {
        this.account = account;
        if (TextUtil.isEmpty(account)) {
            isMobile = true;
        }
    }

    public String getAccount() {
        return account;
    }

    public boolean canSpeaker() {
        return mCanSpeak;
    }


    /**
     * Stores the argument as-is: passing true lets the member speak and `canSpeaker()` then
     * returns true.
     */
    public void markSpeaker(boolean mute) {
        mCanSpeak = mute;
    }

    public String getNickName() {
        // A non-empty remark hides the nickname. With remark "Boss" and nickname "Li", this
        // returns "Boss".
        return !TextUtil.isEmpty(remark) ? remark : nickName;
    }

    public void setNickName(String name) {
        nickName = name;
    }

    public void markFrame(boolean frame) {
        mFrameActivated = frame;
    }

    public boolean isFrameActivated() {
        return mFrameActivated;
    }

    public void setRender(boolean render) {
        LogUtil.d(TAG, "[setRender] render " + render + " , landNum " + nickName);
        mRender = render;
    }

    public boolean canRender() {
        return mRender;
    }

    /**
     * Returns true unconditionally, whatever the member's state.
     */
    public boolean enableFrame() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        boolean isSame = false;
        try {
            if (o instanceof NetMeetingMember) {
                NetMeetingMember other = (NetMeetingMember) o;
                // An empty account on the other member makes the pair unequal, even when both
                // accounts are empty.
                isSame = !TextUtil.isEmpty(other.getAccount())
                        && other.getAccount().equals(getAccount());

                // 桌面共享成员不与任何成员视为相同
                if ("&*PC桌面共享*&".equals(other.getNickName()) || "&*PC桌面共享*&".equals(getNickName())) {
                    isSame = false;
                }
                // 设备类型为 UN_KNOW 时，按 null 处理
                if (other.getDeviceType() == ECDeviceType.UN_KNOW) {
                    other.setDeviceType(null);
                }
                if (getDeviceType() == ECDeviceType.UN_KNOW) {
                    setDeviceType(null);
                }
                // For example, two members with account "1001", one with device type null and one
                // with a set type, are unequal.
                isSame = isSame && deviceType == other.getDeviceType();

            } else if (o instanceof String) {
                // Returns straight away, so a `String` match ignores device type and the
                // screen-share rule.
                return o.equals(getAccount());
            } else if (o instanceof ECAccountInfo) {
                ECAccountInfo other = (ECAccountInfo) o;
                // A null account id throws here. The catch below turns that into false.
                isSame = other.getAccountId().equals(getAccount());
                // 设备类型为 UN_KNOW 时，按 null 处理
                if (other.getDeviceType() == ECDeviceType.UN_KNOW) {
                    other.setDeviceType(null);
                }
                if (getDeviceType() == ECDeviceType.UN_KNOW) {
                    setDeviceType(null);
                }
                isSame = isSame && deviceType == other.getDeviceType();
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSame = false;
        }
        return isSame;
    }

    @Override
    public int hashCode() {
        // Consistent with `equals`: members that compare equal share one non-empty account and
        // hence one hash. A null account hashes to 0.
        return account != null ? account.hashCode() : 0;
    }
}
