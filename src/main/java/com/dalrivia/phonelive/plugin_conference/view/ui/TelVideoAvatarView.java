/*
 * Placeholder shown in place of a participant's video: it inflates a fixed avatar layout into
 * itself and exposes the avatar ImageView as a public field so callers can set the photo directly.
 */
package com.dalrivia.phonelive.plugin_conference.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yuntongxun.plugin.R;

/**
 * 会议头像占位View
 */
public class TelVideoAvatarView extends RelativeLayout {

	public ImageView mUserPhoto;

	public TelVideoAvatarView(Context context) {
		this(context, null);
	}

	public TelVideoAvatarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.ld_teleconf_video_avatar_view,
				this, true);
		// Found only after inflate has attached the layout to this view; it is null if that layout
		// has no user_avatar id.
		mUserPhoto = (ImageView) findViewById(R.id.user_avatar);
	}

}
