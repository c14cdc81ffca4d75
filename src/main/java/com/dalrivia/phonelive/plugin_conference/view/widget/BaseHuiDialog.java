/*
 * Base for pop-up dialogs where a subclass supplies only a layout id. The constructor sets up the
 * window in a fixed order: cancel on outside touch, centred gravity, the inflated layout, full
 * screen width, then the animation. Subclasses can call the same setters later to change any of
 * these.
 */
package com.dalrivia.phonelive.plugin_conference.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.FloatRange;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.dalrivia.phonelive.plugin_conference.view.ui.SystemUtil;
import com.yuntongxun.plugin.R;

public abstract class BaseHuiDialog extends Dialog{

    /**
     * Field initialisers run after the Dialog super constructor returns, so the window already
     * exists here; setGravity and setWidthPercent both edit this same attributes object.
     */
    private WindowManager.LayoutParams mParams = getWindow().getAttributes();

    public BaseHuiDialog(@NonNull Context context) {
        this(context, R.style.style_dialog_fuzzy);
    }
    public BaseHuiDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        setCanCancel(true);
        setGravity(Gravity.CENTER);
        // getLayoutResId runs before the subclass constructor body, so it must return a constant
        // rather than read subclass fields.
        setContentView(getLayoutResId());
        setWidthPercent(1);
        setAnimation(R.style.DialogCentreAnim);
    }


    /**
     * 获取布局，相当于setContent（）
     * @return
     */
    public abstract int getLayoutResId();

    /**
     * 设置外部是否可点击关闭掉Dialog
     * @param result
     */
    public void setCanCancel(boolean result) {
        setCanceledOnTouchOutside(result);
    }

    /**
     * 设置居中模式
     * @param gravity
     */
    public void setGravity(int gravity) {
        mParams.gravity = gravity;
        onWindowAttributesChanged(mParams);
    }

    /**
     * 设置Dialog 占全屏的宽带（以屏幕的百分比）
     * @param widthPercent 屏幕的百分比 (0-1)
     */
    public void setWidthPercent(@FloatRange(from = 0,to = 1) float widthPercent) {
        // Width is the screen width times the fraction, truncated: 1080 px at 0.8 gives 864.
        mParams.width = (int) (SystemUtil.getScreenWidth()*widthPercent);
        getWindow().setAttributes(mParams);
    }

    /**
     * 设置动画效果
     * @param style
     */
    public void setAnimation(@StyleRes int style) {
        getWindow().setWindowAnimations(style);
    }

    /**
     * 获取控件
     * @param id
     * @return
     */
    public View getView(@IdRes int id) {
        return findViewById(id);
    }
}
