/*
 * Callback reporting an action's outcome as a single integer code.
 */
package com.dalrivia.phonelive.plugin_conference.manager.inter;

public interface OnActionResultCallBack {
    void onActionResult(int code);
}
