package com.melvenix.android.ui.agvoice;

import android.app.Activity;
import android.text.TextUtils;

import com.melvenix.android.domain.BaiduPushMessage;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.Group;

/**
 * Handles a pushed voice-meeting invitation (multi-talk mode): joins the meeting of the group the
 * push names, through the same join path as the screens.
 */
public class AgoraPushManager {

    private final Activity mActivity;

    public AgoraPushManager(Activity activity) {
        mActivity = activity;
    }

    public void notify(BaiduPushMessage message) {
        if (message == null || !message.isMultiTalkMode() || TextUtils.isEmpty(message.groupId)) {
            return;
        }
        Group group = Cache.loadGroup(message.groupId);
        if (group == null) {
            group = Cache.loadGroup2(message.groupId);
        }
        VoiceMeetingManager2 manager = new VoiceMeetingManager2(mActivity);
        manager.init(group, message.groupId);
        manager.joinVoiceSession();
    }
}
