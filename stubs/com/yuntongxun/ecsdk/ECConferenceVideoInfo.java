// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): a request for a member's video in a view.
package com.yuntongxun.ecsdk;

import android.view.View;

public class ECConferenceVideoInfo {
    public int defaultWidth;
    public int defaultHeight;
    public int multiple;
    String conferenceId;
    ECAccountInfo member;
    ECConferenceEnums.ECConferenceSourceType sourceType;
    String videoTag;
    private View view;

    public void setConferenceId(String conferenceId) { this.conferenceId = conferenceId; }
    public void setMember(ECAccountInfo member) { this.member = member; }
    public void setSourceType(ECConferenceEnums.ECConferenceSourceType sourceType) { this.sourceType = sourceType; }
    public void setVideoTag(String videoTag) { this.videoTag = videoTag; }
    public View getView() { return view; }
    public void setView(View view) { this.view = view; }
}
