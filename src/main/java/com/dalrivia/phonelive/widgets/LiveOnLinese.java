/*
 * Declares a click callback that receives a line tag string.
 */
package com.dalrivia.phonelive.widgets;

public interface LiveOnLinese {
    void onClick(String lineTag);
}
