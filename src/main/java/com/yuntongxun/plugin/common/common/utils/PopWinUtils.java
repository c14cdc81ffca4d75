/*
 * Shows a popup pinned to the bottom of the screen and built from a layout. showBottomPop inflates
 * the layout and starts its entry animation through showAnimation. It then creates the PopupWindow
 * and routes clicks on the given view ids to one listener, which also closes the popup. While the
 * popup is open, the activity window is dimmed to 70% alpha, and the dismiss listener sets it back
 * to full alpha.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

public class PopWinUtils {
    /**
     * 显示Pop
     * @param parent
     * @param activity
     * @param layoutRes
     * @param listener
     * @param ids
     * @return  弹出的View
     */
    public static View  showBottomPop(View parent, final Activity activity, @LayoutRes int layoutRes,  final View.OnClickListener listener , @IdRes int... ids){
        // Inflating with a null root means the layout's own root layout params are not applied;
        // the PopupWindow's MATCH_PARENT width and WRAP_CONTENT height set the size instead.
        View popView = View.inflate(activity,layoutRes,null);
        // The slide and fade are started on the view before the window shows it, so they play as
        // the popup's entry.
        showAnimation(popView);
        final PopupWindow mPopWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each id must name a view inside the inflated layout. The caller's listener runs first
        // and the popup is dismissed afterward, so the onDismiss handler below restores the window
        // alpha after every button press.
        if(ids !=null){
            for(int id : ids){
                popView.findViewById(id).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(v);
                        mPopWindow.dismiss();
                    }
                });
            }
        }

        //点击外部消失
        mPopWindow.setBackgroundDrawable(new ColorDrawable(0));

        // On API level 24 only, the popup is placed by hand: its top is set to the parent's
        // on-screen y minus a fixed 250dp. For example, with a parent at y=1800 and a density of
        // 3, 250dp is 750px, so the popup top lands at 1050.
        if(Build.VERSION.SDK_INT==24){
            int popupHeight = DensityUtil.dip2px(250);
            int [] location = new int[2];
            //获取在整个屏幕内的绝对坐标
            parent.getLocationOnScreen(location);
            mPopWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, location[1] - popupHeight);
        }else{
            mPopWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        // These flags are set after showAtLocation, so the update() call is what applies
        // outside-touch dismissal and focus to the window already on screen.
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        mPopWindow.update();

        //设置背景透明度
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The dim applies to the whole activity window, not just the area behind the popup.
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        //添加pop窗口关闭事件
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //Pop窗口关闭,改变透明度
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });

        // Returning the inflated view lets the caller fill in or look up its child views after it
        // is shown.
        return popView;
    }

    /**
     * Builds a 300ms entry: a fade from 0 to 1 alpha plays at the same time as a slide up from one
     * full view height below to the final position. AnimationSet(false) lets each child animation
     * keep its own interpolator.
     */
    private static void showAnimation(View popView) {
        AnimationSet animationSet = new AnimationSet(false);
        AlphaAnimation alphaAnimation =
                new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(300);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(300);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(translateAnimation);
        popView.startAnimation(animationSet);
    }
}
