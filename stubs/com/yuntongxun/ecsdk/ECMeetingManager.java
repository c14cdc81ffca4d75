// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): joins a meeting kept by the conference manager.
package com.yuntongxun.ecsdk;

public class ECMeetingManager {
    public enum ECMeetingType { MEETING_MULTI_VIDEO }

    public interface OnCreateOrJoinMeetingListener {
        void onCreateOrJoinMeeting(ECError reason, String meetingNo);
    }

    ECMeetingManager() {
    }

    public void joinMeetingByType(final String meetingNo, String password, ECMeetingType type, final OnCreateOrJoinMeetingListener listener) {
        ECConferenceManager conferences = ECDevice.getECConferenceManager();
        final ECError error;
        if (ECDevice.userId() == null) {
            error = new ECError(ECConferenceManager.NOT_IN_CONF, "not logged in");
        } else if (conferences == null || conferences.find(meetingNo) == null) {
            error = new ECError(ECConferenceManager.CONF_NOT_EXIST, "no such meeting");
        } else {
            error = ECError.ok();
        }
        if (listener != null) {
            ECDevice.post(() -> listener.onCreateOrJoinMeeting(error, meetingNo));
        }
    }
}
