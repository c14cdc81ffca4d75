package com.dalrivia.phonelive.plugin_conference.view.port;

import android.content.Context;
import android.support.annotation.StringRes;

import com.dalrivia.phonelive.plugin_conference.bean.ConferenceLog;
import com.dalrivia.phonelive.plugin_conference.bean.NetMeetingMember;
import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConferenceMemberInfo;
import com.yuntongxun.ecsdk.ECDeviceType;
import com.yuntongxun.ecsdk.voip.video.ECCaptureTextureView;

import java.util.List;

/**
 * 视频会议前端UI抽象接口实现
 * */
public interface IConferenceView {
    
    /**
     * 处理语音模式切换
     */
    void handlerFragmentChange(boolean isLand);
    
    /**
     * 会议服务启动
     * */
    void onPrepareCreate();

    /**
     * 设置采集视图
     * @param captureView 本地视频采集渲染
     * */
    void setCaptureView(ECCaptureTextureView captureView);

    
    /**
     * @param success 创建会议是否成功
     * */
    void onCreateConference(boolean success);
    
    /**
     * @param message 提示标题
     * */
    void onShowPostingDialog(@StringRes int message, boolean image);
    
    /**
     * 销毁提示信息框
     */
    void onDisPostingDialog();
    
    /**
     * @param type 成员变化类型
     * @param ecAccountInfo 变化的成员帐号信息
     * */
    void onConferenceEvent(int type, ECAccountInfo... ecAccountInfo);
    
    /**
     * @param type 成员变化类型
     * @param ecAccountInfo 变化的成员帐号信息
     * */
    void onConferenceEvent(int type, String roomNo, ECAccountInfo... ecAccountInfo);
    /**
     * 更新会议日志
     * @param conferenceLog 会议日志实体
     */
    void onUpdateConfLog(ConferenceLog conferenceLog);
    
    
    /**
     * Reports the result of requesting (isRequest true) or cancelling (false) a member's video
     * frames. When success is false the operation did not take effect. The frame view's own
     * counterpart retries in that case.
     */
    void obtainVideoFrameChange(boolean isRequest, boolean success, NetMeetingMember employee);
    
    /**
     * 透传消息回调
     */
    void onMeetingMsg(String msg);
    
    
    /**
     * 视频远端帧数据发生变化
     * @param videoTag  远端帧数据tag标识
     * @param deviceType 设备类型
     * @param frameData 第一次收到按关键帧回调
     */
    void onRemoteVideoFrameEvent(String videoTag, ECDeviceType deviceType, byte[] frameData, int duration, int width, int height);
    
    /**
     * @param videoTag 自己的视频远端帧数据tag标识
     */
    void onSelfVideoFrameEvent(String videoTag, byte[] frameData, int width, int height, int dd);
    
    /**
     * 更新会议成员列表操作，包含boolean值标识成员列表在增量添加过程中
     * 是否自己拥有主持人权限
     * @param isBoss  是否拥有主持人权限
     * @param multipleMember 成员列表
     * @param updated 是否已经新增或修改过数据
     */
    void onUpdateMeetingMembers(boolean isBoss, List<ECConferenceMemberInfo> multipleMember, boolean updated);
    
    /**
     * 远端同步成功
     * */
    void onJoinMeeting(boolean success);
    
    /**
     * @param isBoss  是否拥有主持人权限
     * 全局静音
     * */
    void onUpdateAllMute(boolean isBoss);
    
    /**
     * 转移主持人权限
     */
    void onConferenceNotify(String employee);

    /**
     * 免提
     */
    void onUpdateHandFree(boolean isHandfree);
    
    /**
     * @param added 是否添加
     * @param employee 远端视频摄像头画面
     * */
    void onRemoteSourceChanged(boolean added, NetMeetingMember employee);
    
    /**
     * 退出视频会议
     * */
    void onExitCurrentRoom();
    
    /**
     * 获取Context
     */
    Context getContext();
}
