/*
 * Serializable value holder for one meeting room's details, with a getter and setter per field and
 * no logic of its own.
 */
package com.melvenix.android.ui.model;

import java.io.Serializable;

/**
 * A meeting room as the room list reports it: an old-style room ("room1".."room4") or a new-style
 * temporary room. state "1" means occupied.
 */
public class MeetRoomInfoModel implements Serializable {

	/**
	 * Starts at "0" rather than empty, so a room that was never filled reads as not occupied.
	 */
	private String state = "0";
	/**
	 * The other strings default to empty and newRoom to false, so the getters return no nulls
	 * unless a setter is given null.
	 */
	private String groupId = "";
	private String password = "";
	private String userPhone = "";
	private String hostName = "";
	private String room = "";
	private String meetingId = "";
	private String meetContent = "";
	private String roomName = "";
	private String showRoomName = "";
	private boolean newRoom;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getRoom() {
		return room;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public String getMeetingId() {
		return meetingId;
	}

	public void setMeetingId(String meetingId) {
		this.meetingId = meetingId;
	}

	public String getMeetContent() {
		return meetContent;
	}

	public void setMeetContent(String meetContent) {
		this.meetContent = meetContent;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getShowRoomName() {
		return showRoomName;
	}

	public void setShowRoomName(String showRoomName) {
		this.showRoomName = showRoomName;
	}

	public boolean isNewRoom() {
		return newRoom;
	}

	public void setNewRoom(boolean newRoom) {
		this.newRoom = newRoom;
	}
}
