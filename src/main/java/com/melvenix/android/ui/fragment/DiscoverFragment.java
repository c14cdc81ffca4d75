/*
 * Inflates the discover tab; its public-accounts row opens NewMsgActivity with the extra ShowType
 * set to 1.
 */
package com.melvenix.android.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvenix.android.ui.KDBaseFragment;
import com.melvenix.android.ui.activity.NewMsgActivity;
import com.melvenix.client.R;

/**
 * 发现页：公共号入口
 */
public class DiscoverFragment extends KDBaseFragment {

    /**
     * Takes no arguments; everything the fragment shows comes from its layout.
     */
    public static DiscoverFragment newInstance() {
        return new DiscoverFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fag_start_discover, container, false);
        view.findViewById(R.id.discover_layout_public).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NewMsgActivity.class);
                intent.putExtra("ShowType", 1);
                startActivity(intent);
            }
        });
        return view;
    }
}
