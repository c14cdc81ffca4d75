/*
 * Reports a tap on a view together with its item position.
 */
package com.dalrivia.phonelive.activity.two.adapter;

import android.view.View;

/**
 * 普通的点击事件
 */

public interface CommonOnClickListener {

    void clickListener(View view, int position);
}
