/*
 * Turns one MediaMessage into a single plain-text share and opens the system chooser so the user
 * picks the receiving app.
 */
package com.melvenix.android.util;

import android.app.Activity;
import android.content.Intent;

import com.melvenix.android.domain.MediaMessage;

/** Shares a message through the apps of the device that take text (title, content and link). */
public class SharedUtil {

    private final Activity mActivity;

    public SharedUtil(Activity activity) {
        mActivity = activity;
    }

    public void shareMediaMessage(MediaMessage media) {
        StringBuilder text = new StringBuilder();
        // Content and link are joined by a newline and null parts are skipped. A message with only
        // a link gives just the link.
        if (media.shareContent != null) {
            text.append(media.shareContent);
        }
        if (media.shareUrl != null) {
            text.append(text.length() > 0 ? "\n" : "").append(media.shareUrl);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, media.shareTitle);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        // The chooser appears every time, titled with the share title.
        mActivity.startActivity(Intent.createChooser(intent, media.shareTitle));
    }
}
