/*
 * Holds one chat line: the sender's id, name and avatar as strings, plus the message content. The
 * type, level and VIP type are ints that start at 0 on a new bean, so an unset value looks the
 * same as a real 0. Nothing here is parsed or validated.
 */
package com.dalrivia.phonelive.bean;

/**
 * One line of the live room chat (built from a chat room message and its user data).
 */
public class LiveChatBean {
    private String id;
    private String content;
    private String user_nicename;
    private String avatar;
    /**
     * Any int is accepted; no range is enforced here.
     */
    private int type;
    private int level;
    private int vipType;

    public LiveChatBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

}
