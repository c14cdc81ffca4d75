/*
 * Builds the end screen in code: a title, a summary line and a back button in a dim, clickable
 * full-size column. The title and the stream and confId values come from the arguments. When
 * arguments are present it asks HttpUtil.stopLiveInfo for the live's summary and fills the summary
 * line when the reply arrives. The back button finishes the host activity.
 */
package com.dalrivia.phonelive.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.http.HttpCallback;
import com.dalrivia.phonelive.http.HttpUtil;

/**
 * End screen laid over the live room once the live is closed: asks the server for the live's
 * summary (stopLiveInfo) and closes the room on "返回".
 */
public class LiveAnchorEndFragment extends Fragment {

    private TextView mInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(0xEE202020);
        // Clickable, so taps are used up here and never reach the live room views below.
        root.setClickable(true);
        Bundle bundle = getArguments();
        TextView title = new TextView(getActivity());
        title.setTextColor(0xFFFFFFFF);
        title.setTextSize(20);
        // With no arguments, or with isSuperClose false, the plain end title is shown.
        title.setText(bundle != null && bundle.getBoolean("isSuperClose") ? R.string.live_end_super : R.string.live_end);
        root.addView(title);
        mInfo = new TextView(getActivity());
        mInfo.setTextColor(0xFFFFFFFF);
        root.addView(mInfo);
        Button back = new Button(getActivity());
        back.setText(R.string.live_end_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        root.addView(back);
        // Without arguments there is no stream to ask about, so no request is sent and the summary
        // line stays empty.
        if (bundle != null) {
            HttpUtil.stopLiveInfo(bundle.getString("stream"), bundle.getString("confId"), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // The reply can arrive after the fragment has left its activity; isAdded
                    // guards the getString calls below, which need an attached fragment. Only code
                    // 0 with at least one info entry is used.
                    if (code == 0 && info != null && info.length > 0 && mInfo != null && isAdded()) {
                        JSONObject obj = JSON.parseObject(info[0]);
                        if (obj != null) {
                            // info[0] is parsed as a JSON object, and its nums and length values
                            // go into the two formatted lines, joined by a newline.
                            mInfo.setText(getString(R.string.live_end_nums, obj.getString("nums"))
                                    + "\n" + getString(R.string.live_end_length, obj.getString("length")));
                        }
                    }
                }
            });
        }
        return root;
    }
}
