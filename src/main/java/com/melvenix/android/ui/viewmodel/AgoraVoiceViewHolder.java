/*
 * Drives the voice-meeting screen. It builds an AgoraPresenter and top and bottom view holders
 * that share it, passes activity lifecycle calls on to them, and handles presenter callbacks that
 * update the title bar, tips, dialogs and a grid of participants. Participants live in
 * mItemSourcesList, the same list the grid adapter is given, so callbacks change or reorder it in
 * place and then call notifyDataSetChanged. Each volume report sets per-item volumes and restarts
 * a 300 ms animator whose frames redraw the visible cells and the bottom bar. onCreateView must
 * run first, because it binds the grid and starts the presenter with the group from the launching
 * intent.
 */
package com.melvenix.android.ui.viewmodel;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.GridView;

import com.melvenix.android.dailog.MyDialogBase;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.ui.activity.MyFileActivity;
import com.melvenix.android.ui.agvoice.AgoraVoiceActivity;
import com.melvenix.android.ui.agvoice.MediaEvent;
import com.melvenix.android.ui.crouton.Crouton;
import com.melvenix.android.ui.model.AgoraBottomViewHolder;
import com.melvenix.android.ui.model.AgoraModel;
import com.melvenix.android.util.LoadingDialog;
import com.melvenix.android.util.TrackUtil;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.lib.DialogFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AgoraVoiceViewHolder extends ITopView implements View.OnClickListener,
        AgoraPresenter.AgoraPresenterCallback, BaseListItemHolder.ItemClickListener<AgoraItemSource> {

    /**
     * Request code for the file picker started in gotoShareFile and matched in onActivityResult.
     */
    public static final int REQ_SHAREFILE_INFO = 4;

    /**
     * Changed only through refreshMeetingStatus. When it is true, tapping a participant asks the
     * presenter to grant or revoke that person's speech.
     */
    private boolean mHostMode = false;// 表示现在是否是主持人模式
    /**
     * Runs once from 0 to 1 over 300 ms after every volume report, and passes each frame value to
     * refreshVisibleViewVolume.
     */
    private ValueAnimator mProgressAnimator;
    private AgoraVoiceActivity mActivity;
    private AgoraBottomViewHolder mAgoraBottomViewHolder;
    private AgoraTopViewHolder mAgoraTopViewHolder;
    private AgoraPresenter mAgoraPresenter;
    /**
     * Set in onAgoraGroupInfoGet. isOrganizer(String) compares it case-insensitively with person
     * ids, and isOrganizer() checks it against the current user.
     */
    private String mOrganizer;
    private String mGroupName;
    private GridView mPersonGv;
    /**
     * Shared by reference with mGVPersonAdapter. Every insert path puts the organizer's item at
     * index 0.
     */
    public  List<AgoraItemSource> mItemSourcesList;
    /**
     * Created lazily on the first group-detail callback, so it is null until then; other callbacks
     * check for null before notifying it.
     */
    private ListViewAdapter mGVPersonAdapter;
    /**
     * Bound to the looper of the constructing thread. Used only to post and cancel
     * mRecoverNormalRun.
     */
    private Handler mHandler;

    /**
     * Delay in milliseconds before a transient tip is replaced by an empty one.
     */
    private final int RECOVER_DURATION = 2000;
    /**
     * Posted by showNormalTip when a tip should disappear. It clears the top tip by showing an
     * empty string.
     */
    private Runnable mRecoverNormalRun = new Runnable() {
        @Override
        public void run() {
            mAgoraTopViewHolder.showNormalTip("");
        }
    };

    /**
     * Creates the presenter with the application context and this object as its callback, then
     * hands that same presenter to both view holders. The animator is set to one run from 0 to 1.0
     * over 300 ms, with no delay and no repeat.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public AgoraVoiceViewHolder(AgoraVoiceActivity activity) {
        mActivity = activity;
        mItemSourcesList=new ArrayList<>();
        mAgoraPresenter = new AgoraPresenter(activity.getApplicationContext(), this);
        mAgoraBottomViewHolder = new AgoraBottomViewHolder(mActivity, mAgoraPresenter);
        mAgoraTopViewHolder = new AgoraTopViewHolder(mActivity, mAgoraPresenter);
        mHandler = new Handler();
        mProgressAnimator = new ValueAnimator();
        mProgressAnimator.setDuration(300);
        mProgressAnimator.setFloatValues(0, 1.0f);
        mProgressAnimator.setStartDelay(0);
        mProgressAnimator.setRepeatCount(0);
        mProgressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is a fraction from 0 to 1; for example, about 150 ms into the
                // run it is roughly 0.5.
                final float currentValue = (float) animation.getAnimatedValue();
                refreshVisibleViewVolume(currentValue);
            }
        });
    }

    /**
     * Compares the calling thread's looper with the main looper. A thread without a looper gets
     * null from myLooper, so it counts as not main.
     */
    private boolean isInMainThread() {
        return (Looper.myLooper() == Looper.getMainLooper());
    }

    @Override
    public void onCreateView() {
        // The grid and listeners are set up before the presenter starts, so callbacks it triggers
        // find the grid bound. The group comes from the "group" serializable extra of the
        // launching intent.
        bindInitView();
        setupViewEvent();
        mAgoraPresenter.start((Group) mActivity.getIntent().getSerializableExtra("group"));

    }

    @Override
    public void onPauseView() {
        // Pausing unregisters presenter events and stops the meeting timer; onResumeView reverses
        // both.
        mAgoraPresenter.unRegistAgoraEvent();
        stopRecordTime();
    }

    @Override
    public void onResumeView() {
        mAgoraPresenter.registAgoraEvent();
        mAgoraPresenter.resumeShare();
        // The timer restarts from the presenter's current meeting duration, so elapsed time
        // carries on across a pause.
        startRecordTime(mAgoraPresenter.getMeetingDuration());
    }

    @Override
    public void onRestartView() {
        mAgoraPresenter.checkAgoraStatus();
    }

    @Override
    public void onDestoryView() {
        // Teardown clears pending croutons for this activity, stops the presenter and hides the
        // bottom popup.
        Crouton.clearCroutonsForActivity(mActivity);
        mAgoraPresenter.stop();
        mAgoraBottomViewHolder.hidePopWindow();
    }

    public void onAttachedToWindow() {
        // The bottom host popup appears only when the current user is the organizer and the stored
        // preference flag is set.
        if (isOrganizer() && AppPrefs.getShowAgoraHost()) {
            mAgoraBottomViewHolder.showPopWindow();
        }
    }

    /**
     * 开启计时器
     */
    private void startRecordTime(long duration) {
        mAgoraTopViewHolder.startRecordTime(duration);
    }

    // 停止计时器。
    private void stopRecordTime() {
        mAgoraTopViewHolder.stopRecordTime();
    }

    private void bindInitView() {
        mPersonGv = (GridView) mActivity.findViewById(R.id.agora_grid);
        mAgoraBottomViewHolder.bindInitView();
        mAgoraTopViewHolder.bindInitView();
    }

    private void setupViewEvent() {
        // This object receives clicks from the title bar's top-left, left and title controls;
        // onClick routes them by view id.
        mActivity.getTitleBar().setTopLeftClickListener(this);
        mActivity.getTitleBar().setLefClickListenter(this);
        mActivity.getTitleBar().setTitleClickListener(this);

        mAgoraBottomViewHolder.setupViewEvent();
        mAgoraTopViewHolder.setupViewEvent();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.dalrivia.phonelive.R.id.btn_left:
                // The left button logs a tracking event named by role, then finishes the activity
                // without calling the presenter.
                TrackUtil.traceEvent(mActivity,
                        isOrganizer() ? "first_voice_hide" : "second_voice_hide");
                mActivity.finish();
                break;
            case R.id.btn_text:
                // The text button hands the quit flow to the presenter.
                mAgoraPresenter.doQuit();
                break;
            default:
                break;
        }
    }

    private String getString(int id) {
        return mActivity.getResources().getString(id);
    }

    /**
     * Case-insensitive match against the organizer id. mOrganizer is dereferenced, so
     * onAgoraGroupInfoGet must have set it first.
     */
    public boolean isOrganizer(String id) {
        return mOrganizer.equalsIgnoreCase(id);
    }

    public boolean isOrganizer() {
        return Me.get().isCurrentMe(mOrganizer);
    }

    public boolean isHostSpeakMode() {
        return mHostMode;
    }

    /**
     * 根据主持人模式刷新界面，主持人模式和自由模式的界面不一样，所以需要根据当前的模式来进行界面刷新
     */
    private void refreshMeetingStatus(boolean isHostSpeakMode) {
        // A tip appears only when the mode actually flips; for example, going from false to true
        // shows the host-mode-opened text. Repeated reports of the same mode only refresh the
        // views.
        if (mHostMode != isHostSpeakMode) {
            showNormalTip(getString(isHostSpeakMode
                    ? R.string.voicemeeting_host_open_host_mode
                    : R.string.voicemeeting_host_close_host_mode));
        }
        mHostMode = isHostSpeakMode;
        // Both holders and the grid are refreshed on every call, even when the mode does not
        // change.
        mAgoraBottomViewHolder.refreshMeetingStatus(mHostMode);
        mAgoraTopViewHolder.refreshMeetingStatus(mHostMode);
        if(mGVPersonAdapter!=null){
            mGVPersonAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAgoraGroupInfoGet(String groupName, String organizer, boolean hostSpeakMode) {
        refreshMeetingStatus(hostSpeakMode);
        mOrganizer=organizer;
        mGroupName = groupName;
        // The left title text depends on role: close-meeting for the organizer, leave-meeting for
        // everyone else.
        if (isOrganizer()) {
            mActivity.getTitleBar().setLeftText(R.string.voicemeeting_close_meeting);
        } else {
            mActivity.getTitleBar().setLeftText(R.string.voicemeeting_leave_meeting);
        }
        mActivity.getTitleBar().setRightBtnText("会议详情");
        // The title starts with a count of 1; refreshTitle later replaces it with the list size
        // plus one.
        mActivity.getTitleBar().setTopTitle(mActivity.getResources().getString(R.string.voicemeeting_title, mGroupName, 1));
        mAgoraBottomViewHolder.onInitView(isOrganizer());

    }

    @Override
    public void refreshShareView(final boolean isVisiable, final String name) {
        // The callback may arrive off the main thread. In that case the view update is posted to
        // the UI thread; otherwise it runs directly.
        if (isInMainThread()) {
            showShareTip(isVisiable, name);
        } else {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showShareTip(isVisiable, name);
                }
            });
        }
    }

    @Override
    public void refreshSpeakerUI(boolean isSpeakON) {
        mAgoraBottomViewHolder.refreshSpeakerUI(isSpeakON);
    }

    @Override
    public void refreshMuteUI(boolean isMute, boolean isLocalMute) {
        mAgoraBottomViewHolder.refreshMuteUI(isMute, isLocalMute);
        // A tip appears only for non-local changes. For example, isMute true with isLocalMute
        // false shows the host-closed-your-mic tip.
        if (!isLocalMute) {
            showNormalTip(isMute
                    ? R.string.voicemeeting_host_close_your_mic
                    : R.string.voicemeeting_host_open_your_mic);
        }
    }

    @Override
    public void refreshHandUpUI(boolean isHandUp, boolean byMe) {
        mAgoraBottomViewHolder.refreshHandUpUI(isHandUp);
    }

    @Override
    public void onMeetingStatusChange(AgoraModel.MeetingStatus statue) {
        switch (statue) {
            case STATUS_FAILED:
                showNormalTip(R.string.voicemeeting_join_failed);
                break;
            case STATUS_JOINED:
                showNormalTip(R.string.voicemeeting_join_success);
                // After joining, an organizer with an empty list immediately gets a waiting tip in
                // place of the success tip. That tip is not auto-cleared.
                if(isOrganizer() && mItemSourcesList.size()==0){
                    showNormalTip(R.string.voicemeeting_waiting_others,false);
                }
                break;
            case STATUS_HOST_SPEAK:
                refreshMeetingStatus(true);
                break;
            case STATUS_FREE_SPEAK:
                refreshMeetingStatus(false);
                break;
            default:
                break;
        }
    }

    private void refreshTitle(String name,int count) {
        // The title is set only when a title bar exists.
        if (mActivity.getTitleBar() != null) {
            mActivity.getTitleBar().setTopTitle(
                    mActivity.getString(R.string.voicemeeting_title, name, count));
        }
    }

    @Override
    public void onAgoraGroupDetailGet(List<PersonDetail> persons, List<String> handUpList, List<String> muteList) {
        // The list is rebuilt in place rather than replaced, because the adapter holds this same
        // list.
        mItemSourcesList.clear();
        for(PersonDetail person:persons) {
            if (isOrganizer(person.id)) {
                // The organizer's entry goes to the front and carries only its mute state. Other
                // entries carry both mute and hand-up states.
                mItemSourcesList.add(0, new AgoraItemSource(person, muteList.contains(person.id)));
            } else {
                // The duplicate check uses AgoraItemSource.equals on a freshly built item; if an
                // equal entry is already present, the new one is skipped.
                if (!mItemSourcesList.contains(new AgoraItemSource(person, muteList.contains(person.id),handUpList.contains(person.id)))) {
                    mItemSourcesList.add(new AgoraItemSource(person, muteList.contains(person.id),handUpList.contains(person.id)));
                }
            }
        }
        // The title count is the list size plus one; for example, three listed people show 4.
        refreshTitle(mGroupName,mItemSourcesList.size()+1);
        // The first call creates the adapter and attaches it to the grid. Later calls only notify,
        // since the adapter already holds mItemSourcesList.
        if(mGVPersonAdapter==null){
            mGVPersonAdapter=new ListViewAdapter<>(mActivity,new AgoraItemHolder(mActivity,this,this));
            mGVPersonAdapter.setListItem(mItemSourcesList);
            mPersonGv.setAdapter(mGVPersonAdapter);
        }else{
            mGVPersonAdapter.notifyDataSetChanged();
        }
        Log.e("lllllllllllllllllll", "onAgoraGroupDetailGet: "+mItemSourcesList.size());
    }

    @Override
    public void onPersonJoinChange(PersonDetail person, boolean join, boolean stopSpeak, boolean requestSpeak) {
        if(!join){
            showNormalTip(person.name+getString(R.string.voicemeeting_leave_meeting));
            // The loop breaks right after removing from the list it is iterating, so iteration
            // stops there. Only the first case-insensitive id match is removed.
            for(AgoraItemSource itemSource:mItemSourcesList){
                if(itemSource.getPerson().id.equalsIgnoreCase(person.id)){
                    mItemSourcesList.remove(itemSource);
                    break;
                }
            }
        }else{
            showNormalTip(person.name + getString(R.string.voicemeeting_join_meeting));
            if (isOrganizer(person.id)) {
                // A joining organizer goes to the front. Others are appended unless an equal item
                // already exists. Both carry the stopSpeak and requestSpeak flags.
                mItemSourcesList.add(0, new AgoraItemSource(person, stopSpeak,requestSpeak));
            } else {
                if (!mItemSourcesList.contains(new AgoraItemSource(person, stopSpeak,requestSpeak))) {
                    mItemSourcesList.add(new AgoraItemSource(person, stopSpeak,requestSpeak));
                }
            }
        }
        refreshTitle(mGroupName,mItemSourcesList.size()+1);
        if(mGVPersonAdapter!=null){
            mGVPersonAdapter.notifyDataSetChanged();
        }
        Log.e("lllllllllllllllllll", "onPersonJoinChange: "+mItemSourcesList.size());
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onVolumeSpeakers(List<MediaEvent.Speaker> speakers) {
        // 将数据的音量设置到adapter中去
        boolean find=false;
        // For each item, the first speaker whose account matches sets its volume. Items missing
        // from the report get getNewVolume instead. find is reset after each item.
        for(AgoraItemSource itemSource:mItemSourcesList){
            for (MediaEvent.Speaker s:speakers) {
                if(itemSource.getPerson().id.equalsIgnoreCase(s.mAccount)){
                    itemSource.setSpeakVolume(s.mVolume);
                    find=true;
                    break;
                }
            }
            if(!find){
                itemSource.setSpeakVolume(itemSource.getNewVolume());
            }
            find=false;
        }
        // The bottom bar is notified first with no value, then with the current user's volume if
        // the report includes it.
        mAgoraBottomViewHolder.onLocalVolumeChange();
        for (MediaEvent.Speaker s : speakers) {
            if (Me.get().isCurrentMe(s.mAccount)) {
                mAgoraBottomViewHolder.onLocalVolumeChange(s.mVolume);
                break;
            }
        }

        // Cancelling before starting restarts the 0-to-1 animation from the beginning on every
        // report.
        mProgressAnimator.cancel();
        mProgressAnimator.start();

    }

    @Override
    public void onRemoteMuteStatusChange(String id, boolean mute) {
        // Mute maps to status 1 and unmute to status 0, then the item is reordered by
        // refreshPersonStatus.
        refreshPersonStatus(id, mute?1:0);
    }

    @Override
    public void onItemViewClicked(View v, AgoraItemSource item) {
        // Taps act only in host mode, passing the person id and the current mute flag to the
        // presenter; in free mode they do nothing.
        if (item != null) {
            if (isHostSpeakMode()) {
                mAgoraPresenter.grantPersonSpeak(item.getPerson().id, item.isMute());
            }
        }
    }

    /**
     * Removes the first item whose person id matches ignoring case, and returns it. When no item
     * matches, null is returned.
     */
    private AgoraItemSource removeOldSource(String id){
        Iterator<AgoraItemSource> iterator=mItemSourcesList.iterator();
        while (iterator.hasNext()){
            AgoraItemSource agoraItemSource=iterator.next();
            if(agoraItemSource.getPerson().id.equalsIgnoreCase(id)){
                iterator.remove();
                return agoraItemSource;
            }
        }
        return null;
    }

    /**
     * Removes the person's item and reinserts it by status. Status 0 goes before the first muted
     * non-organizer; statuses 1 to 3 go before the first muted, non-requesting non-organizer.
     * Example: with [Org, A unmuted, B muted], status 0 for C stops at B, giving [Org, A, C, B].
     * When nothing matches, i equals the size and the item is appended.
     */
    private void refreshPersonStatus(String id,int status) {
        AgoraItemSource newItemSource=removeOldSource(id);
        // An unknown id changes nothing and sends no notify.
        if(newItemSource!=null){
            newItemSource.setPersonStatus(status);
            if (isOrganizer(id)) {
                mItemSourcesList.add(0,newItemSource);
            } else {
                int i=0;
                switch (status){
                    case 0:
                        for(;i<mItemSourcesList.size();i++){
                            if(mItemSourcesList.get(i).isMute()
                                    && !isOrganizer(mItemSourcesList.get(i).getPerson().id)){
                                break;
                            }
                        }
                        mItemSourcesList.add(i,newItemSource);
                        break;
                    case 1:
                    case 2:
                    case 3:
                        for(;i<mItemSourcesList.size();i++){
                            if(mItemSourcesList.get(i).isMute()
                                    && !mItemSourcesList.get(i).isRequestSpeak()
                                    && !isOrganizer(mItemSourcesList.get(i).getPerson().id)){
                                break;
                            }
                        }
                        mItemSourcesList.add(i,newItemSource);
                        break;
                    default:
                        break;
                }
            }
            if(mGVPersonAdapter!=null){
                mGVPersonAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPersonStatusChange(PersonDetail person, int status) {
        refreshPersonStatus(person.id, status);
        if (isOrganizer()) {
            // Only the organizer sees these tips. Status 2 shows the request-speak tip; any other
            // status clears the tip with no reset timer.
            if (2 == status) {
                showNormalTip(person.name + getString(R.string.voicemeeting_xx_request_speak));
            } else {
                showNormalTip("",false);
            }
        }
    }

    private void refreshVisibleViewVolume(float process){
        // Only the grid's visible child views are redrawn. Each child's tag must be an
        // AgoraItemHolder.
        for(int i=0;i<mPersonGv.getChildCount();i++){
            View item=mPersonGv.getChildAt(i);
            if(item!=null){
                AgoraItemHolder holder=(AgoraItemHolder)item.getTag();
                holder.refreshVolume(process);
            }
        }
        mAgoraBottomViewHolder.refreshVolumeUI(process);
    }

    private void showLoadingDialog(boolean isShow, String msg) {
        // The loading dialog comes from a shared singleton, so any caller can dismiss it.
        if (isShow) {
            LoadingDialog.getInstance().showLoading(mActivity, msg);
        } else {
            LoadingDialog.getInstance().dismissLoading();
        }
    }

    // 显示对应的tip
    @Override
    public void onAgoraMsg(AgoraModel.MsgType msg, String name) {
        switch (msg) {
            case TYPE_CLOSE_MT:
                // Close confirmation: cancel has a null listener and only dismisses, while OK asks
                // the presenter to close the meeting.
                DialogFactory.showMyDialog2Btn(mActivity, "",
                        getString(R.string.voicemeeting_close_tip),
                        getString(R.string.btn_dialog_cancel), null,
                        getString(R.string.btn_dialog_ok),
                        new MyDialogBase.onBtnClickListener() {
                            @Override
                            public void onBtnClick(View v) {
                                mAgoraPresenter.closeMeeting();
                            }
                        });
                break;
            case TYPE_LEAVE_MT:
                DialogFactory.showMyDialog2Btn(mActivity, "",
                        getString(R.string.voicemeeting_whether_leave),
                        getString(R.string.btn_dialog_cancel), null,
                        getString(R.string.voicemeeting_leave),
                        new MyDialogBase.onBtnClickListener() {
                            @Override
                            public void onBtnClick(View arg0) {
                                // A loading dialog is shown before leaving; onSessionFinish
                                // dismisses it.
                                showLoadingDialog(true,
                                        getString(R.string.voicemeeting_waitting_leave));
                                mAgoraPresenter.leaveMeeting(false);
                            }
                        });
                break;
            case TYPE_LEAVE_OR_CLOSE_MT:
                // A three-way choice between cancel, leave and close. Both leave and close show
                // the loading dialog first.
                DialogFactory.showMyDialog3Btn(mActivity, "",
                        getString(R.string.voicemeeting_whether_leave_or_close),
                        getString(R.string.btn_dialog_cancel), null,
                        getString(R.string.voicemeeting_leave), new MyDialogBase.onBtnClickListener() {
                            @Override
                            public void onBtnClick(View v) {
                                showLoadingDialog(true, getString(R.string.voicemeeting_waitting_leave));
                                mAgoraPresenter.leaveMeeting(false);
                            }
                        },
                        getString(R.string.voicemeeting_close),
                        new MyDialogBase.onBtnClickListener() {
                            @Override
                            public void onBtnClick(View v) {
                                showLoadingDialog(true, getString(R.string.voicemeeting_waitting_leave));
                                mAgoraPresenter.closeMeeting();
                            }
                        });
                break;
            case TYPE_ALREADY_LEAVE_MT:
                // 自己已经离开 已退出会议
                showMtCloseTip(getString(R.string.voicemeeting_already_leave_tip));
                break;
            case TYPE_DISCONN_TICKSESSION:
                // 网络中断 已退出会议
                showMtCloseTip(getString(R.string.voicemeeting_leave_by_network));
                break;
            case TYPE_LOGOUT_TICKSESSION:
                // 在其它设备上登录 已退出会议
                showMtCloseTip(getString(R.string.voicemeeting_login_other));
                break;
            case TYPE_MT_CLOSED_BY_OTHER:
                // 主持人结束会议 已退出会议
                showMtCloseTip(mActivity.getString(R.string.voicemeeting_person_close_meeting, name));
                break;
            case TYPE_SESSION_CLOSED:
                // 会议已结束
                showMtCloseTip(getString(R.string.voicemeeting_meeting_finish));
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetworkQuality(int quality) {
        // 质量值大于等于3时显示网络差提示
        if (quality >= 3) {
            showNetWorkTip(true);
        } else {
            showNetWorkTip(false);
        }
    }

    private void showNetWorkTip(boolean isShow) {
        mAgoraBottomViewHolder.showNetWorkTip(isShow);
    }

    private void showNormalTip(String tip) {
        showNormalTip(tip, true);
    }

    private void showNormalTip(int resId) {
        showNormalTip(getString(resId), true);
    }

    private void showNormalTip(int ResId, boolean needRecoverNormalTip) {
        showNormalTip(getString(ResId), needRecoverNormalTip);
    }

    private void showNormalTip(String tip, boolean needRecoverNormalTip) {
        // Any pending reset is removed first, so an older timer cannot clear a newer tip. When
        // needRecoverNormalTip is false, the tip stays until the next showNormalTip call.
        mHandler.removeCallbacks(mRecoverNormalRun);
        mAgoraTopViewHolder.showNormalTip(tip);
        if (needRecoverNormalTip) {
            mHandler.postDelayed(mRecoverNormalRun, RECOVER_DURATION);
        }
    }

    private void showShareTip(boolean isVisiable, String dec) {
        mAgoraTopViewHolder.showSharePptTip(isVisiable, dec);
    }

    /**
     * Used for every meeting-ended message. Its OK button sets RESULT_OK with mCallStatus 0,
     * finishes the activity, then tells the presenter to finish.
     */
    private void showMtCloseTip(String tips) {
        DialogFactory.showMyDialog1Btn(mActivity, getString(R.string.voicemeeting_tip), tips,
                getString(R.string.btn_dialog_ok), new MyDialogBase.onBtnClickListener() {
                    @Override
                    public void onBtnClick(View arg0) {
                        // 返回结果并关闭会议界面
                        Intent intent = new Intent();
                        intent.putExtra("mCallStatus", 0);
                        mActivity.setResult(Activity.RESULT_OK, intent);
                        mActivity.finish();
                        mAgoraPresenter.finishAgora();
                    }
                });
    }

    @Override
    public void onSessionFinish(Intent data) {
        // Dismisses the loading dialog from leave or close, and returns the presenter's intent as
        // the activity result.
        showLoadingDialog(false, null);
        mActivity.setResult(Activity.RESULT_OK, data);
        mActivity.finish();
    }

    @Override
    public void gotoShareFile() {
        // Opens the file picker for a result under REQ_SHAREFILE_INFO, with a title extra for the
        // picker.
        Intent intentFile = new Intent(mActivity, MyFileActivity.class);
        intentFile.putExtra("titleName", "选择文件播放");
        mActivity.startActivityForResult(intentFile, REQ_SHAREFILE_INFO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQ_SHAREFILE_INFO:
                // 取消选择时没有返回数据
                if (data != null) {
                    // The chosen path arrives in the "extra_share_file" extra and is passed to the
                    // presenter to start sharing. Other request codes are ignored.
                    mAgoraPresenter.startShareFile(data.getStringExtra("extra_share_file"));
                }
                break;
        }
    }
}
