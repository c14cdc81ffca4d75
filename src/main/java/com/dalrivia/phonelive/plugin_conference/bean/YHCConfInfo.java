/*
 * Holds one conference's settings: name, reserved start time, duration, voice and video switches
 * and members. It also holds list-display fields for date, type, type value and meeting number.
 * Start time and duration begin at -1 and both switches begin on until a constructor or setter
 * changes them. The member list is stored and returned as the same reference, so callers share it.
 */
package com.dalrivia.phonelive.plugin_conference.bean;

import java.util.List;

/**
 * 表述会议的信息
 */
public class YHCConfInfo {

	/**
	 * -1 marks "no reserved time". The same holds for `duration` below.
	 */
	private long reserStartTime = -1;//预约时间
	private String confName;
	private int duration = -1;//会议时长
	private boolean openVoice = true;
	private boolean openVideo = true;
	/**
	 * Null after the no-argument constructor. The constructors and `setMemberList` keep the
	 * caller's list itself rather than a copy.
	 */
	private List<YHCConfMember> memberList;

	private String date;   // 列表每个item的日期
	private String type; // 会议类型
	private String typeVal;
	private String meetingNo;// 会议ID

	public YHCConfInfo() {
	}

	public YHCConfInfo(long reserStartTime, String confName, int duration, List<YHCConfMember> memberList) {
		this.reserStartTime = reserStartTime;
		this.confName = confName;
		this.duration = duration;
		this.memberList = memberList;
	}

	/**
	 * 构造函数
	 *
	 * @param reserTime   预约时间
	 * @param confTime    会议名称
	 * @param duration    时长
	 * @param openVoice   是否开启声音
	 * @param openVideo   是否开启视频
	 * @param memberList  会议成员
	 */
	public YHCConfInfo(long reserTime, String confTime, int duration, boolean openVoice, boolean openVideo, List<YHCConfMember> memberList) {
		this.reserStartTime = reserTime;
		this.confName = confTime;
		this.duration = duration;
		this.openVoice = openVoice;
		this.openVideo = openVideo;
		this.memberList = memberList;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTypeVal() {
		return typeVal;
	}

	public void setTypeVal(String typeVal) {
		this.typeVal = typeVal;
	}

	public String getMeetingNo() {
		return meetingNo;
	}

	public void setMeetingNo(String meetingNo) {
		this.meetingNo = meetingNo;
	}

	/**
	 * 设定是否开启声音
	 */
	public void setOpenVoice(boolean openVoice) {
		this.openVoice = openVoice;
	}

	/**
	 * 设定是否开启视频
	 */
	public void setOpenVideo(boolean openVideo) {
		this.openVideo = openVideo;
	}

	/**
	 * 设定预约时间
	 */
	@Deprecated
	public void setReserStartTime(long reserTime) {
		reserStartTime = reserTime;
	}

	/**
	 * 设定会议名称
	 */
	public void setConfName(String confTime) {
		this.confName = confTime;
	}

	/**
	 * 设定会议时长
	 */
	public void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * 设定会议成员列表
	 */
	public void setMemberList(List<YHCConfMember> memberList) {
		this.memberList = memberList;
	}

	/**
	 * 获取预约时间
	 */
	public long getReserStartTime() {
		return reserStartTime;
	}

	/**
	 * 获取会议名称
	 */
	public String getConfName() {
		return confName;
	}

	/**
	 * 获取会议时长
	 */
	public int getDuration() {
		return duration;
	}

	/**
	 * 获取是否开启声音
	 */
	public boolean isOpenVoice() {
		return openVoice;
	}

	/**
	 * 获取是否开启视频
	 */
	public boolean isOpenVideo() {
		return openVideo;
	}

	/**
	 * 获取会议成员列表
	 */
	public List<YHCConfMember> getMemberList() {
		return memberList;
	}
}
