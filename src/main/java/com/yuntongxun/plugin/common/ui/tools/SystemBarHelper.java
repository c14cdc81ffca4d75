/*
 * Static helpers that change the activity's window so the status bar is coloured, see-through or
 * laid over, and that make a view room for the bar. immersiveStatusBar lets content draw under the
 * bar, and setHeightAndPadding then pushes a header view below it. getStatusBarHeight supplies the
 * pixel height that the padding step uses.
 */
package com.yuntongxun.plugin.common.ui.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏
 */
public class SystemBarHelper {

    /**
     * 内容延伸到状态栏下，状态栏为透明度 alpha 的黑色
     */
    public static void immersiveStatusBar(Activity activity, float alpha) {
        Window window = activity.getWindow();
        // setStatusBarColor has no effect while FLAG_TRANSLUCENT_STATUS is set, so that flag is
        // cleared first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The window only paints a status bar colour when it draws the system bar backgrounds
        // itself.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // alpha runs from 0 to 1 and is scaled to 0..255; for example, 0.3 gives (int) 76.5 = 76.
        window.setStatusBarColor(Color.argb((int) (alpha * 255), 0, 0, 0));
        View decor = window.getDecorView();
        // The new flags are ORed into the current ones so that flags set elsewhere are kept.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * 状态栏着色
     */
    public static void tintStatusBar(Activity activity, int statusBarColor, float alpha) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The colour's own alpha is dropped: its red, green and blue are kept and alpha * 255 is
        // used instead.
        window.setStatusBarColor(Color.argb((int) (alpha * 255), Color.red(statusBarColor),
                Color.green(statusBarColor), Color.blue(statusBarColor)));
    }

    /**
     * 状态栏深色文字（浅色背景用）
     */
    public static void setStatusBarDarkMode(Activity activity) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (M), so older systems are left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 视图加高一个状态栏的高度，并用上内边距把内容推到状态栏下
     */
    public static void setHeightAndPadding(Context context, View view) {
        int statusBarHeight = getStatusBarHeight(context);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only a fixed positive height is grown. MATCH_PARENT (-1) and WRAP_CONTENT (-2) are
        // skipped, since adding to them would turn them into a wrong pixel size.
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight;
        }
        // The padding is added to the current top padding, so each call pushes the content down by
        // one more bar height.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the system has no status_bar_height dimen, so the callers then change
        // nothing.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
