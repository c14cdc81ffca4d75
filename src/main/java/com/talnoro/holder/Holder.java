package com.talnoro.holder;

import android.content.Context;
import android.view.View;

/**
 * @param <T>
 */
public interface Holder<T> {

    /**
     * create view
     */
    View createView(Context context);

    /**
     * update UI
     */
    void UpdateUI(Context context, int position, T data);
}
