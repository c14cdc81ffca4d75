/*
 * Reports a long press on a view together with its item position.
 */
package com.dalrivia.phonelive.activity.two.adapter;

import android.view.View;

/**
 *通用的长按事件
 */

public interface CommonOnLongClickListener {

    void longClickListener(View view, int position);
}
