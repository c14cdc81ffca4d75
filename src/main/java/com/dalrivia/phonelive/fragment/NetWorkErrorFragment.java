/*
 * Builds an alert dialog with a title, a message and two buttons, all from string resources. The
 * exit button hands the close to the live room's own handler when the host is a LiveActivity, so
 * that room can shut itself down. Any other host is just finished. Cancel only closes the dialog.
 */
package com.dalrivia.phonelive.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.activity.LiveActivity;

/**
 * Shown when the live room loses its connection; "退出" closes the room.
 */
public class NetWorkErrorFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.tip)
                .setMessage(R.string.net_be_disable)
                .setPositiveButton(R.string.live_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The host is read on each click, so a fragment detached by then falls
                        // through both branches, and the click only closes the dialog.
                        if (getActivity() instanceof LiveActivity) {
                            ((LiveActivity) getActivity()).onNetWorkErrorCloseRoom();
                        } else if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
