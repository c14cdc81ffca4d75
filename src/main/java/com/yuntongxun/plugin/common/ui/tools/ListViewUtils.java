/*
 * Scrolls a ListView to the top or to a given position. It first jumps to within 10 rows of the
 * target so the smooth scroll that follows stays short. Below API level 8, where
 * smoothScrollToPosition does not exist, it simply sets the selection.
 */
package com.yuntongxun.plugin.common.ui.tools;

import android.os.Build;
import android.widget.ListView;

public class ListViewUtils {
    
    /**
     * 快速跳到ListView的顶部
     */
    public static void requestListViewToTop(ListView lv) {
        if (lv == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 8) {
            // Example: first visible row 40 jumps to row 10, then smoothly scrolls 10 rows up.
            // First visible row 6 skips the jump.
            if (lv.getFirstVisiblePosition() > 10) {
                lv.setSelection(10);
            }
            if (Build.VERSION.SDK_INT >= 8) {
                lv.smoothScrollToPosition(0);    
            }
        } else {
            lv.setSelection(0);
        }
    }
    
    /**
     * 快速跳到ListView的某个位置
     * @param position 位置
     */
    public static void requestListViewToTop(ListView lv, int position) {
        if (lv == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 8) {
            int firstVisiblePosition = lv.getFirstVisiblePosition();
            // Example: target 50 with first visible 20 gives a gap of 30, so it jumps to 40 and
            // smoothly scrolls 10 rows. A gap of 10 or less, or equal positions, relies on the
            // smooth scroll alone.
            if (firstVisiblePosition > position) {
                if ((firstVisiblePosition - position) > 10) {
                    lv.setSelection(position + 10);
                }
            } else if (firstVisiblePosition < position){
                if ((position - firstVisiblePosition) > 10) {
                    lv.setSelection(position - 10);
                }
            }
            if (Build.VERSION.SDK_INT >= 8) {
                lv.smoothScrollToPosition(position);
            }
        } else {
            lv.setSelection(position);
        }
    }
}
