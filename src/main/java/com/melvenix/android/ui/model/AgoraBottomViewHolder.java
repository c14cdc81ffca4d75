/*
 * Holds the meeting's bottom controls and mirrors meeting state onto them. Call order matters:
 * bindInitView looks up the views, setupViewEvent then attaches this object as their click
 * listener, and the refresh methods need those views bound. Clicks are forwarded to
 * AgoraPresenter, which performs the actions, and state comes back through the refresh and volume
 * methods. The organizer and host-mode flags are stored here so the visibility of the hand-up,
 * share and mute controls can be recomputed from whichever value arrives.
 */
package com.melvenix.android.ui.model;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvenix.android.ui.agvoice.Agora;
import com.melvenix.android.ui.viewmodel.AgoraPresenter;
import com.melvenix.client.R;

/**
 * The controls at the bottom of the voice meeting: microphone, speaker, hand-up, file sharing,
 * own volume, network tip, and for the organizer a pop-up to switch host mode.
 */
public class AgoraBottomViewHolder implements View.OnClickListener {

    private final Activity mActivity;
    private final AgoraPresenter mPresenter;
    private TextView mMuteBtn;
    private TextView mSpeakerBtn;
    private TextView mHandUpBtn;
    private TextView mShareBtn;
    private View mVolumeView;
    private View mNetworkTip;
    private PopupWindow mHostPop;
    private TextView mHostModeBtn;
    /**
     * Set by onInitView and false until then, so the member rules apply before it is called.
     */
    private boolean mOrganizer;
    /**
     * Last host-mode state passed to refreshMeetingStatus; it is read when the pop-up is shown and
     * when onInitView computes the hand-up visibility.
     */
    private boolean mHostMode;
    /**
     * mOldVolume and mVolume are the start and end of the volume-bar animation that
     * refreshVolumeUI interpolates, on the 0 to 255 scale it divides by.
     */
    private int mOldVolume;
    private int mVolume;

    public AgoraBottomViewHolder(Activity activity, AgoraPresenter presenter) {
        mActivity = activity;
        mPresenter = presenter;
    }

    public void bindInitView() {
        mMuteBtn = (TextView) mActivity.findViewById(R.id.agora_mute);
        mSpeakerBtn = (TextView) mActivity.findViewById(R.id.agora_speaker);
        mHandUpBtn = (TextView) mActivity.findViewById(R.id.agora_hand_up);
        mShareBtn = (TextView) mActivity.findViewById(R.id.agora_share);
        mVolumeView = mActivity.findViewById(R.id.agora_my_volume);
        mNetworkTip = mActivity.findViewById(R.id.agora_network_tip);
    }

    /**
     * Must follow bindInitView, because the buttons are null before it runs.
     */
    public void setupViewEvent() {
        mMuteBtn.setOnClickListener(this);
        mSpeakerBtn.setOnClickListener(this);
        mHandUpBtn.setOnClickListener(this);
        mShareBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agora_mute:
                mPresenter.toggleMute();
                break;
            case R.id.agora_speaker:
                mPresenter.toggleSpeaker();
                break;
            case R.id.agora_hand_up:
                mPresenter.toggleHandUp();
                break;
            case R.id.agora_share:
                mPresenter.shareFile();
                break;
            // This id exists only in the pop-up's layout; the pop-up closes after the presenter
            // toggles the mode.
            case R.id.agora_host_switch:
                mPresenter.toggleHostMode();
                hidePopWindow();
                break;
            default:
                break;
        }
    }

    /** The organizer's pop-up with the host-mode switch, above the controls. */
    public void showPopWindow() {
        // The pop-up is inflated once and reused, so later calls only refresh the label and show
        // it again.
        if (mHostPop == null) {
            View content = LayoutInflater.from(mActivity).inflate(R.layout.xt_agora_host_pop, null);
            mHostModeBtn = (TextView) content.findViewById(R.id.agora_host_switch);
            mHostModeBtn.setOnClickListener(this);
            mHostPop = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mHostPop.setOutsideTouchable(true);
        }
        mHostModeBtn.setText(mHostMode ? R.string.voicemeeting_host_mode_off : R.string.voicemeeting_host_mode_on);
        // Showing needs the anchor to be attached to a window, so the call is skipped while
        // mMuteBtn has no window token; it is also skipped when the pop-up is already visible.
        if (!mHostPop.isShowing() && mMuteBtn.getWindowToken() != null) {
            mHostPop.showAsDropDown(mMuteBtn);
        }
    }

    public void hidePopWindow() {
        if (mHostPop != null && mHostPop.isShowing()) {
            mHostPop.dismiss();
        }
    }

    public void refreshMeetingStatus(boolean isHostSpeakMode) {
        mHostMode = isHostSpeakMode;
        // In host mode a member can only ask to speak.
        mHandUpBtn.setVisibility(isHostSpeakMode && !mOrganizer ? View.VISIBLE : View.GONE);
        // The pop-up button exists only after the first showPopWindow, hence the null check.
        if (mHostModeBtn != null) {
            mHostModeBtn.setText(isHostSpeakMode ? R.string.voicemeeting_host_mode_off : R.string.voicemeeting_host_mode_on);
        }
    }

    public void onInitView(boolean isOrganizer) {
        mOrganizer = isOrganizer;
        mShareBtn.setVisibility(isOrganizer ? View.VISIBLE : View.GONE);
        // Uses the last stored host mode, so onInitView and refreshMeetingStatus give the same
        // hand-up visibility in either order.
        mHandUpBtn.setVisibility(mHostMode && !isOrganizer ? View.VISIBLE : View.GONE);
    }

    public void refreshSpeakerUI(boolean isSpeakON) {
        mSpeakerBtn.setSelected(isSpeakON);
        mSpeakerBtn.setText(isSpeakON ? R.string.voicemeeting_speaker_on : R.string.voicemeeting_speaker_off);
    }

    public void refreshMuteUI(boolean isMute, boolean isLocalMute) {
        mMuteBtn.setSelected(isMute);
        mMuteBtn.setText(isMute ? R.string.voicemeeting_mic_off : R.string.voicemeeting_mic_on);
        // A member muted by the host cannot open the microphone himself.
        mMuteBtn.setEnabled(isLocalMute || !isMute || mOrganizer);
    }

    public void refreshHandUpUI(boolean isHandUp) {
        mHandUpBtn.setSelected(isHandUp);
    }

    /** No own volume in this report: the bar falls back. */
    public void onLocalVolumeChange() {
        // The current target becomes the animation's start and the new target is half of it, e.g.
        // 200 becomes 100, so repeated calls shrink the bar toward zero.
        mOldVolume = mVolume;
        mVolume = mVolume / 2;
    }

    public void onLocalVolumeChange(int volume) {
        // Only the target changes here, and it is forced to 0 while the local microphone is muted.
        mVolume = Agora.getInstance().isLocalMute() ? 0 : volume;
    }

    public void refreshVolumeUI(float progress) {
        // Linear interpolation: with old 200, target 100 and progress 0.5, v is 150 and the bar
        // scale is 150/255, about 0.59; values above 255 are capped at full width.
        float v = mOldVolume + (mVolume - mOldVolume) * progress;
        mVolumeView.setScaleX(Math.min(1f, v / 255f));
    }

    public void showNetWorkTip(boolean isShow) {
        mNetworkTip.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
