/*
 * Opens the system dialler with the number filled in as a tel: URI; the user still has to place
 * the call.
 */
package com.dornemex.eas.eclite.commons;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class IntentUtils {

    /** Opens the dialler with the number. */
    public static void dialUp(Activity act, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        act.startActivity(intent);
    }
}
