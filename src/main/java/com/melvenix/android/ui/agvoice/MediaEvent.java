package com.melvenix.android.ui.agvoice;

/** What the voice channel reports to whoever listens to {@link Agora}. */
public class MediaEvent {

    public static final int JOINED = 1;
    public static final int LEFT = 2;
    public static final int MEMBER_JOINED = 3;
    public static final int MEMBER_LEFT = 4;
    public static final int SESSION_CLOSED = 5;
    public static final int LOCAL_MUTE = 6;
    public static final int REMOTE_MUTE = 7;
    public static final int HOST_MODE = 8;
    public static final int SPEAKER = 9;

    public final int type;
    /** The member concerned (or the closer of a session). */
    public final String account;
    public final boolean on;

    public MediaEvent(int type, String account, boolean on) {
        this.type = type;
        this.account = account;
        this.on = on;
    }

    /** Listens to the channel. */
    public interface Listener {
        void onMediaEvent(MediaEvent event);
    }

    /** A member's speaking volume (0-255), as a voice engine reports it. */
    public static class Speaker {
        public String mAccount;
        public int mVolume;

        public Speaker(String account, int volume) {
            mAccount = account;
            mVolume = volume;
        }
    }
}
