/*
 * Models a direct-message thread and turns it into a CommonMessage for list display. Instances
 * come from three sources: server JSON through the constructors and the construct helpers, a
 * Gson-serialized json column through fromCursor, or a member list through
 * createDefaultDirectMessageLion. The display title and text are derived from subject, multi, the
 * participants and the last message dm, compared against the user returned by
 * RuntimeConfig.getUser(). Equality and hashing use id alone.
 */
package com.melvenix.android.domain;

import android.database.Cursor;
import android.os.Bundle;

import com.google.gson.Gson;
import com.melvenix.android.config.RuntimeConfig;
import com.melvenix.android.data.BaseType;
import com.melvenix.android.exception.WeiboException;
import com.melvenix.android.util.JSONUtil;
import com.melvenix.android.util.Utils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.EContactApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectMessageLion extends BaseType implements Serializable, CommonMessage.MessageTransform{

	private static final long serialVersionUID = -3253021825891789737L;

	public static final int DIRECTMESSAGELION_STATUS_DEFAULT = 0;//默认对话
	
	/**
	 * convertToMessage copies this value into the priority: 0 picks the normal list background and
	 * any other value picks the top-item background.
	 */
	public int status = DIRECTMESSAGELION_STATUS_DEFAULT;
	
	public String id;
	
	/**
	 * Set from the list-level total_unread, so every thread parsed from one response carries the
	 * same value.
	 */
	public long total_unread = 0;
	
	public int total = 0;
	
	public boolean multi = false;
	
	public String subject;

	public String[] participants_photo;
	
	public int unreadCount = 0;
	
	public int participantCount = 0;

	public boolean isMyThread = false;
	
	public long update_at;
	
	public DirectMessage dm;

	public DirectMessageLion() {
	}

	public String getId() {
		return id;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String[] getParticipants_photo() {
		return participants_photo;
	}
	public void setParticipants_photo(String[] participants_photo) {
		this.participants_photo = participants_photo;
	}

	public int getParticipantCount() {
		return participantCount;
	}

	public void setParticipantCount(int participantCount) {
		this.participantCount = participantCount;
	}

	public boolean isMulti() {
		return multi;
	}

	public void setMulti(boolean multi) {
		this.multi = multi;
	}

	public long getUpdate_at() {
		return update_at;
	}

	public void setUpdate_at(long update_at) {
		this.update_at = update_at;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String temp_local_id;
	public boolean temp_local = false;

	public long create_at;
	public List<User> userMemberList;

	public static DirectMessageLion createDefaultDirectMessageLion(List<User> userList, String id) {
		DirectMessageLion direMessageLion = new DirectMessageLion();
		direMessageLion.id = id;
		direMessageLion.userMemberList = userList;
		// More than two users makes the thread multi, and it then holds photos of up to four users
		// in list order; for example, six users give four photos. With two or fewer users, the
		// single photo belongs to the first user whose id differs from the RuntimeConfig user,
		// falling back to that user's own photo when none differs.
		direMessageLion.setMulti(userList.size() > 2);
		// The chained assignment gives create_at and update_at the same timestamp.
		direMessageLion.setUpdate_at(direMessageLion.create_at = System.currentTimeMillis());
		direMessageLion.setSubject(null);
		direMessageLion.setParticipantCount(userList.size());
		if (direMessageLion.isMulti()) {
			int min = Math.min(4, userList.size());
			direMessageLion.participants_photo = new String[min];
			int count = 0;
			for (User it : userList) {
				direMessageLion.participants_photo[count++] = it.profileImageUrl;
				if (count >= min)
					break;
			}
		} else {
			direMessageLion.participants_photo = new String[1];
			for (User user : userList) {
				if (!user.getId().equals(RuntimeConfig.getUser().getId())) {
					direMessageLion.participants_photo[0] = user.profileImageUrl;
					break;
				}
			}
			if (direMessageLion.participants_photo[0] == null)
				direMessageLion.participants_photo[0] = RuntimeConfig.getUser().profileImageUrl;
		}
		return direMessageLion;
	}

	public DirectMessageLion(JSONObject json) throws WeiboException {
		this(json, 0);
	}

	public DirectMessageLion(JSONObject json, long totalUnread) throws WeiboException {
		total_unread = totalUnread;
		// optString, optInt and optBoolean fill missing keys with "", 0 and false instead of
		// throwing. last, participants and participants_photo are read only when present and not
		// JSON null.
		id = json.optString("id");
		setTotal(json.optInt("total"));
		setSubject(json.optString("subject"));
		unreadCount = json.optInt("unread");
		participantCount = json.optInt("participantCount");
		isMyThread = json.optBoolean("isMyThread", false);
		if (!json.isNull("last"))
			dm = new DirectMessage(json.optJSONObject("last"));
		// update_at must follow this pattern, which includes milliseconds and a zone name; it is
		// stored as epoch milliseconds.
		setUpdate_at(JSONUtil.parseDate(json.optString("update_at"), "EEE MMM dd HH:mm:ss.SSS z yyyy").getTime());
		setMulti(json.optBoolean("multi"));
		if (!json.isNull("participants")) {
			JSONArray participants = json.optJSONArray("participants");
			int len = participants.length();
			userMemberList = new ArrayList<User>(len);
			for (int i = 0; i < len; i++) {
				JSONObject userJson = participants.optJSONObject(i);
				userMemberList.add(new User(userJson));
			}
		}
		if (!json.isNull("participants_photo")) {
			JSONArray participants = json.optJSONArray("participants_photo");
			participants_photo = new String[participants.length()];
			for (int i = 0; i < participants.length(); i++) {
				participants_photo[i] = participants.optString(i);
			}
		}
	}

	/**
	 * Returns exactly two lists: index 0 holds the threads array and index 1 the topThreads array,
	 * both parsed with the same list-level total_unread. Both arrays must be present, since length
	 * is called on each.
	 */
	public static List<List<DirectMessageLion>> constructTopDirectMessages(
			JSONObject directMessagesList) throws WeiboException {
		int total_unread = directMessagesList.optInt("total_unread", 0);
		List<List<DirectMessageLion>> t = new ArrayList<List<DirectMessageLion>>(2);
		JSONArray directArray = directMessagesList.optJSONArray("threads");
		int len = directArray.length();
		List<DirectMessageLion> direct = new ArrayList<DirectMessageLion>(len);
		for (int i = 0; i < len; i++) {
			JSONObject directJson = directArray.optJSONObject(i);
			DirectMessageLion temp = new DirectMessageLion(directJson, total_unread);
			direct.add(temp);
		}
		t.add(direct);

		directArray = directMessagesList.optJSONArray("topThreads");
		len = directArray.length();
		direct = new ArrayList<DirectMessageLion>(len);
		for (int i = 0; i < len; i++) {
			JSONObject directJson = directArray.optJSONObject(i);
			DirectMessageLion temp = new DirectMessageLion(directJson, total_unread);
			direct.add(temp);
		}
		t.add(direct);
		return t;
	}

	/**
	 * 上面的方法更符合逻辑，置顶的是第二序列数据。使用之前一定弄清楚解析数据的方法
	 */
	public static List<DirectMessageLion> constructDirectMessages(JSONObject directMessagesList) throws WeiboException {
		// Reads only threads; any topThreads in the same response is ignored.
		int total_unread = directMessagesList.optInt("total_unread", 0);
		JSONArray directArray = directMessagesList.optJSONArray("threads");
		int len = directArray.length();
		List<DirectMessageLion> direct = new ArrayList<DirectMessageLion>(len);
		for (int i = 0; i < len; i++) {
			JSONObject directJson = directArray.optJSONObject(i);
			DirectMessageLion temp = new DirectMessageLion(directJson, total_unread);
			direct.add(temp);
		}
		return direct;
	}

	@Override
	public int hashCode() {
		// Consistent with equals, which compares ids with null handled on both sides, so
		// collections treat two threads with the same id as one.
		return id.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		else if (this == obj)
			return true;
		else if (obj instanceof DirectMessageLion
				&& (this.id == null ? ((DirectMessageLion) obj).id == null : this.id.equals(((DirectMessageLion) obj).id)))
			return true;

		return false;
	}

	static DirectMessageLion constructDirectMessages1(String jsonStr) throws WeiboException {
		JSONObject json;
		try {
			json = new JSONObject(jsonStr);
		} catch (JSONException jsone) {
			// The raw input is appended to the exception message, so a parse failure shows the
			// text that failed.
			throw new WeiboException(jsone.getMessage() + ":" + jsonStr, jsone);
		}
		return new DirectMessageLion(json);
	}

	public static DirectMessageLion fromCursor(Cursor cursor) {
		// Rebuilds the whole object from the json column with Gson, bypassing the JSON
		// constructor. A last message stored with sendDataProcessType 1 comes back with 3; other
		// values are kept.
		DirectMessageLion lionRet = new Gson().fromJson(
				cursor.getString(cursor.getColumnIndex("json")), DirectMessageLion.class);
		if(lionRet.dm!=null && lionRet.dm.sendDataProcessType == 1){
			lionRet.dm.sendDataProcessType =3;
		}
		return lionRet;
	}

    public String getShowTitle() {
        String subString = subject;
        // Multi threads use the subject, or the short_emails string when the subject is empty,
        // followed by the participant count in brackets. For example, subject Team with
        // participantCount 5 gives Team[5, then the people string, then ].
        if (multi) {
            if (Utils.isEmptyString(subString))
                subString = EContactApplication.getInstance().getString(R.string.short_emails);
            subString = String.format("%s[%d" + EContactApplication.getInstance().getString(R.string.people)+ "]", subString,
                    participantCount);
        } else {
            // With no subject, a one-to-one thread without a last message takes the first member
            // other than the RuntimeConfig user, then that user's own name. Otherwise it names the
            // other side of dm: the recipient when the RuntimeConfig user sent it, else the
            // sender. userMemberList must be set on the path where dm is null.
            if (Utils.isEmptyString(subString)) {
                if (dm == null) {
                    for (User user : userMemberList) {
                        if (!user.getId().equals(RuntimeConfig.getUser().getId())) {
                            subString = user.getScreenName();
                            break;
                        }
                    }
                    if (Utils.isEmptyString(subString))
                        subString = RuntimeConfig.getUser().getScreenName();
                } else if (dm.getSenderId().equals(RuntimeConfig.getUser().getId()))
                    subString = dm.getRecipientScreenName();
                else
                    subString = dm.getSenderScreenName();
            }
        }
        return subString;
    }

    public static String getShowTitle(List<User> userList) {
        // Lists of up to two users follow the same naming rule as the instance method. Larger
        // lists give short_emails with the list size, so three users give short_emails[3 followed
        // by the people string and ].
        if (userList.size() <= 2) {
            for (User user : userList) {
                if (!user.getId().equals(RuntimeConfig.getUser().getId())) {
                    return user.getScreenName();
                }
            }
            return RuntimeConfig.getUser().getScreenName();
        } else
            return String.format("%s[%d" + EContactApplication.getInstance().getString(R.string.people) + "]",
                    EContactApplication.getInstance().getString(R.string.short_emails), userList.size());
    }

    public boolean isDefaultSub() {
        // True exactly when the title shown is the generated short_emails name rather than a
        // stored subject.
        return multi && Utils.isEmptyString(subject);
    }

    public String getShowText() {
        // Needs a non-null dm. Messages from the RuntimeConfig user are prefixed with the me
        // string, so text hi gives the me string followed by :hi; other messages are prefixed with
        // the sender's screen name.
        if (dm.sender_id.equals(RuntimeConfig.getUser().getId()))
            return String.format(EContactApplication.getInstance().getString(com.dalrivia.phonelive.R.string.me)+":%s", dm.text);
        else
            return String.format("%s:%s", dm.sender_screen_name, dm.text);
    }

    @Override
    public CommonMessage convertToMessage(CommonMessage convertMessage) {
        CommonMessage ret;
        // Fills the given instance when one is passed and allocates a new one only for null.
        if (convertMessage != null) {
            ret = convertMessage;
        } else {
            ret = new CommonMessage();
        }
        ret.mPhotos = participants_photo;
        ret.mMessageServiceID = id;
        ret.mPriority = status;

        if (ret.mPriority == 0) {
            ret.mBackgroundId = R.drawable.selector_listview_item;
        } else {
            ret.mBackgroundId = R.drawable.selector_listview_topitem;
        }
        ret.mName = getShowTitle();

        if (dm != null) {
            // System messages show the sender name and text joined by a space. Like a thread
            // without dm, they get state 4 and an empty child local id. Only non-system messages
            // carry sendDataProcessType and the child ids through.
            if (dm.system) {
                ret.mText = dm.sender_screen_name + " " + dm.text;
                ret.mChildLocalID = "";
                ret.mMessageState = 4;
            } else {
                ret.mText = getShowText();

                ret.mMessageState = dm.sendDataProcessType;
                ret.mChildServiceID = dm.id;
                ret.mChildLocalID = dm.temp_local_id;
            }
        } else {
            ret.mText = "";
            ret.mChildLocalID = "";
            ret.mMessageState = 4;
        }

        ret.mTipNum = unreadCount;
        ret.mUpdateTime = new Date(update_at);

        // 对话的一些属性做成bundle格式
        Bundle messageBundle = new Bundle();
        // The bundle carries the thread id under tid and the computed title under tne.
        messageBundle.putString("tid", this.id);
        messageBundle.putString("tne", ret.mName);
        ret.mMessageBundle = messageBundle;

        ret.mHasDetail = false;
        return ret;
    }
}
