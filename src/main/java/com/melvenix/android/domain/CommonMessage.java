/*
 * Holds what a list row shows for a message as public fields; types that implement
 * MessageTransform turn themselves into one through convertToMessage.
 */
package com.melvenix.android.domain;

import android.os.Bundle;

import java.util.Date;

/**
 * 列表中显示的一条会话/消息：头像、标题、摘要、状态、未读数、时间
 */
public class CommonMessage {

    /** 能转换成列表消息的数据 */
    public interface MessageTransform {
        CommonMessage convertToMessage(CommonMessage convertMessage);
    }

    public String[] mPhotos;
    public String mMessageServiceID;
    public int mPriority;
    public int mBackgroundId;
    public String mName;
    public String mText;
    public String mChildLocalID;
    public String mChildServiceID;
    /** 发送状态，4 为无需显示状态 */
    public int mMessageState;
    public int mTipNum;
    public Date mUpdateTime;
    public Bundle mMessageBundle;
    public boolean mHasDetail;
}
