/*
 * Compound button made of an icon and a text label, styled from the VoipButton attributes: normal
 * and pressed background, icon, and a tip text. While the icon is held down, its background
 * switches to the pressed drawable and the label dims; release or cancel restores both. Clicks and
 * the enabled state go to the inner views, so only the icon reports clicks.
 */
package com.dalrivia.phonelive.plugin_conference.view.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.common.utils.LogUtil;

public class VoipBigIconButton extends FrameLayout {
    
    private static final String TAG = "RongXin.VoipBigIconButton";
    
    private ImageView mImageView;
    private TextView mTextView;
    private Drawable mBackground;
    private Drawable mRes;
    private Drawable mResPress;
    private Drawable mBackgroundPress;
    
    public VoipBigIconButton(Context context, AttributeSet attrs) {
        super(context, attrs);       
        
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_voip_big_icon_button, this);
        
        // If no attributes can be obtained, the constructor returns before binding the inner
        // views.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.VoipButton, 0, 0);
        
        if (ta == null) {
            return;
        }
        
        String desc = null;
        int tipRes = -1;
        try {
            
            mBackground = ta.getDrawable(R.styleable.VoipButton_iconBackground);
            mBackgroundPress= ta.getDrawable(R.styleable.VoipButton_iconBackgroundPressed);
            mRes = ta.getDrawable(R.styleable.VoipButton_iconRes);
            mResPress = ta.getDrawable(R.styleable.VoipButton_iconResPressed);         
            desc = ta.getString(R.styleable.VoipButton_iconTip);
            // The tip is read twice: as a string for the content description, and as a resource
            // id. The id stays -1 when the attribute is a literal string rather than a reference.
            tipRes = ta.getResourceId(R.styleable.VoipButton_iconTip, -1);
            
        } catch (Exception e) {
            
            LogUtil.e(TAG, e.getMessage());
            
        } finally {
            
            // Recycled in finally so the TypedArray is released even when reading fails.
            ta.recycle();
            
        }
        
        // Missing pressed drawables fall back to the normal ones, so that layer shows no change on
        // press.
        if (mBackgroundPress == null) {
            mBackgroundPress = mBackground;
        }
        
        if (mResPress == null) {
            mResPress = mRes;
        }
        
        mImageView = (ImageView) findViewById(R.id.big_icon_button);
        
        if (mImageView != null) {
            
            mImageView.setBackgroundDrawable(mBackground);
            mImageView.setImageDrawable(mRes);
            mImageView.setOnTouchListener(mOnTouchListener);
            mImageView.setContentDescription(desc);
            
            
        }
        
        mTextView = (TextView) findViewById(R.id.big_icon_text);
        
        // The label gets text only when the tip is a resource reference. A literal tip serves only
        // as the content description.
        if (tipRes != -1 && mTextView != null) {
            
            mTextView.setText(getResources().getString(tipRes));
            
        }
       
    }
    
    @Override
    public void setEnabled(boolean enabled) {
        
        mImageView.setEnabled(enabled);
        
        mTextView.setEnabled(enabled);
        
    }
    
    /**
     * Applies the pressed look on down and restores it on up or cancel. Alpha 0xcc makes the label
     * about 80% opaque white while pressed. Returning false leaves the event to the icon's own
     * handling, so its click listener still fires.
     */
    private OnTouchListener mOnTouchListener = new OnTouchListener() {        
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            
            switch (event.getAction()) {                
            case MotionEvent.ACTION_DOWN:            
                mImageView.setBackgroundDrawable(mBackgroundPress);  
                mImageView.setImageDrawable(mRes);
                mTextView.setTextColor(0xccffffff);
                break;
                    
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mImageView.setBackgroundDrawable(mBackground);
                mImageView.setImageDrawable(mRes);
                mTextView.setTextColor(0xffffffff);
                break;
                
            }
            
            return false;
        }
    };

    @Override
    public void setOnClickListener(OnClickListener l) {
        
        // Only the icon becomes clickable through this; taps on the label do not reach l.
        mImageView.setOnClickListener(l);
        
    }  

}
