/*
 * Shows a LiveEditText in a full-width dialog pinned to the top of the window and moved down by
 * the "y" argument. The host activity gets the input only if it implements
 * LiveEditText.LiveInputListener. mHided is false from the time the dialog is built until it is
 * dismissed, and isHided reports it.
 */
package com.dalrivia.phonelive.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.widgets.LiveEditText;

/**
 * The chat input shown over the live room at height "y". Sent text goes to the activity when it
 * listens for it. translateY follows the keyboard.
 */
public class LiveInputFragment extends DialogFragment {

    private LiveEditText mLiveEditText;
    private boolean mHided = true;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.dialog2);
        mLiveEditText = new LiveEditText(getActivity());
        mLiveEditText.setBackgroundColor(0xFFFFFFFF);
        // For any other host no listener is set on the input.
        if (getActivity() instanceof LiveEditText.LiveInputListener) {
            mLiveEditText.setListener((LiveEditText.LiveInputListener) getActivity());
        }
        dialog.setContentView(mLiveEditText);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.TOP;
        Bundle bundle = getArguments();
        // With Gravity.TOP, params.y is the distance from the top of the window; with no arguments
        // it is 0.
        params.y = bundle != null ? bundle.getInt("y") : 0;
        window.setAttributes(params);
        mHided = false;
        return dialog;
    }

    /**
     * Moves only the input view inside the dialog, not the window. Before onCreateDialog there is
     * no view and the call does nothing.
     */
    public void translateY(int y) {
        if (mLiveEditText != null) {
            mLiveEditText.setTranslationY(y);
        }
    }

    public boolean isHided() {
        return mHided;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Set after each dismiss, so isHided is true again until the next onCreateDialog.
        mHided = true;
    }
}
