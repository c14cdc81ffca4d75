// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): device kinds of a member.
package com.yuntongxun.ecsdk;

public enum ECDeviceType {
    UN_KNOW, ANDROID_PHONE, IPHONE, IPAD, ANDROID_PAD, PC, WEB, MAC, ANDROID_LANDLINE, ANDROID_TV
}
