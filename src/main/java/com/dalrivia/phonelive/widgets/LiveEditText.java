/*
 * Builds a one-line chat box and a send button in code, with no layout file. The button click and
 * the keyboard's send action both call send(). send() reads the box, passes the text to the
 * listener given to setListener, and then empties the box. getSendView and getEditText return the
 * child views themselves.
 */
package com.dalrivia.phonelive.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The chat input of the live room: a text box and a send button. Sending (button or IME send)
 * hands the text to the listener and clears the box.
 */
public class LiveEditText extends LinearLayout {

    /**
     * Called with the box's text at each send, untrimmed and possibly empty.
     */
    public interface LiveInputListener {
        void onSendClick(String str);
    }

    private final EditText mEditText;
    private final Button mSendView;
    private LiveInputListener mListener;

    public LiveEditText(Context context) {
        this(context, null);
    }

    public LiveEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mEditText = new EditText(context);
        mEditText.setHint("说点什么...");
        mEditText.setSingleLine(true);
        // Shows a send key on the keyboard; the editor listener below acts on that action id.
        mEditText.setImeOptions(EditorInfo.IME_ACTION_SEND);
        // Width 0 with weight 1 gives the box all of the row's width that the button leaves free.
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mSendView = new Button(context);
        mSendView.setText("发送");
        addView(mSendView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mSendView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    send();
                    return true;
                }
                // Other editor actions return false, so their default handling still runs.
                return false;
            }
        });
    }

    private void send() {
        String text = mEditText.getText().toString();
        if (mListener != null) {
            mListener.onSendClick(text);
        }
        // The box is cleared after the listener has the text, and also when no listener is set, so
        // a send with no listener discards the text.
        mEditText.setText("");
    }

    public void setListener(LiveInputListener listener) {
        mListener = listener;
    }

    public View getSendView() {
        return mSendView;
    }

    public EditText getEditText() {
        return mEditText;
    }
}
