/*
 * Title bar for the meeting screens. Its setRightBtnIcon keeps the text next to the icon, while
 * TitleBar.setRightBtnIcon(int) clears it.
 */
package com.melvenix.android.ui.view;

import android.app.Activity;

/**
 * 会议各界面的标题栏（ActionBar 的自定义视图）：左“返回”，右按钮带图标和文字
 */
public class MettingBar extends TitleBar {

    public MettingBar(Activity activity) {
        super(activity);
    }

    public void setRightBtnIcon(int resId, String text) {
        getTopRightBtn().setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        getTopRightBtn().setText(text);
    }
}
