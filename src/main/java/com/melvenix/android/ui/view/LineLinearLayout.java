/*
 * Paints a pill-shaped background behind its children and switches it between a plain fill and a
 * colored frame as focus changes. After inflation it takes an EditText and up to two ImageViews
 * from its children and listens for the EditText's focus. Each focus change, from that EditText or
 * from the layout itself, goes through setStatus, which swaps the icon images, picks the
 * background color and invalidates. onMeasure stores the size and a corner radius of half the
 * height, and dispatchDraw uses them before drawing the children on top.
 */
package com.melvenix.android.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.client.R;

public class LineLinearLayout extends LinearLayout implements View.OnFocusChangeListener {
	public final static int STATUS_FOCUSED = 1;
	public final static int STATUS_UNFOCUSED = 2;
	/**
	 * Starts unfocused; init passes this value to setStatus, so the first draw uses normalColor.
	 */
	private int status = STATUS_UNFOCUSED;
	/**
	 * -1 means no drawable was given, and setStatus then leaves that icon's current image alone
	 * for that state.
	 */
	private int focusedLeftDrawableId = -1;
	private int focusedRightDrawableId = -1;
	private int unfocusedLeftDrawableId = -1;
	private int unfocusedRightDrawableId = -1;
	
	private Context mContext;
	private EditText mEditText;
	private Paint mPaint;
	private int color;
	private int focusColor;
	private int normalColor;
	private int radius;
	private int width;
	private int height;
	
	/**
	 * Frame thickness in pixels, read through the application context when the instance is
	 * created; dispatchDraw insets the inner rectangle by this amount on every side.
	 */
	private int edgeLength = MelvenixApplication.getContext().getResources().getDimensionPixelSize(R.dimen.common_bg_frame_line);

	private RectF mFocusOval;
	private RectF mOval;
	
	private ImageView mRightIcon;
	private ImageView mLeftIcon;

	public LineLinearLayout(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public LineLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}
	public LineLinearLayout(Context context, AttributeSet attrs,int defStryle) {
		super(context, attrs);
		mContext = context;
		init();
	}
	
	/**
	 * Children are scanned in order: a later EditText replaces an earlier one, the first ImageView
	 * becomes the left icon, the second the right, and any further ones are ignored. The listener
	 * can only be added after this scan, and the padding call sets top and bottom padding to 0.
	 */
	protected void onFinishInflate(){
		super.onFinishInflate();
		int count = getChildCount();
		if(count > 0){
			for(int i = 0; i < count; i++){
				View child = getChildAt(i);
				if(child instanceof EditText)
					mEditText = (EditText)child;
				else if(child instanceof ImageView){
					if(mLeftIcon == null)
						mLeftIcon = (ImageView)child;
					else if(mRightIcon == null)
						mRightIcon = (ImageView)child;
				}
			}
		}
		addListeners();
		setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.common_margin_dz1),
				0,mContext.getResources().getDimensionPixelSize(R.dimen.common_margin_dz1),0);
	}
	

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		width = getMeasuredWidth();
		height = getMeasuredHeight();
		// Integer division happens before the rounding, so a height of 45 gives a radius of 22,
		// which makes the two ends half-circles.
		radius = Math.round(height / 2);
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * Runs from the constructors, before the children exist, so setStatus here only sets the
	 * color; both icons are still null.
	 */
	private void init() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		normalColor = mContext.getResources().getColor(R.color.edittext_bg_color);
		focusColor = mContext.getResources().getColor(R.color.btn_normal);
		color = normalColor;
		setStatus(status);
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The background is drawn before super.dispatchDraw, so the children paint over it.
		int count = canvas.save();
		mPaint.setColor(color);
		// Created at the first draw, then set to the current measured size on every draw.
		if( mOval == null)
			mOval = new RectF();
		mOval.set(0, 0, width, height);
		canvas.drawRoundRect(mOval, radius, radius, mPaint);
		// Example: width 300, height 40 and edgeLength 2 give an outer rectangle (0,0,300,40) in
		// focusColor and an inner one (2,2,298,38) in normalColor, leaving a 2-pixel ring. The
		// inner shape reuses the outer radius.
		if( status == STATUS_FOCUSED){
			// Inner rounded rect leaves only an edge-wide frame of the focus color
			if( mFocusOval == null)
				mFocusOval = new RectF();
			mFocusOval.set(edgeLength, edgeLength, width - edgeLength, height - edgeLength);
			mPaint.setColor(normalColor);
			mPaint.setStyle(Paint.Style.FILL);
			canvas.drawRoundRect(mFocusOval, radius, radius, mPaint);
		}
		canvas.restoreToCount(count);
		super.dispatchDraw(canvas);
	}
	
	/**
	 * Any value other than STATUS_FOCUSED is treated as unfocused.
	 */
	public void setStatus(int status) {
		this.status = status;
		if (status == STATUS_FOCUSED){
			if(mLeftIcon != null && focusedLeftDrawableId !=-1)
				mLeftIcon.setImageResource(focusedLeftDrawableId);
			if(mRightIcon != null && focusedRightDrawableId !=-1)
				mRightIcon.setImageResource(focusedRightDrawableId);
			mPaint.setStyle(Paint.Style.FILL);
			color = focusColor;
		}else{	//STATUS_UNFOCUSED
			if(mLeftIcon != null && unfocusedLeftDrawableId !=-1)
				mLeftIcon.setImageResource(unfocusedLeftDrawableId);
			if(mRightIcon != null && unfocusedRightDrawableId !=-1)
				mRightIcon.setImageResource(unfocusedRightDrawableId);
			mPaint.setStyle(Paint.Style.FILL);
			color = normalColor;
		}
		invalidate();
	}
	
	/**
	 * Calling setStatus with the current state applies the new images at once, if the icons have
	 * already been found.
	 */
	public void setLeftDrawable(int focusedDrawableId, int unfocusedDrawableId) {
		this.focusedLeftDrawableId = focusedDrawableId;
		this.unfocusedLeftDrawableId = unfocusedDrawableId;
		setStatus(status);
	}
	
	public void setLefttDrawable(int focusedDrawableId, int unfocusedDrawableId){
		this.focusedLeftDrawableId = focusedDrawableId;
		this.unfocusedLeftDrawableId = unfocusedDrawableId;
		setStatus(status);
	}
	public void setRightDrawable(int focusedDrawableId, int unfocusedDrawableId){
		this.focusedRightDrawableId = focusedDrawableId;
		this.unfocusedRightDrawableId = unfocusedDrawableId;
		setStatus(status);
	}

	private void addListeners() {
		// A failure while registering is printed, not rethrown.
		try {
			if (mEditText != null) {
				mEditText.setOnFocusChangeListener(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Focus on the layout itself also drives setStatus, so whichever focus event arrives last sets
	 * the look.
	 */
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		if (gainFocus) {
			setStatus(STATUS_FOCUSED);
		} else {
			setStatus(STATUS_UNFOCUSED);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			setStatus(STATUS_FOCUSED);
		} else {
			setStatus(STATUS_UNFOCUSED);
		}
	}
}
