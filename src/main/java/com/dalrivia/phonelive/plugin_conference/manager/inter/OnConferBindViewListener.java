/*
 * Lets the host app draw members by loading avatars, returning display names and handling avatar
 * taps, each keyed by member string and MEMBER_TYPE.
 */
package com.dalrivia.phonelive.plugin_conference.manager.inter;

import android.content.Context;
import android.widget.ImageView;

public interface OnConferBindViewListener {
    void onBindAvatar(Context context, ImageView avatarView, AVATAR_TYPE type, String member, MEMBER_TYPE accountType);

    String onBindNickName(Context context, String member, MEMBER_TYPE memberType);


    void OnAvatarClickListener(Context context, String account, MEMBER_TYPE memberType);
}
