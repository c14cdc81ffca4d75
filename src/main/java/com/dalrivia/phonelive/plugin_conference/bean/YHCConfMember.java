/*
 * Member bean filled in through setters. Equality uses only the account or the phone number, not
 * every field.
 */
package com.dalrivia.phonelive.plugin_conference.bean;

import android.text.TextUtils;

/**
 * 会议成员（选人返回）：应用账号或电话号码
 */
public class YHCConfMember {

    private String account;
    private String phoneNum;
    private String name;
    private String remark;
    /**
     * true: 电话号码（外呼），false: 应用账号
     */
    private boolean outCall;
    private int roleId;
    private int idType;

    public YHCConfMember() {
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isOutCall() {
        return outCall;
    }

    public void setOutCall(boolean outCall) {
        this.outCall = outCall;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public int getIdType() {
        return idType;
    }

    public void setIdType(int idType) {
        this.idType = idType;
    }

    /**
     * 同一账号或同一号码即同一成员
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof YHCConfMember)) return false;
        YHCConfMember other = (YHCConfMember) o;
        // A null or empty account skips straight to the phone check. Two members with no account
        // but the same number are therefore equal.
        if (!TextUtils.isEmpty(account) && account.equals(other.account)) return true;
        // Two members with neither an account nor a number are equal only when they are the same
        // object.
        return !TextUtils.isEmpty(phoneNum) && phoneNum.equals(other.phoneNum);
    }

    @Override
    public int hashCode() {
        // Constant, so members equal by account alone or by number alone still hash alike. Hash
        // collections then rely on equals for every lookup.
        return 0;
    }
}
