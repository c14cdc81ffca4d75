/*
 * Puts the title and link under the keys "title" and "webpageUrl" in a bundle, then hands it to
 * ActivityIntentTools to open the new-status screen.
 */
package com.melvenix.android.util;

import android.app.Activity;
import android.os.Bundle;

/**
 * 把新闻（标题、链接）发到个人动态：打开发动态页，内容已填好
 */
public class StatusUtil {

    public static void sendNewsToStatus(Activity activity, String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("webpageUrl", url);
        ActivityIntentTools.gotoStatusNewActThenStatus(activity, bundle);
    }
}
