/*
 * Plays a looping ringtone from the phonering.mp3 asset with a repeating vibration, and stops
 * both. Everything is kept in static fields shared by all callers. startAlarm prefers a
 * MediaPlayer and falls back to the SoundPool loop, which needs init to have run. stopAlarm tears
 * down both. ringerModeListening and unringerModeListening register and unregister a ringer-mode
 * receiver, with a counter guarding the unregister.
 */
package com.dalrivia.phonelive.plugin_conference.conf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Vibrator;
import android.util.SparseIntArray;

import java.io.IOException;

public class SoundPoolUtils {

    public static final int RECORD_PREPARED = 0x01;
    public static final int MSG_SEND = 0x02;
    public static final int CALL_WAITING = 0x03;
    /**
     * Upper limit on the number of sounds the SoundPool plays at the same time.
     */
    private static final int MAX_STREAMS = 10;
    /*群聊·邀请加入tip播放*/
    public static final int GROUP_SWITCH_TIP = 0x04;
    /**
     * Set only after the asset loads, so a failed init can be retried on a later call.
     */
    private static boolean inited = false;
    private static SoundPool soundPool;
    private static SparseIntArray soundMap = new SparseIntArray();
    /**
     * Stream id of the looping SoundPool ring. -1 means none is tracked.
     */
    private static int CALL_PLAYING_ID = -1;
    private static MediaPlayer mMediaPlayer;
    private static Vibrator vibrator;

    /* 监听是否添加监听*/
    private static int receiveCount = 0;
    public static void init(Context context) {
        if (context == null || inited)
            return;
        else {
            try {
                AssetFileDescriptor fd = context.getAssets().openFd("phonering.mp3");
                soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
                // Maps the CALL_WAITING key to the loaded sample id. Only this key is loaded here.
                soundMap.append(CALL_WAITING, soundPool.load(fd, 1));
                fd.close();
                inited = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void playRecordPreAudio() {
        soundPool.play(soundMap.get(RECORD_PREPARED), 1f, 1f, 0, 0, 1f);
    }

    public static void playMessageSendAudio() {
        soundPool.play(soundMap.get(MSG_SEND), 1f, 1f, 0, 0, 1f);
    }

    public static void playCallWaitingAudio() {
        // A loop value of -1 repeats until stopped. The returned stream id is kept so
        // stopCallWaitingAudio can stop it.
        CALL_PLAYING_ID = soundPool.play(soundMap.get(CALL_WAITING), 1f, 1f, 0, -1, 1f);
    }

    public static void stopCallWaitingAudio() {
        soundPool.stop(CALL_PLAYING_ID);
        CALL_PLAYING_ID = -1;
    }

    public static void playGroupSwitchTipAudio() {
        soundPool.play(soundMap.get(GROUP_SWITCH_TIP), 1f, 1f, 0, 0, 1f);
    }

    private static Uri getSystemDefultRingtoneUri(Context context) {
        return Uri.parse("file:///android_asset/phonering.mp3");
    }

    private static MediaPlayer createAssetPlayer(Context context) {
        MediaPlayer player = new MediaPlayer();
        try {
            AssetFileDescriptor afd = context.getAssets().openFd("phonering.mp3");
            try {
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } finally {
                // Closing the descriptor once setDataSource returns is allowed; the player keeps
                // its own reference.
                afd.close();
            }
            return player;
        } catch (Exception e) {
            e.printStackTrace();
            // Released on failure so the native player is not leaked. The null return is what
            // makes startAlarm fall back.
            player.release();
            return null;
        }
    }

    public static void startAlarm(Context context) {
        // 开始播放声音
        if (mMediaPlayer != null) {
            // Releases any earlier player so at most one MediaPlayer is held at a time.
            mMediaPlayer.release();
        }
        mMediaPlayer = createAssetPlayer(context);
        // The player is null when the asset cannot be opened, and the SoundPool loop is
        // used instead. That path needs init to have run first.
        if (mMediaPlayer == null) {
            playCallWaitingAudio();
        } else {
            // 设置是否循环播放
            mMediaPlayer.setLooping(true);
            try {
                // A prepare failure is only logged; start is still called afterwards.
                mMediaPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mMediaPlayer.start();
        }
    }

    public static void stopAlarm() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        stopCallWaitingAudio();
    }

    public static void startVibrate(Context context) {
        if (vibrator == null) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        // Waits 1000 ms, then vibrates for 1400 ms.
        long pattern[] = {1000, 1400};
        // Repeat index 0 replays the whole pattern from its start until cancel is called.
        vibrator.vibrate(pattern, 0);
    }

    public static void stopViberate() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    /**
     * 注册对震动模式的监听
     */
    public static void ringerModeListening(Context context, BroadcastReceiver receiver){
        // One counter is shared by every receiver passed in, not kept per receiver.
        receiveCount++ ;
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        context.registerReceiver(receiver, mFilter);
    }

    /**
     * 取消对震动模式的监听
     */
    public static void unringerModeListening(Context context, BroadcastReceiver receiver){
        SoundPoolUtils.stopAlarm();
        SoundPoolUtils.stopViberate();
        // Unregisters only while the counter is positive, so extra calls do not unregister an
        // already removed receiver. Alarm and vibration are stopped either way.
        if(receiveCount >0){
            context.unregisterReceiver(receiver);
            receiveCount-- ;
        }
    }
}
