/*
 * Base for callbacks delivering one result of type T, defaulting to no loading dialog.
 */
package com.dalrivia.phonelive.interfaces;

import android.app.Dialog;

public abstract class CommonCallback<T> {

    public boolean showLoadingDialog() {
        return false;
    }

    public Dialog createLoadingDialog() {
        return null;
    }

    public abstract void callback(T bean);
}
