/*
 * A configurable list row with a title, an optional top caption, a summary, content text, an
 * avatar, a divider and an accessory drawn by a CheckedTextView. The constructor inflates the row,
 * caches each child view, then applies every styled attribute through the same setters callers use
 * later, with -1 marking an unset color. The accessory chosen by setAccessoryType is remembered in
 * mAccessoryType, and that value decides whether isChecked, setChecked and toggle touch the
 * checked view. Background changes go through setSettingBackground, which keeps the row's padding
 * intact.
 */
package com.yuntongxun.plugin.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yuntongxun.plugin.common.R;
import com.yuntongxun.plugin.common.view.drawable.WaterMarkUtils;

public class SettingItem extends RelativeLayout {
    /**
     * Accessory codes read from the accessoryType attribute; any other value, including the
     * default 0, leaves both the accessory and mAccessoryType unchanged.
     */
    public static final int ACCESSORY_TYPE_ARROW = 0x1;
    public static final int ACCESSORY_TYPE_CHECKBOX = 0x2;
    public static final int ACCESSORY_TYPE_RADIO = 0x3;
    public static final int ACCESSORY_TYPE_FILE = 0x4;

    private int mAccessoryType;

    ////// view widget
    private TextView mTitle;
    private TextView mSummary;
    private TextView mContentTv;
    private TextView mNewUpdate;
    private ImageView titleImg;
    private CheckedTextView mCheckedTextView;
    private View mDividerView;
    TextView title_top;
    private LinearLayout mContent;
    public final LinearLayout rootView;


    ////// view widget

    private String mTitleText;
    private String mSummaryText;
    private boolean mShowDivider;
    /**
     * Background insets in left, top, right, bottom order; setSettingBackground wraps the drawable
     * in an InsetDrawable only when at least one of them is positive.
     */
    private int[] mInsetDrawableRect = {0, 0, 0, 0};

    public SettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.detaillist_item, this, true);
        rootView = (LinearLayout) findViewById(R.id.rootview);
        mContent = (LinearLayout) findViewById(R.id.content);
        title_top = (TextView) findViewById(R.id.title_top);
        mTitle = (TextView) findViewById(android.R.id.title);
        mSummary = (TextView) findViewById(android.R.id.summary);
        mContentTv = (TextView) findViewById(R.id.content_tv);
        mNewUpdate = (TextView) findViewById(R.id.text_tv_one);
        mCheckedTextView = (CheckedTextView) findViewById(R.id.accessory_checked);
        mDividerView = findViewById(R.id.item_bottom_divider);
        titleImg = (ImageView) findViewById(R.id.title_iv);

        // The views are looked up first because each setter below writes into one of them; the
        // TypedArray is recycled once every attribute has been read.
        TypedArray localTypedArray = context.obtainStyledAttributes(attrs, R.styleable.setting_info);
        setTitleText(localTypedArray.getString(R.styleable.setting_info_item_titleText));
        setDetailText(localTypedArray.getString(R.styleable.setting_info_item_detailText));
        setContent(localTypedArray.getString(R.styleable.setting_info_item_content));
        // The fallback 0 matches no accessory case, so a row without the attribute gets no
        // accessory drawable.
        setAccessoryType(localTypedArray.getInt(R.styleable.setting_info_item_accessoryType, 0));
        setShowDivider(localTypedArray.getBoolean(R.styleable.setting_info_item_showDivider, true));
        setAvatar(localTypedArray.getDrawable(R.styleable.setting_info_item_avatar));
        // -1 marks a missing color; each color setter skips it, so the view keeps the color it
        // already has.
        setContentTextColor(localTypedArray.getColor(R.styleable.setting_info_item_content_color, -1));
        setTitleTextColor(localTypedArray.getColor(R.styleable.setting_info_item_title_text_color, -1));
        setCheckTextColor(localTypedArray.getColor(R.styleable.setting_info_item_checkedtext_color, -1));
        localTypedArray.recycle();
        // The new-update badge always starts hidden; only setNewUpdateVisibility can show it.
        mNewUpdate.setVisibility(GONE);
    }

    /**
     * Replaces the background of the inner root layout, not this row's own, with the drawable
     * returned by WaterMarkUtils.
     */
    public void setWaterMark() {
        rootView.setBackgroundDrawable(WaterMarkUtils.getWaterMark());
    }

    /**
     * Shows the image only for a non-null drawable; when the avatar attribute is missing, the
     * ImageView keeps the visibility the layout gave it.
     */
    private void setAvatar(Drawable drawable) {
        if (drawable != null) {
            titleImg.setVisibility(View.VISIBLE);
            titleImg.setImageDrawable(drawable);
        }
    }

    public TextView getContentTv() {
        return mContentTv;
    }

    /**
     * Has the same visibility effect as showDivider, but also records the choice in mShowDivider.
     */
    private void setShowDivider(boolean showDivider) {
        mShowDivider = showDivider;
        View dividerView = mDividerView;
        dividerView.setVisibility(mShowDivider ? View.VISIBLE : View.GONE);
    }

    public void showDivider(boolean showDivider) {
        mDividerView.setVisibility(showDivider ? View.VISIBLE : View.GONE);
    }


    public void setTitleText(int text) {
        setTitleText(getResources().getString(text));
    }

    public void setTitleText(String text) {
        mTitleText = text;
        if (text == null) {
            mTitle.setText("");
            return;
        }
        mTitle.setText(mTitleText);
    }

    /**
     * Null and empty text both hide the top caption; any other text shows it.
     */
    public void setTitleTopText(String text) {
        if (TextUtils.isEmpty(text)) {
            title_top.setVisibility(GONE);
        } else {
            title_top.setVisibility(VISIBLE);
            title_top.setText(text);
        }
    }

    /**
     * resId holds a color value that is passed directly to setTextColor; -1 leaves the current
     * color in place.
     */
    public void setTitleTextColor(int resId) {
        if (resId != -1) {
            mTitle.setTextColor(resId);
        }
    }

    public void setCheckText(String text) {
        if (text == null) {
            mCheckedTextView.setText("");
        } else {
            mCheckedTextView.setText(text);
        }
    }

    public CheckedTextView getCheckTextView() {
        return mCheckedTextView;
    }

    /**
     * Bounds are taken from the drawable's minimum size because setCompoundDrawables draws with
     * the bounds already set on the drawable; the image is placed to the left of the text.
     */
    public void setCheckTextDrawable(int res) {
        Drawable img_on = getResources().getDrawable(res);
        img_on.setBounds(0, 0, img_on.getMinimumWidth(),
                img_on.getMinimumHeight());
        mCheckedTextView.setCompoundDrawables(img_on, null, null, null);
    }

    public void setCheckTextColor(int resId) {
        if (resId != -1) {
            mCheckedTextView.setTextColor(resId);
        }
    }

    public void setContent(String text) {
        if (text == null) {
            mContentTv.setText("");
        } else {
            mContentTv.setText(text);
        }
    }

    public void setContentTextColor(int resId) {
        if (resId != -1) {
            mContentTv.setTextColor(resId);
        }
    }

    /**
     * Unlike setContent, a null summary also hides the view, while any non-null text, even an
     * empty string, makes it visible.
     */
    public void setDetailText(String text) {
        mSummaryText = text;
        if (text == null) {
            mSummary.setText("");
            mSummary.setVisibility(View.GONE);
            return;
        }
        mSummary.setText(mSummaryText);
        mSummary.setVisibility(View.VISIBLE);

    }

    /**
     * Saves the current padding first and restores it afterwards, because assigning a background
     * can replace the padding with the drawable's own. Every accessory case passes 0, and
     * setBackgroundResource(0) clears the background.
     */
    private void setSettingBackground(int resid) {
        int[] rect = new int[]{getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom()};
        if (isInsetDrawable()) {
            setBackgroundDrawable(new InsetDrawable(getContext().getResources().getDrawable(resid), mInsetDrawableRect[0],
                    mInsetDrawableRect[1], mInsetDrawableRect[2], mInsetDrawableRect[3]));
        } else {
            setBackgroundResource(resid);
        }
        setPadding(rect[0], rect[1], rect[2], rect[3]);
    }

    public void setNewUpdateVisibility(boolean visibility) {
        if (mNewUpdate != null) {
            mNewUpdate.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns true at the first positive inset. For example, {0, 8, 0, 0} stops at index 1 and
     * returns true, while a rect of zeros or negatives returns false.
     */
    private boolean isInsetDrawable() {
        boolean z;
        for (int i = 0; i < mInsetDrawableRect.length; i++) {
            if (mInsetDrawableRect[i] > 0) {
                z = true;
                return z;
            }
        }
        z = false;
        return z;
    }

    /**
     * Each case records the type, sets the matching check-mark drawable, clears any compound
     * drawables such as one added by setCheckTextDrawable, then resets the background. Unknown
     * codes match no case and change nothing.
     */
    public void setAccessoryType(int accessoryType) {
        switch (accessoryType) {
            case ACCESSORY_TYPE_ARROW:
                mAccessoryType = ACCESSORY_TYPE_ARROW;
                mCheckedTextView.setCheckMarkDrawable(getContext().getResources().getDrawable(R.drawable.yh_common_enter));
                mCheckedTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                setSettingBackground(0);
                break;
            case ACCESSORY_TYPE_CHECKBOX:
                mAccessoryType = ACCESSORY_TYPE_CHECKBOX;
                mCheckedTextView.setCheckMarkDrawable(getContext().getResources().getDrawable(R.drawable.switch_style));
                mCheckedTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                setSettingBackground(0);
                break;
            case ACCESSORY_TYPE_RADIO:
                mAccessoryType = ACCESSORY_TYPE_RADIO;
                mCheckedTextView.setCheckMarkDrawable(getContext().getResources().getDrawable(R.drawable.choose_style));
                mCheckedTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                setSettingBackground(0);
                break;
            case ACCESSORY_TYPE_FILE:
                mAccessoryType = ACCESSORY_TYPE_FILE;
                mCheckedTextView.setCheckMarkDrawable(getContext().getResources().getDrawable(R.drawable.elec_msg_attach_file));
                mCheckedTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                setSettingBackground(0);
                break;
        }
    }


    public CheckedTextView getCheckedTextView() {
        return mCheckedTextView;
    }

    /**
     * Only checkbox and radio rows have a real checked state; arrow, file and unset rows always
     * report true.
     */
    public boolean isChecked() {
        if (mAccessoryType == ACCESSORY_TYPE_CHECKBOX || mAccessoryType == ACCESSORY_TYPE_RADIO) {
            return mCheckedTextView.isChecked();
        }
        return true;
    }

    /**
     * Ignored for arrow, file and unset rows, so their checked state never changes here.
     */
    public void setChecked(boolean checked) {
        if (mAccessoryType == ACCESSORY_TYPE_CHECKBOX || mAccessoryType == ACCESSORY_TYPE_RADIO) {
            mCheckedTextView.setChecked(checked);
        }
    }

    /**
     * Uses the same filter as setChecked: only checkbox and radio rows flip their state.
     */
    public void toggle() {
        if (mAccessoryType == ACCESSORY_TYPE_CHECKBOX || mAccessoryType == ACCESSORY_TYPE_RADIO) {
            mCheckedTextView.toggle();
        }
    }
}
