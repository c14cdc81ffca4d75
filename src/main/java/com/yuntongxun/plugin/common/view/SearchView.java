/*
 * A search bar built around an EditText, with a clear button and a search icon. The constructor
 * inflates the bar and wires a text watcher that shows the clear button only while text is present
 * and forwards every change. It also adds a focus listener that swaps the bar's background between
 * its active and normal drawables. Callers attach their own text, focus and editor-action
 * listeners through setters; each one is kept in a field and checked for null when its event
 * fires, so any of them can be set or replaced at any time.
 */
package com.yuntongxun.plugin.common.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yuntongxun.plugin.common.R;

/**
 * 搜索框视图.
 */
public class SearchView extends LinearLayout {

    private static final String TAG = "RongXin.SearchView";
    /**
     * Receives every change with the same start, before and count values the TextWatcher gets, but
     * with the text copied to a String.
     */
    public interface OnSearchTextChangeListener {
        public void onSearchTextChange(CharSequence text, int start, int before, int count);
    }

    /**
     * Called on every focus gain and loss, after the background has been swapped; it carries no
     * flag, so a listener has to query the focus state itself.
     */
    public interface OnSearchTextFocusChangeListener {
        public void onSearchTextFocusChange();
    }

    private TextView.OnEditorActionListener mOnEditorActionListener;

    private LayoutInflater mLayoutInflater;
    private EditText mEditText;
    private View mDelView;
    private OnSearchTextChangeListener mOnSearchTextChangeListener;
    private OnSearchTextFocusChangeListener mOnSearchTextFocusChangeListener;
    private View mSearchView;
    private View mRootView;
    /**
     * Read during field initialisation, which runs after the View superclass constructor, so
     * resources are already available; it is reapplied on every focus change.
     */
    private int mPadding = (int)getResources().getDimension(R.dimen.BasicPaddingSize);

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mLayoutInflater = LayoutInflater.from(context);
        mLayoutInflater.inflate(R.layout.ytx_search_view, this, true);
        mEditText = (EditText) findViewById(R.id.ytx_search_et);

        mDelView = findViewById(R.id.search_clear);
        mSearchView = findViewById(R.id.search_ic);

        mRootView = findViewById(R.id.root);


        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int i2, int i3) {
                handleSwitchDelView(!TextUtils.isEmpty(charSequence));

                if (mOnSearchTextChangeListener != null) {
                    mOnSearchTextChangeListener.onSearchTextChange(charSequence.toString(), start, i2, i3);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Focus is cleared before the focus listener is attached, so no listener call fires during
        // construction.
        mEditText.clearFocus();
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    mRootView.setBackgroundResource(R.drawable.input_bar_bg_active);
                } else {
                    mRootView.setBackgroundResource(R.drawable.input_bar_bg_normal);
                }
                // Padding is set again after each background swap because a new background
                // drawable can replace the view's padding with the drawable's own.
                mRootView.setPadding(mPadding, mPadding, mPadding, mPadding);

                if (mOnSearchTextFocusChangeListener != null) {
                    mOnSearchTextFocusChangeListener.onSearchTextFocusChange();
                }
            }
        });
        // A mostly opaque white: alpha 0xF3 is 243 out of 255.
        setBackgroundColor(0xf3ffffff);
        // The empty listener still makes the bar clickable, so taps on its blank areas are
        // consumed here instead of reaching views underneath.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Returning false when no delegate is set lets the EditText apply its default
                // action handling.
                return mOnEditorActionListener != null ? mOnEditorActionListener.onEditorAction(textView, i, keyEvent) : false;
            }
        });

    }

    /**
     * Runs on every text change. Showing the button registers a click listener that clears the
     * text, and hiding it removes that listener. Clearing goes back through onTextChanged with
     * empty text, which hides the button again.
     */
    private void handleSwitchDelView(boolean canClear) {
        if (canClear) {
            mDelView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearText();
                }
            });

            mDelView.setVisibility(View.VISIBLE);
        } else {
            mDelView.setOnClickListener(null);
            mDelView.setVisibility(View.GONE);
        }
    }

    /**
     * Clears only the EditText's focus and does not call the superclass method.
     */
    @Override
    public void clearFocus() {
        mEditText.clearFocus();
    }

    /**
     * Fires the text watcher, so the change listener receives an empty string and the clear button
     * hides.
     */
    public void clearText() {
        mEditText.setText("");
    }

    public String getSearchContent() {
        return mEditText.getText().toString();
    }

    /**
     * Resolves the string resource and defers to the CharSequence overload.
     */
    public void setHintText(int text) {
        setHintText(getResources().getString(text));
    }

    public void setHintText(CharSequence text) {
        if (mEditText != null) {
            mEditText.setHint(text);
        }
    }

    public void setOnSearchTextChangeListener(OnSearchTextChangeListener listener) {
        mOnSearchTextChangeListener = listener;
    }

    public void setOnSearchTextFocusChangeListener(OnSearchTextFocusChangeListener listener) {
        mOnSearchTextFocusChangeListener = listener;
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener l) {
        mOnEditorActionListener = l;
    }

    public void setImeOptions(int imeOptions) {
        if (mEditText != null) {
            mEditText.setImeOptions(imeOptions);
        }
    }


    /**
     * Returns the inner EditText, not the search icon view held in mSearchView.
     */
    public EditText getSearchView() {
        return mEditText;
    }
}
