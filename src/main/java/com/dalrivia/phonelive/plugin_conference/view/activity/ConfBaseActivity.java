/*
 * Base Activity that meets the IConferenceView contract with no-op bodies, so concrete conference
 * screens override only the events they use. Every void method here is empty, and the two
 * value-returning methods, getContext and getTabView, return null. It also exposes public shared
 * state (the apply-member list, the canSwitch flag, the view pager, the capture view and the
 * paging constants) that subclasses and outside code read and write directly; this class imposes
 * no call order.
 */
package com.dalrivia.phonelive.plugin_conference.view.activity;

import android.content.Context;
import android.support.annotation.StringRes;

import com.dalrivia.phonelive.plugin_conference.bean.ConferenceLog;
import com.dalrivia.phonelive.plugin_conference.bean.NetMeetingMember;
import com.dalrivia.phonelive.plugin_conference.view.fragment.AbstractConferenceFragment;
import com.dalrivia.phonelive.plugin_conference.view.port.IConferenceView;
import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConferenceMemberInfo;
import com.yuntongxun.ecsdk.ECDeviceType;
import com.yuntongxun.ecsdk.voip.video.ECCaptureTextureView;
import com.yuntongxun.plugin.common.common.view.CCPCustomViewPager;
import com.yuntongxun.plugin.common.ui.AbsRongXinActivity;

import java.util.ArrayList;
import java.util.List;

public class ConfBaseActivity extends AbsRongXinActivity implements IConferenceView {
    public enum CallMode {
        CALL_OUT, // 被呼叫
        CALLING, // 呼叫中
        IN_CALL // 通话中
    }

    /**
     * Public and starts as an empty list rather than null, so outside code may add or clear
     * entries directly.
     */
    public ArrayList<NetMeetingMember> applyMemberList = new ArrayList<>();
    /**
     * Defaults to true; nothing in this class reads or changes it, so subclasses decide what it
     * gates.
     */
    public boolean canSwitch = true;
    public final int loadViewTime = 200;
    public CCPCustomViewPager viewPager;
    public ECCaptureTextureView mCaptureView;

    @Override
    public void handlerFragmentChange(boolean local) {

    }

    /**
     * Does not assign mCaptureView; a subclass that needs the field set must store the view in its
     * own override.
     */
    @Override
    public void setCaptureView(ECCaptureTextureView captureView) {
    }

    @Override
    public void onPrepareCreate() {
    }

    @Override
    public void onCreateConference(boolean success) {
    }

    public void setViewPagerNotScroll(boolean isNotScroll) {
    }

    /**
     * Overload resolution: a call with a String as the second argument picks this version, and
     * reportee is an empty array when no accounts follow.
     */
    @Override
    public void onConferenceEvent(int changeType, String member, ECAccountInfo... reportee) {
    }

    @Override
    public void onConferenceEvent(int changeType, ECAccountInfo... reportee) {
    }

    @Override
    public void onConferenceNotify(String tips) {
    }

    public void setSpeakMemberVisible(boolean isShow) {
    }


    @Override
    public void onRemoteSourceChanged(boolean isAdd, NetMeetingMember member) {
    }

    /**
     * Fixed at 4 and final, so subclasses can read it but cannot reassign it; visibleState starts
     * at 0.
     */
    public final int pageItemMax = 4;
    public int visibleState;

    public void setOnReceiveWbListener() {
    }

    @Override
    public void onExitCurrentRoom() {
    }

    @Override
    public void obtainVideoFrameChange(boolean isVideo, boolean isCloseSelf, NetMeetingMember member) {
    }


    @Override
    public void onSelfVideoFrameEvent(String errCode, byte[] frame, int width, int height, int success) {
    }

    @Override
    public void onRemoteVideoFrameEvent(String errCode, ECDeviceType tpye, byte[] frame, int embedded, int width, int height) {
    }

    public void reRequestMinMember(String requestMember, int errorCode) {
    }

    @Override
    public void onMeetingMsg(String msg) {
    }

    @Override
    public void onUpdateAllMute(boolean isMute) {
    }

    @Override
    public void onUpdateConfLog(ConferenceLog conferenceLog) {
    }

    @Override
    public void onJoinMeeting(boolean success) {
    }

    @Override
    public void onUpdateMeetingMembers(boolean speaking, List<ECConferenceMemberInfo> gson, boolean isCloseSelf) {
    }

    public void onRemoveFragment(int state) {
    }

    public void setSpeakingInfo(String url, String noteTips) {
    }

    @Override
    public void onDisPostingDialog() {
    }

    @Override
    public void onShowPostingDialog(@StringRes int msg, boolean cancelable) {
    }

    @Override
    public void onUpdateHandFree(boolean isHrands) {
    }

    public void switchCallState(ConfRunningActivity.CallMode callMode) {

    }

    /**
     * Returns null here, so code calling through this base must expect a null Context unless a
     * subclass overrides the method.
     */
    @Override
    public Context getContext() {
        return null;
    }

    /**
     * Returns null for every state value; a subclass must override it to supply fragments.
     */
    public AbstractConferenceFragment getTabView(int state) {
        return null;
    }
}
