package com.melvenix.android.ui;

/**
 * 同 SwipeBackActivity，但标题栏由子类在 setContentView 之后调用 initActionBar 建立
 */
public class SwipeBackActivity2 extends SwipeBackActivity {

    @Override
    protected boolean createTitleBarOnCreate() {
        return false;
    }
}
