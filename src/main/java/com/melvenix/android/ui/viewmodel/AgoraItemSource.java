package com.melvenix.android.ui.viewmodel;

import com.dornemex.eas.eclite.model.PersonDetail;

import java.io.Serializable;

/**
 * A member tile of the voice meeting: the person, whether the microphone is closed, whether the
 * member asks to speak, and the last speaking volume. Equal when the person ids are equal.
 */
public class AgoraItemSource implements Serializable {

    /** Person statuses: 0 may speak, 1 muted, 2 muted and asking to speak, 3 muted after a refused request. */
    public static final int STATUS_SPEAK = 0;
    public static final int STATUS_REQUEST = 2;

    private final PersonDetail person;
    private boolean mute;
    private boolean requestSpeak;
    private int oldVolume;
    private int speakVolume;

    public AgoraItemSource(PersonDetail person, boolean mute) {
        this(person, mute, false);
    }

    public AgoraItemSource(PersonDetail person, boolean mute, boolean requestSpeak) {
        this.person = person;
        this.mute = mute;
        this.requestSpeak = requestSpeak;
    }

    public PersonDetail getPerson() {
        return person;
    }

    public void setSpeakVolume(int volume) {
        oldVolume = speakVolume;
        speakVolume = volume;
    }

    /** The volume drawn from now on for a member not in the last report: half the last one. */
    public int getNewVolume() {
        return speakVolume / 2;
    }

    public int getOldVolume() {
        return oldVolume;
    }

    public int getSpeakVolume() {
        return speakVolume;
    }

    public void setPersonStatus(int status) {
        mute = status != STATUS_SPEAK;
        requestSpeak = status == STATUS_REQUEST;
    }

    public boolean isMute() {
        return mute;
    }

    public boolean isRequestSpeak() {
        return requestSpeak;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AgoraItemSource)) {
            return false;
        }
        String id = ((AgoraItemSource) o).person.id;
        return person.id == null ? id == null : person.id.equalsIgnoreCase(id);
    }

    @Override
    public int hashCode() {
        return person.id == null ? 0 : person.id.toLowerCase().hashCode();
    }
}
