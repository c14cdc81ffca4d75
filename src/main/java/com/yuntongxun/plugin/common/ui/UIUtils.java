/*
 * Helpers for laying out content under system bars: finding a window's root content view, making
 * the status bar transparent, padding a view when window insets arrive, and measuring the
 * navigation bar. One static Rect is shared by set, getRect and the inset listener that
 * applyWindowInsets installs, so each call to set overwrites what every holder of getRect sees.
 * Navigation bar detection compares the display's usable size with its real size.
 */
package com.yuntongxun.plugin.common.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.yuntongxun.plugin.common.common.utils.LogUtil;

import java.lang.reflect.Method;

public class UIUtils {
    private static final String TAG = "RongXin.UIUtils";

    //为了缓存padding rect对象而创建，保证每次调用获取padding时不会创建新的Rect对象
    private static Rect sRect = new Rect(0,0,0,0);

    @TargetApi(21)
    public static ViewGroup getWindowRootView(Window window, View v) {
        if (window == null) {
            return null;
        }

        // On API 21 and above the window's own content root is tried first; the parent walk below
        // runs only when that lookup yields null.
        ViewGroup contentRoot = getContentRoot(window);
        if (contentRoot != null) {
            return contentRoot;
        }

//            沿父视图链向上查找，直到 DecorView 或链的末端
        ViewParent parent = null;
        if (v != null) {
            ViewParent current = v.getParent();
            // Stops one level below the DecorView, so parent ends as the DecorView's direct child
            // that contains v; if v's parent is the DecorView itself or v is detached, parent
            // stays null.
            while (current != window.getDecorView() && current != null) {
                parent = current;
                current = current.getParent();
            }
        }
        if (parent == null) {
//            关键是这里的生成activity的程序，如果根视图指定了view就可以如愿的拿到它
            View view = ((ViewGroup) window.getDecorView()).getChildAt(0);
            if (view instanceof ViewGroup) {
                return (ViewGroup) view;
            }

            if (Build.VERSION.SDK_INT >= 21) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
        }
        return (ViewGroup) parent;
    }

    public static void setTransparent(Window window) {
        if (window == null) {
            return;
        }

        // Below API 21 this does nothing; from 21 the window must draw system bar backgrounds for
        // setStatusBarColor to take effect.
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags (WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 获取返回的padding rect工具类
     *
     * @return padding rect
     */
    public static Rect getRect(){
        return sRect;
    }

    private static ViewGroup getContentRoot(Window window) {
        if (Build.VERSION.SDK_INT >= 21) {
            // Reads the window's mContentRoot field through RXReflect; any failure is logged and
            // null is returned, so getWindowRootView falls back to walking parents.
            RXReflect<ViewGroup> mContentRoot = new RXReflect<>(window, "mContentRoot", null);
            if (mContentRoot.hasField()) {
                try {
                    return mContentRoot.get();
                } catch (Exception xp) {
                    LogUtil.e(TAG, xp.getMessage());
                }
            }
        }
        return null;
    }

    @TargetApi(20)
    public static boolean applyWindowInsets(final View view, final View layoutView) {
        // Before API 21 no listener is installed, yet true is returned.
        if (Build.VERSION.SDK_INT < 21) {
            return true;
        }
        // false means nothing was installed: view must be a ViewGroup whose layout params carry
        // margins, and layoutView must be non-null.
        if (view == null
                || !(view instanceof ViewGroup)
                || layoutView == null
                || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return false;
        }

        view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                // On each inset pass, view's current margins are copied into the shared rect, and
                // its right and bottom margins become layoutView's right and bottom padding while
                // left and top padding are kept; e.g. margins (0,24,0,48) give layoutView bottom
                // padding 48.
                UIUtils.set(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
                layoutView.setPadding(layoutView.getPaddingLeft(), layoutView.getPaddingTop(), layoutParams.rightMargin, layoutParams.bottomMargin);
                return view.onApplyWindowInsets(insets);
            }
        });

        return true;
    }

    public static void set(int left, int top, int right, int bottom) {
        sRect.set(left, top, right, bottom);
    }

    public static int getNavigationBarHeight(Context context) {
        if (hasNavigationBar(context)) {
            int resourceId = Resources.getSystem().getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                return Resources.getSystem().getDimensionPixelSize(resourceId);
            }
        }
        return 0;
    }


    @TargetApi(17)
    public static boolean hasNavigationBar(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = windowManager.getDefaultDisplay();
        Point realDisplaySize = new Point();
        d.getSize(realDisplaySize);
        Point rawHeight = getRawHeight(context);
        // Comparing the longer sides keeps the test independent of orientation: real 1080x2340
        // against usable 1080x2208 gives 2340 > 2208, so a bar is assumed.
        int displayProperty = Math.max(realDisplaySize.y, realDisplaySize.x);
        int rawProperty = Math.max(rawHeight.y, rawHeight.x);
        return rawProperty > displayProperty;
    }

    public static Point getRawHeight(Context context) {
        Point point = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = windowManager.getDefaultDisplay();
        // getRealSize from API 17, reflective getRawWidth and getRawHeight on 14 to 16; below 14,
        // or if reflection fails, the point stays (0,0), which makes hasNavigationBar return
        // false.
        if (Build.VERSION.SDK_INT >= 17) {
            d.getRealSize(point);
        } else if (Build.VERSION.SDK_INT >= 14) {
            try {
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                point.x = (Integer) mGetRawW.invoke(d);
                point.y = (Integer) mGetRawH.invoke(d);
            } catch (Exception ex) {
            }
        }
        return point;
    }
}
