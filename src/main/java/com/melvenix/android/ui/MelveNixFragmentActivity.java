package com.melvenix.android.ui;

/**
 * 带 ActionBar 标题栏的界面基类（setContentView 时建好标题栏并调用 initTitleBar）
 */
public class MelveNixFragmentActivity extends SwipeBackActivity {
}
