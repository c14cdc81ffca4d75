/*
 * Serializable value holder for one meeting's details and participants, with a getter and setter
 * per field and no logic of its own.
 */
package com.melvenix.android.ui.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One meeting of the upcoming or past list. Times are epoch milliseconds. */
public class ConferenceNoticeModel implements Serializable {

	/**
	 * The start, end and creation times are 0 until set.
	 */
	private long meetStartTime;
	private long meetEndTime;
	private long createTime;
	/**
	 * String fields start as empty strings and the participant list as an empty list, so a model
	 * that was never filled returns no nulls; a getter returns null only after null was passed to
	 * its setter.
	 */
	private String meetContent = "";
	private String meetTopic = "";
	private String meetHostName = "";
	private String meetType = "";
	private String meetId = "";
	private String groupId = "";
	private String meetPlace = "";
	private String rtnjoin = "";
	private List<ParticipantModel> participantList = new ArrayList<ParticipantModel>();

	public long getMeetStartTime() {
		return meetStartTime;
	}

	public void setMeetStartTime(long meetStartTime) {
		this.meetStartTime = meetStartTime;
	}

	public long getMeetEndTime() {
		return meetEndTime;
	}

	public void setMeetEndTime(long meetEndTime) {
		this.meetEndTime = meetEndTime;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getMeetContent() {
		return meetContent;
	}

	public void setMeetContent(String meetContent) {
		this.meetContent = meetContent;
	}

	public String getMeetTopic() {
		return meetTopic;
	}

	public void setMeetTopic(String meetTopic) {
		this.meetTopic = meetTopic;
	}

	public String getMeetHostName() {
		return meetHostName;
	}

	public void setMeetHostName(String meetHostName) {
		this.meetHostName = meetHostName;
	}

	public String getMeetType() {
		return meetType;
	}

	public void setMeetType(String meetType) {
		this.meetType = meetType;
	}

	public String getMeetId() {
		return meetId;
	}

	public void setMeetId(String meetId) {
		this.meetId = meetId;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getMeetPlace() {
		return meetPlace;
	}

	public void setMeetPlace(String meetPlace) {
		this.meetPlace = meetPlace;
	}

	public String getRtnjoin() {
		return rtnjoin;
	}

	public void setRtnjoin(String rtnjoin) {
		this.rtnjoin = rtnjoin;
	}

	/**
	 * Returns the stored list itself, so changes the caller makes to it change this model.
	 */
	public List<ParticipantModel> getParticipantList() {
		return participantList;
	}

	/**
	 * Keeps the given list by reference without copying; serializing the model needs this list and
	 * its ParticipantModel elements to be serializable.
	 */
	public void setParticipantList(List<ParticipantModel> participantList) {
		this.participantList = participantList;
	}
}
