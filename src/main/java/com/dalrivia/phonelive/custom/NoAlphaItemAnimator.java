package com.dalrivia.phonelive.custom;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Item animator without the fade of changed rows, so updated rows do not flash.
 */
public class NoAlphaItemAnimator extends DefaultItemAnimator {

    public NoAlphaItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
