/*
 * A settings row that pairs a title, an optional subtitle and a SwitchButton, with a divider
 * underneath. The attribute constructor inflates the row layout, caches its child views, then
 * passes each styled attribute to a private setter that only changes the layout's default when the
 * attribute carries a value. Public methods then adjust the text, the colors and the switch, and
 * the switch-related ones do nothing when the switch reference is null.
 */
package com.yuntongxun.plugin.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yuntongxun.plugin.common.R;
import com.yuntongxun.plugin.common.view.switchbtn.SwitchButton;

public class ConfSettingItem extends RelativeLayout {
    private TextView textView;
    private View divider;
    private RelativeLayout rootView;
    private SwitchButton switchButton;
    private TextView subTextView;
    private String titleText;
    private String subTitleText;


    /**
     * Leaves the layout uninflated, because initView runs only from the attribute constructor, so
     * every child-view field stays null here; only the methods that check switchButton for null
     * guard against that.
     */
    public ConfSettingItem(Context context) {
        super(context);
    }

    public ConfSettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * The views must be found before the setters run, since each setter writes into one of them.
     * The TypedArray is recycled only after all six attributes are read and must not be touched
     * afterwards.
     */
    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.item_conf_setting, this, true);
        textView = (TextView) findViewById(R.id.conf_setting_text);
        subTextView = (TextView) findViewById(R.id.conf_setting_sub_text);
        switchButton = (SwitchButton) findViewById(R.id.conf_setting_switch);
        divider = findViewById(R.id.conf_item_divider);
        rootView = (RelativeLayout) findViewById(R.id.conf_setting_rootview);
        TypedArray locaTypedArray = context.obtainStyledAttributes(attrs, R.styleable.conf_setting_info);
        setTitleText(locaTypedArray.getString(R.styleable.conf_setting_info_item_titleText_conf));
        setSubTitleText(locaTypedArray.getString(R.styleable.conf_setting_info_item_sub_titleText_conf));
        // The divider defaults to shown when the attribute is absent; isShowDivider can only hide
        // it.
        isShowDivider(locaTypedArray.getBoolean(R.styleable.conf_setting_info_item_show_divider_conf, true));
        setThumbDrawable(locaTypedArray.getDrawable(R.styleable.conf_setting_info_item_thumb_drawable));
        // -1 is the fallback for a missing attribute, and setTintColor takes it to mean the switch
        // keeps its own tint.
        setTintColor(locaTypedArray.getColor(R.styleable.conf_setting_info_item_tint_color, -1));
        setBackColor(locaTypedArray.getColorStateList(R.styleable.conf_setting_info_item_back_color));
        locaTypedArray.recycle();
    }

    public void setDividerColor(int color) {
        divider.setBackgroundColor(color);
    }

    private void setBackColor(ColorStateList color) {
        if (color != null) {
            switchButton.setBackColor(color);
        }
    }

    private void setTintColor(int color) {
        if (color != -1) {
            switchButton.setTintColor(color);
        }
    }

    private void setThumbDrawable(Drawable drawable) {
        if (drawable != null) {
            switchButton.setThumbDrawable(drawable);
        }
    }

    /**
     * Only hides: passing true does nothing, so it never makes a hidden divider visible again.
     */
    private void isShowDivider(boolean aBoolean) {
        if (!aBoolean) {
            divider.setVisibility(View.GONE);
        }
    }

    public void hideSwitchButton() {
        if (switchButton != null) {
            switchButton.setVisibility(View.GONE);
        }
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
        if (titleText == null) {
            textView.setText("");
            return;
        }
        textView.setText(titleText);
    }

    /**
     * A null subtitle clears the text but leaves the visibility the layout gave it; any non-null
     * value, even an empty string, forces the view visible.
     */
    private void setSubTitleText(String string) {
        subTitleText = string;
        if (subTitleText == null) {
            subTextView.setText("");
        } else {
            subTextView.setVisibility(VISIBLE);
            subTextView.setText(subTitleText);
        }
    }

    public void setSettingBackground(int color) {
        rootView.setBackgroundColor(color);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /**
     * Hands the listener straight to the switch; this row keeps no reference to it.
     */
    public void setDoggleChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        switchButton.setOnCheckedChangeListener(listener);
    }

    /**
     * Reports false instead of failing when the switch was never found.
     */
    public boolean isChecked() {
        return switchButton == null ? false : switchButton.isChecked();
    }

    public void setCheck(boolean isCheck) {
        if (switchButton != null) {
            switchButton.setChecked(isCheck);
        }
    }

    public SwitchButton getSwitchButton() {
        return switchButton;
    }

    public void toggle() {
        if (switchButton != null) {
            switchButton.toggle();
        }
    }


    /**
     * Only delegates to the superclass, so the listener reacts to taps on the whole row and is
     * separate from the switch's checked-change listener.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }
}
