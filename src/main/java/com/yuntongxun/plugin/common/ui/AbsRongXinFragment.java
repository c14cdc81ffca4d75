package com.yuntongxun.plugin.common.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

/**
 * Base of the plugin's fragments: finishing state, the host activity and key hooks.
 */
public abstract class AbsRongXinFragment extends Fragment {

    private boolean mFinishing;

    public AbsRongXinFragment() {
        this(false);
    }

    public AbsRongXinFragment(boolean markFinish) {
        mFinishing = markFinish;
    }

    public FragmentActivity getFragmentActivity() {
        return getActivity();
    }

    public View findViewById(int id) {
        View root = getView();
        return root == null ? null : root.findViewById(id);
    }

    public void markFinish(boolean finish) {
        mFinishing = finish;
    }

    public boolean isFinishing() {
        FragmentActivity activity = getFragmentActivity();
        return mFinishing || activity == null || activity.isFinishing();
    }

    /**
     * Closes the screen holding this fragment.
     */
    public void finish() {
        FragmentActivity activity = getFragmentActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Dismisses the progress dialog the host screen shows.
     */
    public void dismissDialog() {
        FragmentActivity activity = getFragmentActivity();
        if (activity instanceof AbsRongXinActivity) {
            ((AbsRongXinActivity) activity).dismissDialog();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Back pressed while this fragment shows; true when the fragment handled it.
     */
    public boolean onBackPressed() {
        return false;
    }
}
