/*
 * Holds one address-book entry as plain public fields with no logic, Serializable with a fixed
 * serialVersionUID.
 */
package com.melvenix.android.domain;

import java.io.Serializable;

/**
 * 通讯录里的一个同事：id、名字、部门、头像地址、是否收藏；按拼音分组时的组名 stort，
 * 与上一行同组时 isProtected 为 true（不再显示组标题）
 */
public class AddressBook implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String department;
    public String ProfileImageURL;
    public boolean collect;
    public String stort;
    public boolean isProtected;
}
