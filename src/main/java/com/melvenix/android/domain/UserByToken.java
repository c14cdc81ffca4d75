/*
 * Holds the invitee identified by an invite token: an id, a name and a phone number.
 */
package com.melvenix.android.domain;

import java.io.Serializable;

/**
 * 用邀请令牌识别出的被邀请人：id、姓名、手机号
 */
public class UserByToken implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String phone;
}
