/*
 * Shows a voice meeting screen for the group passed in the launching intent, handing layout and
 * lifecycle work to AgoraVoiceViewHolder. On creation it keeps the screen on and points the volume
 * keys at the voice-call stream. It then asks the server for meeting room info for the current
 * user. If a returned room belongs to this group and the Agora singleton is not already marked
 * running, it marks it running and starts a polling service. The title bar's top-right button
 * opens meeting details with the holder's participant list. The audio focus helpers and the focus
 * listener share the mAm field.
 */
package com.melvenix.android.ui.agvoice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melvenix.android.ui.MelveNixFragmentActivity;
import com.melvenix.android.ui.activity.MeetingOnlineDetails;
import com.melvenix.android.ui.model.MeetRoomInfoModel;
import com.melvenix.android.ui.viewmodel.AgoraVoiceViewHolder;
import com.melvenix.android.util.PollingUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.message.MeetRoomInfoRequest;
import com.dornemex.eas.eclite.message.MeetRoomInfoResponse;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.service.PollingService;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class AgoraVoiceActivity extends MelveNixFragmentActivity implements View.OnClickListener {
    private static final String TAG = AgoraVoiceActivity.class.getSimpleName();
    private AgoraVoiceViewHolder mAgoraViewHolder;
    /**
     * Holds the most recently created instance, set in onCreate and cleared when that instance is
     * destroyed; it is null until the first onCreate runs.
     */
    private static AgoraVoiceActivity mAgoraVoiceActivity;
    /**
     * Returns the static instance, so callers get null before the first onCreate or after that
     * instance is destroyed.
     */
    public static Activity getSelfAct() {
        return mAgoraVoiceActivity;
    }
    private String meetId;
    private Group mGroup;
    private ArrayList<MeetRoomInfoModel> list = new ArrayList<MeetRoomInfoModel>();
    private AudioManager mAm;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xt_agora_voice);
        mAgoraVoiceActivity = this;
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        // The group must be present in the intent, because the room matching and onClick both read
        // mGroup.groupId.
        mGroup = (Group)getIntent().getSerializableExtra("group");
        meetId =  getIntent().getStringExtra("meetId");
        mAgoraViewHolder = new AgoraVoiceViewHolder(this);
        mAgoraViewHolder.onCreateView();
        isRoomMeeting();
    }

    /**
     * Sends the request asynchronously, so onCreate returns before the callback runs. A successful
     * response replaces the list field with the server's rooms.
     */
    private void isRoomMeeting() {
        MeetRoomInfoRequest request = new MeetRoomInfoRequest();
        MeetRoomInfoResponse response = new MeetRoomInfoResponse();
        request.setCurrent3gNo(Me.get().open_eid);
        NetInterface.doHttpRemote(this, request, response, new AsynCallback<Response>() {
            @Override
            public void callback(Response res) {
                if (res.isSuccess()) {
                    MeetRoomInfoResponse response = (MeetRoomInfoResponse) res;
                    list = response.getList();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getGroupId().equals(mGroup.groupId)) {
                            // The running flag is set before the service starts, so if several
                            // entries match this group, only the first one starts polling.
                            if (!Agora.getInstance().getRuning()) {
                                int frequency = 30;
                                Agora.getInstance().setRuning(true);
                                // polling interval is 30 plus a random offset below 30
                                int n = (int) (1 * Math.random() * frequency);
                                Log.e(TAG, "onCreate: --------------------Start polling service...");
                                // The service receives the group id and room of the matching
                                // entry, not values from the intent.
                                PollingUtils.startPollingService(AgoraVoiceActivity.this, frequency + n, PollingService.class, "com.ryantang.service.PollingService", list.get(i).getGroupId(), list.get(i).getRoom());
                            }
                        }
                    }
                } else {
                    // On failure only a toast is shown and the list keeps its earlier contents.
                    AndroidUtils.toastShort(AndroidUtils.getResourceString(AgoraVoiceActivity.this, R.string.meetRoomInfo_failed));
                }
            }
        });
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // The top-right button is routed to this activity's onClick.
        getTitleBar().setTopRightClickListener(this);
        getTitleBar().setBackgroundResource(R.color.backgroud_2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAgoraViewHolder.onResumeView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mAgoraViewHolder.onRestartView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAgoraViewHolder.onPauseView();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAgoraViewHolder.onDestoryView();
        // Only clears the static reference if it still points here, so destroying an older
        // instance does not drop a newer one.
        if (mAgoraVoiceActivity == this) {
            mAgoraVoiceActivity = null;
        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAgoraViewHolder.onAttachedToWindow();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Looks up the AudioManager on each call and stores it in mAm for the listener. Returns true
     * when focus is granted and false when it is refused. Any other result throws.
     */
    boolean requestAudioFocus() {
        mAm = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int res = mAm.requestAudioFocus(afChangeListener,
                AudioManager.STREAM_VOICE_CALL,
                AudioManager.AUDIOFOCUS_GAIN);
        if (res == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
            return false;
        } else if (res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            return true;
        } else {
            throw new IllegalAccessError("Trespass");
        }
    }

    void abandonAudioFocus() {
        mAm = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mAm.abandonAudioFocus(afChangeListener);
    }

    /**
     * On permanent focus loss the listener gives focus back through mAm. mAm is already set by the
     * time this runs, because the listener is only registered in requestAudioFocus.
     */
    AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                mAm.abandonAudioFocus(afChangeListener);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are passed to the view holder; every other result goes to the
        // superclass.
        if (resultCode != RESULT_OK) {
            super.onActivityResult(requestCode,resultCode,data);
        } else {
            mAgoraViewHolder.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, MeetingOnlineDetails.class);
        intent.putExtra("groupId", mGroup.groupId);
        intent.putExtra("meetId", meetId);
        // The holder's participant list is cast to Serializable so it can travel as an intent
        // extra.
        intent.putExtra("paticipant",(Serializable) mAgoraViewHolder.mItemSourcesList);
        startActivity(intent);
    }
}
