package com.dalrivia.phonelive.plugin_conference.view.port;

import com.dalrivia.phonelive.plugin_conference.bean.NetMeetingMember;

/**
 * 会议成员列表侧边滑动点击事件监听
 * */
public interface RecyclerTouchListener {
    
    /**
     * 当侧边工具栏item被点击时后发
     * */
    void onViewTouchListener(int position, NetMeetingMember netConferenceMember) ;
    
    
    /**
     * 当会议成员列表点击事件后发
     * */
    void onItenTouchListener(NetMeetingMember netConferenceMember);
}
