/*
 * Supplies the Animator set to run on a given item View.
 */
package com.dalrivia.phonelive.plugin_conference.recycler.animation;

import android.animation.Animator;
import android.view.View;

public interface BaseAnimation {
    Animator[] getAnimators(View view);
}
