/*
 * Creates a full-width dialog pinned to the bottom, half the screen tall, whose content is a plain
 * white frame. Once the activity exists, the frame receives a child YTXChatListFragment with
 * isAttention 0. The child is added only when the frame holds none yet, so after a restore the
 * fragment the manager recreated is kept rather than doubled.
 */
package com.dalrivia.phonelive.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dalrivia.phonelive.R;

/**
 * The conversation list opened from the live room: YTXChatListFragment with from 1, so a
 * conversation opens as a YTXChatRoomFragment dialog over the room.
 */
public class YTXChatList2Fragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.dialog2);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Half the screen height in pixels, e.g. a 1920 px tall screen gives 960 px.
        params.height = getResources().getDisplayMetrics().heightPixels / 2;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        // The child transaction and the lookup in onActivityCreated both target this id, so all
        // three must use the same one.
        root.setId(R.id.chat_list);
        root.setBackgroundColor(0xFFFFFFFF);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getChildFragmentManager().findFragmentById(R.id.chat_list) == null) {
            YTXChatListFragment fragment = new YTXChatListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("from", 1);
            bundle.putInt("isAttention", 0);
            fragment.setArguments(bundle);
            getChildFragmentManager().beginTransaction().replace(R.id.chat_list, fragment).commit();
        }
    }
}
