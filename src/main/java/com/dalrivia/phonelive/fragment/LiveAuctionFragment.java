package com.dalrivia.phonelive.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.dalrivia.phonelive.R;

/**
 * Auction window of the stream "stream". The live server offers no auction, so it tells so.
 */
public class LiveAuctionFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.live_auction)
                .setMessage(R.string.live_auction_none)
                .setPositiveButton(R.string.confirm, null)
                .create();
    }
}
