package com.dalrivia.phonelive.plugin_conference.conf;

/**
 * Event codes for conference screens. The 186xx values tell events apart, so a new event needs an
 * unused number. REQUESTCODE and RESULTCODE pair a member-selection activity start with its
 * result.
 */
public class MeetingEvent {
    public static int VAR_RE_INVITE = 18603;//再次邀请
    public static int VAR_MEETING_INIT = 18604;//会议初始化操作 eg:查询会议信息 如邀请约会成员列表
    public static int VAR_JOIN = 18605;//主动加入
    public static int VAR_EXIT = 18606;//主动退出
    public static int VAR_DELETE = 18607;//主动删除
    public static int VAR_REMOVE_MEMBER = 18608;//移除成员
    public static int VAR_REMOVE_FAIl = 18620;//移除成员失败

    public static int VAR_SPEAK_OPT = 18609;//申请发言成功 告知主持人adapter

    public  static  int VAR_REJECT_INVITE = 18610;//收到拒绝消息

    public static int REQUESTCODE = 1111;//等待 选择成员activity 时间启动

    public static int RESULTCODE = 1112;//处理 选择成员activity 时间启动


    public static int UPDATE_MEETING_INFO = 18611;//抛出 更新列表解析、主题、名称等 事件

    public static int SPEAK_CLOUD_MEMBER = 18612;//将设置发言权的状态同步到通知给云会议全局室等成员
}
