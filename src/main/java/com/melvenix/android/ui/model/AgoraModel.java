package com.melvenix.android.ui.model;

/** The states and messages of a voice meeting, as the presenter reports them to the screen. */
public class AgoraModel {

    public enum MeetingStatus {
        STATUS_FAILED, STATUS_JOINED, STATUS_HOST_SPEAK, STATUS_FREE_SPEAK
    }

    public enum MsgType {
        /** Ask the organizer whether to close the meeting. */
        TYPE_CLOSE_MT,
        /** Ask a member whether to leave. */
        TYPE_LEAVE_MT,
        /** Ask the organizer, with others present, whether to leave or close. */
        TYPE_LEAVE_OR_CLOSE_MT,
        TYPE_ALREADY_LEAVE_MT,
        TYPE_DISCONN_TICKSESSION,
        TYPE_LOGOUT_TICKSESSION,
        TYPE_MT_CLOSED_BY_OTHER,
        TYPE_SESSION_CLOSED
    }
}
