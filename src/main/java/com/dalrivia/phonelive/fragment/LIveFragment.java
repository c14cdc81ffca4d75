package com.dalrivia.phonelive.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.widgets.LiveEditText;

/**
 * The bar of the live room (declared in activity_live as R.id.live_bar): chat input, function,
 * like, report, private letters, share and close. Its buttons call the activity's
 * liveAnchorClick from the layout.
 */
public class LIveFragment extends Fragment {

    private View mRootView;
    private LiveEditText mLiveEditText;
    private TextView mBtnGift;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_live_bar, container, false);
        mLiveEditText = (LiveEditText) mRootView.findViewById(R.id.live_edit);
        mBtnGift = (TextView) mRootView.findViewById(R.id.btn_gift);
        return mRootView;
    }

    public LiveEditText getL() {
        return mLiveEditText;
    }

    public View getImge() {
        return mRootView.findViewById(R.id.btn_function);
    }

    /**
     * Shows the like button (everyone but the anchor).
     */
    public void showGift() {
        mBtnGift.setVisibility(View.VISIBLE);
    }

    public void showReport(boolean show) {
        mRootView.findViewById(R.id.btn_private_report).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Marks the room as liked by this user.
     */
    public void updateCoin() {
        mBtnGift.setSelected(true);
        mBtnGift.setText(R.string.live_liked);
    }

    /**
     * Hides the keyboard of the chat input.
     */
    public void hide() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mLiveEditText.getWindowToken(), 0);
        }
        mLiveEditText.getEditText().clearFocus();
    }
}
