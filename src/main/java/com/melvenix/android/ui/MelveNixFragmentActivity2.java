package com.melvenix.android.ui;

/**
 * 同 MelveNixFragmentActivity，但标题栏由子类在 setContentView 之后调用 initActionBar 建立
 */
public class MelveNixFragmentActivity2 extends SwipeBackActivity2 {
}
