// Stand-in for ShareSDK (vendor social sharing SDK, not served by any registry): the app only initialises it; there is
// no share platform here, so it only keeps the application context.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    private static Context context;

    public static void initSDK(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }
}
