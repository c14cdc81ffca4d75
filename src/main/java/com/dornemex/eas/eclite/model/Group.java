package com.dornemex.eas.eclite.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A conversation group (a chat, a public account's conversation or a meeting group). */
public class Group implements Serializable {

    private static final long serialVersionUID = 1L;

    public String groupId = "";
    public String publicId = "";
    /** 1 a single chat, 2 a group chat, 3 and above a public account's conversation. */
    public int groupType = 1;
    public String groupName = "";
    /** Bit 0 set while the group is usable. */
    public int status = 1;
    public int unreadCount = 0;
    public String lastMsgId = "";
    public String lastMsgSendTime = "";
    public String current3gol = "";
    public String managerIds = "";
    public int partnerType = 0;
    public int manager = 0;
    public RecMessageItem lastMsg;
    /** The participants: a list of PersonDetail. */
    public List<PersonDetail> paticipant = new ArrayList<PersonDetail>();

    // voice meeting
    public String channelId = "";
    public String mCallOrganizer;
    public int mCallStatus = 0;
    public long mCallStartTime = 0;
    public int micDisable = 0;
    public String meetingId = "";

    public String getGroupName() {
        return groupName;
    }

    /** 外部（合作伙伴）群组 */
    public boolean isExtGroup() {
        return partnerType == 1;
    }

    public boolean isPublicAccount() {
        return groupType >= 3 || (publicId != null && publicId.length() > 0);
    }

    public boolean isEnable() {
        return (status & 1) == 1;
    }
}
