/*
 * Keeps a process-wide list of class-name strings in one static LinkedList, used as a stack. put
 * pushes a name, isDoubleTap looks only at the newest entry, remove takes a name back out and
 * clear empties the list. Callers pair put with remove so the list shows which names are currently
 * active.
 */
package com.yuntongxun.plugin.common.ui.tools;

import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.utils.LogUtil;

import java.util.LinkedList;

public class DoubleTapFilter {

    private static final String TAG = "RongXin.DoubleTapFilter";

    private static LinkedList<String> clazzName = new LinkedList<String>();

    /**
     * True only when curClazz equals the last pushed name. For example, after put("A") and
     * put("B"), isDoubleTap("B") is true and isDoubleTap("A") is false. An empty list gives false.
     */
    public static boolean isDoubleTap(String curClazz) {
        if (BackwardSupportUtil.isNullOrNil(curClazz)) {
            return false;
        }

        if (clazzName.isEmpty()) {
            LogUtil.d(TAG, "ignoreDoubleClick empty");
            return false;
        }

        if (!clazzName.getLast().equals(curClazz)) {
            LogUtil.d(TAG, "ignoreDoubleClick " + curClazz);
            return false;
        }

        LogUtil.d(TAG, "isDoubleTap true");
        return true;
    }

    public static void put(String curClazz) {
        if (BackwardSupportUtil.isNullOrNil(curClazz)) {
            return;
        }
        // Duplicates are allowed: each put adds one entry, and each entry needs its own remove.
        clazzName.addLast(curClazz);
    }

    public static void remove(String curClazz) {
        if (BackwardSupportUtil.isNullOrNil(curClazz)) {
            return;
        }

        if (clazzName.isEmpty()) {
            LogUtil.d(TAG, "clazzName empty" );
        } else if (clazzName.getLast().equals(curClazz)){
            String last = clazzName.removeLast();
            LogUtil.d(TAG, "remove last " + last);
        } else {
            // The name is not on top, so this deletes the newest matching entry deeper in the list
            // and leaves the entries above it in place. If the name is absent, nothing changes and
            // false is logged.
            boolean last = clazzName.removeLastOccurrence(curClazz);
            LogUtil.d(TAG, "remove last occurrence " + curClazz + " | " + last);
            LogUtil.d(TAG, "clazzName size " + clazzName.size() );
        }
    }

    public static void clear() {
        if (clazzName != null) {
            clazzName.clear();
        }
    }
}
