/*
 * Wraps an inflated footer view for a list and drives it through three states. Idle hides the
 * whole footer. Loading shows the progress bar and the loading text. TheEnd shows the end text
 * without progress. The owning list adds getView() to itself and calls setState as loading starts
 * and stops.
 */
package com.melvenix.android.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvenix.client.R;

/**
 * 列表底部的加载条：空闲时隐藏，加载中显示进度，到底时显示"没有更多"
 */
public class LoadingFooter {

    /**
     * Each state maps to one fixed visibility and text combination in setState.
     */
    public enum State {
        Idle, Loading, TheEnd
    }

    private final View mView;
    private final ProgressBar mProgress;
    private final TextView mText;
    private State mState = State.Idle;

    public LoadingFooter(Context context) {
        // Inflated with no parent, so the list that adds it supplies the layout params.
        mView = LayoutInflater.from(context).inflate(R.layout.rest_loading_footer, null);
        mProgress = (ProgressBar) mView.findViewById(R.id.loading_footer_progress);
        mText = (TextView) mView.findViewById(R.id.loading_footer_text);
        // Applies the Idle state at once, so the footer starts hidden whatever the layout file's
        // defaults are.
        setState(State.Idle);
    }

    public View getView() {
        return mView;
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        mState = state;
        mView.setVisibility(state == State.Idle ? View.GONE : View.VISIBLE);
        mProgress.setVisibility(state == State.Loading ? View.VISIBLE : View.GONE);
        // Idle also gets the end text, but the footer is hidden in that state, so nothing shows.
        mText.setText(state == State.Loading ? R.string.rest_loading : R.string.rest_loading_end);
    }
}
