package com.melvenix.android.ui;

import android.app.Activity;

/**
 * 不带标题栏的全屏界面基类
 */
public class KDBaseActivity2 extends Activity {
}
