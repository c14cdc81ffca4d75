/*
 * ClickableSpan that hands the string it was built with to a listener when tapped. It drops the
 * underline but keeps the link colouring from ClickableSpan.
 */
package com.melvenix.android.ui.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 文字中可点的高亮段，点击时把该段文字交给监听
 */
public class HightLightTaskClickSpan extends ClickableSpan {

    public interface HightLightTaskClickListener {
        void onClick(String text);
    }

    private final String mText;
    private final HightLightTaskClickListener mListener;

    public HightLightTaskClickSpan(String text, HightLightTaskClickListener listener) {
        mText = text;
        mListener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (mListener != null) {
            // Passes the string given at construction, not the text under the tapped range, so the
            // two can differ.
            mListener.onClick(mText);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // super sets the link colour and underline first; only the underline is then turned off.
        ds.setUnderlineText(false);
    }
}
