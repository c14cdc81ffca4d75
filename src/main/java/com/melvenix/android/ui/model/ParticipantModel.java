package com.melvenix.android.ui.model;

import java.io.Serializable;

/** A person taking part in a meeting (or found under a label): name, avatar, id and job title. */
public class ParticipantModel implements Serializable {

	private String userName = "";
	private String photoUrl = "";
	private String userId = "";
	private String jobTitle = "";

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}
}
