/*
 * Base class for the pages shown inside ConfRunningActivity during a running conference. Either
 * onAttach overload keeps the host as mUiInterface when it is that activity, and the loading
 * dialog helpers forward to it only while it is known and not finishing. The host drives every
 * page through the callbacks declared here: three are abstract (events, scroll state, visibility),
 * and the rest default to doing nothing, so subclasses override only the ones they use. setSelfTag
 * stores the page's index for subclasses to read back.
 */
package com.dalrivia.phonelive.plugin_conference.view.fragment;

import android.app.Activity;
import android.content.Context;

import com.dalrivia.phonelive.plugin_conference.bean.NetMeetingMember;
import com.dalrivia.phonelive.plugin_conference.view.activity.ConfRunningActivity;
import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECDeviceType;
import com.yuntongxun.ecsdk.voip.video.ECCaptureTextureView;
import com.yuntongxun.ecsdk.voip.video.ECCaptureView;
import com.yuntongxun.plugin.common.ui.CCPFragment;

public abstract class AbstractConferenceFragment extends CCPFragment {

    /**
     * Stays null until attached to a ConfRunningActivity or set through setmUiInterface, which is
     * why the dialog helpers check it first.
     */
    protected ConfRunningActivity mUiInterface;

    /**
     * Page number read back by subclasses through getSelfTag; ConfMembersFragment treats it as
     * 1-based when picking its slice of members.
     */
    private int tabIndex;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ConfRunningActivity) {
            mUiInterface = (ConfRunningActivity) activity;
        }
    }

    public void setSelfTag(int positon) {
        tabIndex = positon;
    }

    public int getSelfTag() {
        return tabIndex;
    }

    public void setmUiInterface(ConfRunningActivity mUiInterface) {
        this.mUiInterface = mUiInterface;
    }

    /**
     * The framework may call either onAttach overload depending on platform version, so both apply
     * the same type check.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ConfRunningActivity) {
            mUiInterface = (ConfRunningActivity) context;
        }
    }

    /**
     * With no known host or a finishing page, the request is dropped silently rather than failing.
     */
    protected void showLoadingDialog(String text, boolean cancel) {
        if (mUiInterface != null && !isFinishing()) {
            mUiInterface.showPostingDialog(text, cancel);
        }
    }

    protected void showLoadingDialog(int text, boolean cancel) {
        if (mUiInterface != null && !isFinishing()) {
            mUiInterface.showPostingDialog(text, cancel);
        }
    }

    protected void dismissLoadingDialog() {
        if (mUiInterface != null && !isFinishing()) {
            mUiInterface.dismissDialog();
        }
    }

    public abstract void onConferenceEvent(int eventType, String msg, ECAccountInfo... infos);

    public abstract void onFragmentScrolled(boolean isscrolling);

    public void onFragmentStopSlide() {
    }

    public abstract void onFragmentVisibility(boolean isVisible);

    public void onJoinMeeting(boolean result) { }

    void showInMember(boolean show) {
    }
    public void setCaptureView(ECCaptureView captureView) {
    }

    public void setCaptureView(ECCaptureTextureView captureView) {

    }


    public void onCreateConference(boolean result) { }

    void setSpeaker(boolean on) {
    }

    void onPrepareCreate() { }

    public void onConferenceMsg(String msg) { }

    public void onRemoteSourceChanged(boolean in, NetMeetingMember netMeetingMember) { }


    public void onSelfVideoFrameEvent(String caller, byte[] data, int width, int height, int fmt) { }

    public void onRemoteVideoFrameEvent(String caller, ECDeviceType deviceType, byte[] data, int width, int height, int fmt) { }

    public void obtainVideoFrameChange(boolean isPublish, boolean isShare, NetMeetingMember netMeetingMember) { }

    public void resetMinMember(String who) { }

    public void reRequestMinMember(String who, int state) { }

    public void onUpdateHandFree(boolean is) {

    }
    public void onExitCurrentFragment() {

    }
}
