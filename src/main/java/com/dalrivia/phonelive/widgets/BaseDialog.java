/*
 * Sets up a base dialog that subclasses supply a layout for. The constructor applies the theme,
 * enables cancel on outside touch, centers the window, inflates the layout, sets full screen width
 * and sets the enter and exit animation. The public setters change the shared window attributes
 * object afterwards.
 */
package com.dalrivia.phonelive.widgets;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.FloatRange;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.utils.SystemUtil;

public abstract class BaseDialog extends Dialog {

    /**
     * Field initializers run after the Dialog super constructor returns and before the rest of the
     * constructor body, so the window exists and the setters below can use these attributes.
     */
    private WindowManager.LayoutParams mParams = getWindow().getAttributes();

    public BaseDialog(@NonNull Context mContext) {
        this(mContext, R.style.style_dialog_fuzzy);
    }

    public BaseDialog(@NonNull Context mContext, @StyleRes int themeResId) {
        super(mContext, themeResId);

        // 设置默认属性
        setCanCancel(true);
        setGravity(Gravity.CENTER);
        // getLayoutResId runs during the base constructor, before any subclass field is
        // initialized, so subclasses must return a constant resource id that does not depend on
        // their own fields.
        setContentView(getLayoutResId());
        setWidthPercent(1.0f);
        setAnimation(R.style.DialogCentreAnim);
    }

    /**
     * 设置点击外部是否可以取消
     */
    public void setCanCancel(boolean can) {
        setCanceledOnTouchOutside(can);
    }


    /** 设置在屏幕中的位置 */
    public void setGravity(int gravity) {
        mParams.gravity = gravity;
        onWindowAttributesChanged(mParams);
    }
    public abstract int getLayoutResId();
    public void setWidthPercent(@FloatRange(from = 0, to = 1) float percent) {
        // The width is truncated to whole pixels, for example 1080 px times 0.8 gives 864 px.
        mParams.width = (int) (SystemUtil.getScreenWidth() * percent);
        getWindow().setAttributes(mParams);
    }
    /** 参考[android.app.Dialog]中的样式 android.R.style.Animation_Dialog */
    public void setAnimation(@StyleRes int style) {
        getWindow().setWindowAnimations(style);
    }

    public View getView(@IdRes int id) {
        return findViewById(id);
    }
}
