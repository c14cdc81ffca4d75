/*
 * Reacts to changes in the SMS inbox by reading the body of the newest message. It posts that
 * body, or a 4 to 6 digit code found in it, to the given handler as message MSG_SMS_CODE.
 * Callbacks run on the handler's thread, and any failure while querying is dropped without posting
 * anything.
 */
package com.dornemex.eas.eclite.support.lib;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Watches incoming SMS and posts the verification code of the newest one (what = 21, obj = code). */
public class SMSObserver extends ContentObserver {

    public static final int MSG_SMS_CODE = 21;
    /**
     * Matches a run of 4 to 6 digits with no digit on either side: in "code 123456, valid 10 min"
     * it finds 123456, while a run of 7 digits gives no match.
     */
    private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{4,6})(?!\\d)");

    private final Activity act;
    private final Handler handler;
    private final boolean onlyCode;

    private SMSObserver(Activity act, Handler handler, boolean onlyCode) {
        super(handler);
        this.act = act;
        this.handler = handler;
        this.onlyCode = onlyCode;
    }

    /** onlyCode: post only the digits of the code, else the whole message text. */
    public static SMSObserver getSMSObserver(Activity act, Handler handler, boolean onlyCode) {
        return new SMSObserver(act, handler, onlyCode);
    }

    @Override
    public void onChange(boolean selfChange) {
        Cursor c = null;
        try {
            // Sorting by date descending puts the newest message first, where moveToFirst lands.
            c = act.getContentResolver().query(Uri.parse("content://sms/inbox"), new String[]{"body"}, null, null, "date desc");
            if (c != null && c.moveToFirst()) {
                String body = c.getString(0);
                if (!onlyCode) {
                    handler.obtainMessage(MSG_SMS_CODE, body).sendToTarget();
                    return;
                }
                // A null body is matched as an empty string, so nothing is posted for it.
                Matcher m = CODE.matcher(body == null ? "" : body);
                if (m.find()) {
                    handler.obtainMessage(MSG_SMS_CODE, m.group(1)).sendToTarget();
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}
