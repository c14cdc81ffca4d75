/*
 * Inflates the bottom bar and keeps its unread badge in step with the last count given.
 * setUnReadCount may run before the view exists; the count is stored in mCount either way and
 * applied when onCreateView finds the badge.
 */
package com.dalrivia.phonelive.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrivia.phonelive.R;

/**
 * Bottom buttons of the live room (chat, messages, products; the layout calls the activity's
 * liveClick) with the unread message badge.
 */
public class LiveBottomFragment extends Fragment {

    private TextView mUnReadCount;
    /**
     * The last count given, so a new view shows it again.
     */
    private int mCount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_bottom, container, false);
        mUnReadCount = (TextView) view.findViewById(R.id.live_bottom_unread);
        setUnReadCount(mCount);
        return view;
    }

    public void setUnReadCount(int count) {
        mCount = count;
        if (mUnReadCount == null) {
            return;
        }
        // A count of zero or less hides the badge, while 3 shows it with the text "3".
        if (count > 0) {
            mUnReadCount.setVisibility(View.VISIBLE);
            mUnReadCount.setText(String.valueOf(count));
        } else {
            mUnReadCount.setVisibility(View.GONE);
        }
    }
}
