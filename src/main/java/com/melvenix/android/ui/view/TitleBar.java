/*
 * Title bar built in code as a RelativeLayout. A left icon-and-text button and a separate left
 * text sit on the left. A right group holds the right button and a hidden "more" button. A
 * single-line title with a hidden dropdown icon is centred in the whole bar. Setters change the
 * text, icons, visibility and colours of these parts. The current background colour is tracked, so
 * setSystemStatusBg can copy it to the status bar.
 */
package com.melvenix.android.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenix.android.dailog.StatusPopUpWindow;

/**
 * 标题栏：左按钮（图标+文字）、居中标题（带下拉图标）、右按钮（图标或文字）、“更多”弹出按钮
 */
public class TitleBar extends RelativeLayout {

    private final TextView mLeftBtn;
    private final TextView mLeftText;
    private final LinearLayout mCenter;
    private final TextView mTitle;
    private final ImageView mIconDownList;
    private final TextView mRightBtn;
    private final TextView mPopUpBtn;
    /**
     * Created on the first getPopUpWindow call and reused after that.
     */
    private StatusPopUpWindow mPopUpWindow;
    /**
     * Last colour set through setBeijingBtnIc; setSystemStatusBg reads it. setBeijingBtnIcon does
     * not change it.
     */
    private int mBackgroundColor = Color.parseColor("#1e88e5");

    public TitleBar(Context context) {
        this(context, null);
    }

    /**
     * The centre group is added last and centred in the parent, not between the side parts, so a
     * long title can overlap them.
     */
    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = dp(10);
        setBackgroundColor(mBackgroundColor);
        setMinimumHeight(dp(48));

        mLeftBtn = button(context);
        // The RIGHT_OF rule below finds mLeftBtn by this id, so it must be set before that rule is
        // built.
        mLeftBtn.setId(com.dalrivia.phonelive.R.id.btn_left);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        addView(mLeftBtn, lp);
        mLeftText = button(context);
        mLeftText.setId(com.melvenix.client.R.id.btn_text);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Places the left text right after the left button.
        lp.addRule(RIGHT_OF, mLeftBtn.getId());
        addView(mLeftText, lp);

        // The right button and the more button share one horizontal group, so showing the more
        // button pushes the right button left.
        LinearLayout right = new LinearLayout(context);
        right.setGravity(Gravity.CENTER_VERTICAL);
        mRightBtn = button(context);
        mPopUpBtn = button(context);
        mPopUpBtn.setText("更多");
        // Hidden until setPopUpBtnStatus makes it visible.
        mPopUpBtn.setVisibility(GONE);
        right.addView(mRightBtn);
        right.addView(mPopUpBtn);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        addView(right, lp);

        mCenter = new LinearLayout(context);
        mCenter.setGravity(Gravity.CENTER);
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitle.setSingleLine(true);
        mIconDownList = new ImageView(context);
        mIconDownList.setVisibility(GONE);
        mCenter.addView(mTitle);
        mCenter.addView(mIconDownList);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Centred in the whole bar, so the title stays centred whatever the widths of the left and
        // right parts.
        lp.addRule(CENTER_IN_PARENT);
        addView(mCenter, lp);
        // Horizontal padding is applied once, after all children are added.
        setPadding(pad, 0, pad, 0);
    }

    /**
     * Shared style for the side buttons: white text and a small gap between icon and text.
     */
    private TextView button(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setPadding(dp(6), 0, dp(6), 0);
        tv.setCompoundDrawablePadding(dp(4));
        return tv;
    }

    /**
     * Rounds dp to nearest pixel. At density 1.5, 10 dp gives 15 px.
     */
    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    public String getTopTitle() {
        return mTitle.getText().toString();
    }

    public void setTopTitle(int resId) {
        mTitle.setText(resId);
    }

    public void setTopTitle(String title) {
        mTitle.setText(title);
    }

    public void setTitleSize(int sp) {
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    /**
     * Hides the title and the dropdown icon together, because both sit in mCenter.
     */
    public void setTopCenterStatus(int visibility) {
        mCenter.setVisibility(visibility);
    }

    /**
     * Hides only the title text; the dropdown icon keeps its own visibility.
     */
    public void setTopTitleStatus(int visibility) {
        mTitle.setVisibility(visibility);
    }

    /** 标题（音视频会议界面用同一个标题） */
    public void setavTopTitleStatus(int visibility) {
        // Same effect as setTopTitleStatus.
        mTitle.setVisibility(visibility);
    }

    public void setIconDownListStatus(int visibility) {
        mIconDownList.setVisibility(visibility);
    }

    public void setLeftBtnStatus(int visibility) {
        mLeftBtn.setVisibility(visibility);
    }

    public void setLeftBtnIcon(int resId) {
        mLeftBtn.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setLeftBtnIconAndText(int resId, String text) {
        mLeftBtn.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        mLeftBtn.setText(text);
    }

    public void setLeftBtnText(int resId) {
        mLeftBtn.setText(resId);
    }

    public void setLeftBtnText(String text) {
        mLeftBtn.setText(text);
    }

    public void setLeftText(int resId) {
        mLeftText.setText(resId);
    }

    public TextView getTopLeftBtn() {
        return mLeftBtn;
    }

    public void setRightBtnStatus(int visibility) {
        mRightBtn.setVisibility(visibility);
    }

    /**
     * Clears the text so the right button shows only the icon. setRightBtnText does the reverse
     * and clears the icon.
     */
    public void setRightBtnIcon(int resId) {
        mRightBtn.setText("");
        mRightBtn.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    /**
     * Removes any icon first, so the button shows text only.
     */
    public void setRightBtnText(int resId) {
        mRightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mRightBtn.setText(resId);
    }

    public void setRightBtnText(String text) {
        mRightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mRightBtn.setText(text);
    }

    /**
     * Half alpha makes the disabled state visible, since the white text alone does not change.
     */
    public void setRightBtnEnable(boolean enable) {
        mRightBtn.setEnabled(enable);
        mRightBtn.setAlpha(enable ? 1f : 0.5f);
    }

    public void setRightBtnTextColor(int color) {
        mRightBtn.setTextColor(color);
    }

    public TextView getTopRightBtn() {
        return mRightBtn;
    }

    public void setPopUpBtnStatus(int visibility) {
        mPopUpBtn.setVisibility(visibility);
    }

    /**
     * Clears the default text, so the more button shows the icon alone.
     */
    public void setPopUpBtnIcon(int resId) {
        mPopUpBtn.setText("");
        mPopUpBtn.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public View getPopUpBtn() {
        return mPopUpBtn;
    }

    /**
     * Lazy, single instance, built with this view's context.
     */
    public StatusPopUpWindow getPopUpWindow() {
        if (mPopUpWindow == null) {
            mPopUpWindow = new StatusPopUpWindow(getContext());
        }
        return mPopUpWindow;
    }

    /** 背景色 */
    public void setBeijingBtnIc(int color) {
        // Stores the colour as well, so setSystemStatusBg copies it to the status bar.
        mBackgroundColor = color;
        setBackgroundColor(color);
    }

    /** 背景图 */
    public void setBeijingBtnIcon(int resId) {
        // Sets an image background but leaves mBackgroundColor as it was, so the status bar keeps
        // the last colour set.
        setBackgroundResource(resId);
    }

    /** 背景色（颜色资源）与文字风格：darkText 时文字为深色 */
    public void setTitleBgColorAndStyle(int colorRes, boolean darkText, boolean showDivider) {
        setTitleBgARGBColorAndStyle(getResources().getColor(colorRes), darkText, showDivider);
    }

    public void setTitleBgARGBColorAndStyle(int color, boolean darkText, boolean showDivider) {
        setBeijingBtnIc(color);
        // darkText switches the title, left button, right button and more button to a dark text
        // colour; otherwise they are white.
        int textColor = darkText ? Color.parseColor("#333333") : Color.WHITE;
        mTitle.setTextColor(textColor);
        mLeftBtn.setTextColor(textColor);
        mRightBtn.setTextColor(textColor);
        mPopUpBtn.setTextColor(textColor);
    }

    /** 状态栏与标题栏同色 */
    public void setSystemStatusBg(Activity activity) {
        // setStatusBarColor exists only from Lollipop (API 21); below that this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(mBackgroundColor);
        }
    }

    /** 状态栏恢复默认色（标题栏隐藏时） */
    public void clearSystemStatusBg(Activity activity) {
        // Sets the status bar to black rather than to any theme colour; a no-op below Lollipop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(Color.BLACK);
        }
    }

    public void setTopLeftClickListener(OnClickListener l) {
        mLeftBtn.setOnClickListener(l);
    }

    public void setLefClickListenter(OnClickListener l) {
        mLeftText.setOnClickListener(l);
    }

    public void setTopRightClickListener(OnClickListener l) {
        mRightBtn.setOnClickListener(l);
    }

    public void setTopPopClickListener(OnClickListener l) {
        mPopUpBtn.setOnClickListener(l);
    }

    /**
     * Set on the centre group, so taps on the title and on the dropdown icon both trigger it.
     */
    public void setTitleClickListener(OnClickListener l) {
        mCenter.setOnClickListener(l);
    }
}
