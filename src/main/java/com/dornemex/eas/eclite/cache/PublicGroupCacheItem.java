/*
 * Caches public-account conversation groups in the PublicGroupCacheItem table, using the shared
 * database that StoreManager supplies. Writers upsert a Group by groupId and also push its last
 * message to MsgCacheItem and its participants to ParticipantCacheItem, and optionally to
 * PersonCacheItem. Readers turn rows into Group objects with cursor2groups, then attach the last
 * message and participants from those other caches. Deleting a group removes its rows from this
 * table and from ParticipantCacheItem. Unread counts, last-message fields and lastUpdateTime can
 * be changed in place without rewriting the whole row.
 */
package com.dornemex.eas.eclite.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.dornemex.eas.eclite.commons.store.Store;
import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.ui.utils.LogUtil;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PublicGroupCacheItem extends Store {

	private static final long serialVersionUID = 1L;
	/**
	 * Empty instance that exposes the table's create statements through the Store overrides below.
	 */
	public static final PublicGroupCacheItem DUMY = new PublicGroupCacheItem();

	/**
	 * Maps each cursor row, in cursor order, to a Group by copying columns looked up by name.
	 * lastMsg and paticipant stay unset, and columns such as headerUrl and lastUpdateTime are not
	 * read. The cursor is always closed here, so callers must not use it afterwards. Any exception
	 * while reading makes the method return null rather than a partial list.
	 */
	private static List<Group> cursor2groups(Cursor c) {
		String groupId, groupName, lastMsgId, lastMsgSendTime, current3gol, publicId;
		String managerIds;
		int partnerType;
		int groupType, status, unreadCount;

		List<Group> groups = new LinkedList<Group>();
		try {
			int numRows = c.getCount();
			c.moveToFirst();
			for (int i = 0; i < numRows; ++i) {
				Group g = new Group();
				groupId = c.getString(c.getColumnIndex("groupId"));
				g.groupId = groupId;
				publicId = c.getString(c.getColumnIndex("publicId"));
				g.publicId = publicId;
				groupType = c.getInt(c.getColumnIndex("groupType"));
				g.groupType = groupType;
				groupName = c.getString(c.getColumnIndex("groupName"));
				g.groupName = groupName;
				status = c.getInt(c.getColumnIndex("status"));
				g.status = status;
				unreadCount = c.getInt(c.getColumnIndex("unreadCount"));
				g.unreadCount = unreadCount;
				lastMsgSendTime = c.getString(c.getColumnIndex("lastMsgSendTime"));
				g.lastMsgSendTime = lastMsgSendTime;
				current3gol = c.getString(c.getColumnIndex("current3gol"));
				g.current3gol = current3gol;
				lastMsgId = c.getString(c.getColumnIndex("lastMsgId"));
				g.lastMsgId = lastMsgId;
				managerIds = c.getString(c.getColumnIndex("managerIds"));
				g.managerIds = managerIds;

				partnerType = c.getInt(c.getColumnIndex("partnerType"));
				g.partnerType = partnerType;

				groups.add(g);
				c.moveToNext();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		} finally {
			if (null != c && !c.isClosed()) {
				c.close();
				c = null;
			}
		}
		return groups;

	}

	/**
	 * Removes the group row and every participant row with the same groupId, as two separate
	 * statements.
	 */
	public static void deleteGroup(String groupId) {
		StoreManager.db().execSQL("DELETE FROM PublicGroupCacheItem WHERE groupId=?", new Object[] { groupId });
		StoreManager.db().execSQL("DELETE FROM ParticipantCacheItem WHERE groupId=?", new Object[] { groupId });
	}

	/**
	 * Returns null when no row matches or the query throws. Exceptions are swallowed without
	 * logging, unlike getUpdateLastUpdateTime.
	 */
	public static String getGroupLastUpdateTime(String groupId) {
		String time = null;
		Cursor cursor = null;
		try {
			cursor = StoreManager.db().rawQuery("SELECT lastUpdateTime FROM PublicGroupCacheItem WHERE groupId=?",
					new String[] { groupId });
			if (cursor.moveToFirst()) {
				time = cursor.getString(cursor.getColumnIndex("lastUpdateTime"));
			}
		} catch (Exception ex) {
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
				cursor = null;
			}
		}
		return time;
	}

	/**
	 * Counts groups across all public accounts that have unread messages, excluding the given
	 * group. For example, with unreadCount values 2, 0 and 5, where the 5 belongs to groupId, the
	 * result is 1. count(1) always yields one row, and the method returns 0 if the query fails.
	 */
	public static int getUnreadGroupCount(String groupId) {
        int rtn =0;
		Cursor cursor = null;
		try {
			cursor = StoreManager.db().rawQuery("SELECT count(1) c FROM PublicGroupCacheItem WHERE unreadCount>0 and groupId<>?", new String[]{groupId});
			cursor.moveToFirst();
			int numRows = cursor.getCount();
			if (numRows > 0) {
				rtn = cursor.getInt(cursor.getColumnIndex("c"));
				cursor.moveToNext();
			}
		} catch (Exception ex) {
			LogUtil.v("PublicGroupCacheItem", "groupid:" + groupId, ex);
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
                cursor = null;
            }
        }
        return rtn;

	}

	/**
	 * Reads the same column as getGroupLastUpdateTime but returns "" instead of null when nothing
	 * is found. It takes the value only when exactly one row matches, so duplicate groupId rows
	 * also give "".
	 */
	public static String getUpdateLastUpdateTime(String groupId) {
		String rtn = "";
		Cursor cursor = null;
		try {
			cursor = StoreManager.getInstance().getDb()
					.query("PublicGroupCacheItem", new String[] { "lastUpdateTime" }, "groupId=?",
							new String[] { groupId }, null, null, null);
			cursor.moveToFirst();
			int numRows = cursor.getCount();
			if (numRows == 1) {
				int cindex = cursor.getColumnIndex("lastUpdateTime");
				rtn = cursor.getString(cindex);
			}
		} catch (Exception ex) {
			LogUtil.v("PublicGroupCacheItem", ex.getMessage(), ex);
		} finally {
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
				cursor = null;
			}
		}
		return rtn;
	}

	/**
	 * Upserts by groupId: it tries an UPDATE first and inserts only when no row matched, adding
	 * groupId to the values just for that insert. The publicId argument is stored instead of
	 * anything carried by the Group. Without a lastMsg, lastMsgId is set to "" while
	 * lastMsgSendTime keeps its stored value, so loadGroups still orders the group by its old
	 * time. managerIds and partnerType are not written here.
	 */
	public static void insertOrUpdate(String publicId,final Group group, boolean isCachePerson) {
		ContentValues values = new ContentValues();
		values.put("publicId", publicId);
		values.put("groupName", group.groupName);
		values.put("current3gol", group.current3gol);
		values.put("unreadCount", group.unreadCount);
		values.put("groupType", group.groupType);
		values.put("status", group.status);
		if (null != group.lastMsg)
			values.put("lastMsgId", group.lastMsg.msgId);
		else
			values.put("lastMsgId", "");
		values.put("groupType", group.groupType);
		if (null != group.lastMsg)
			values.put("lastMsgSendTime", group.lastMsg.sendTime);
		int updatedCount = StoreManager.getInstance().getDb()
				.update("PublicGroupCacheItem", values, "groupId=?", new String[] { group.groupId });
		if (0 == updatedCount) {
			values.put("groupId", group.groupId);
			StoreManager.getInstance().getDb().insert("PublicGroupCacheItem", "", values);
		}
		// The last message is stored separately and linked through lastMsgId. Participants are
		// replaced through ParticipantCacheItem whether or not person details are also cached.
		if (null != group.lastMsg) {
			MsgCacheItem.insertOrUpdate(group.groupId, group.lastMsg);
		}
		ParticipantCacheItem.updateGroupParticipant(group.groupId, group.paticipant);

		// group.paticipant存放的是一个集合的personDetail
		if (isCachePerson) {
			PersonCacheItem.insertOrUpdate(group.paticipant);
		}
	}

	/**
	 * Loads one group by id, then attaches its last message (only when lastMsgId is non-blank) and
	 * its participants, with one lookup each. Returns null when no row matches.
	 */
	public static Group loadGroup(String groupId) {
		Group group;
		Cursor c = StoreManager.db().rawQuery("SELECT * FROM PublicGroupCacheItem WHERE groupId=?",
				new String[] { groupId });
		List<Group> groups = cursor2groups(c);
		if (groups.isEmpty()) {
			group = null;
		} else {
			group = groups.get(0);
			if (!StringUtils.isBlank(group.lastMsgId))
				group.lastMsg = MsgCacheItem.loadMsg(group.lastMsgId);
			group.paticipant = GroupCacheItem.loadPaticipant(group.groupId);
		}
		return group;
	}

	/**
	 * Loads every group of a public account, newest last message first, and batches the follow-up
	 * lookups. It collects all lastMsgIds and groupIds, fetches participant ids for all groups in
	 * one call, then fetches messages and person details in two bulk calls. It then joins them
	 * back onto each group by key.
	 */
	public static List<Group> loadGroups(String publicId) {
		long begin = System.currentTimeMillis();
		List<Group> groups = new LinkedList<Group>();
		Cursor c = StoreManager.db().rawQuery(
				"SELECT * FROM PublicGroupCacheItem where publicId=? ORDER BY lastMsgSendTime DESC",
				new String[] { publicId });
		groups = cursor2groups(c);
		List<String> msgids = new LinkedList<String>();
		List<String> groupIds = new LinkedList<String>();
		Set<String> personIds = new HashSet<String>();
		for (Group g : groups) {
			if (!StringUtils.isBlank(g.lastMsgId))
				msgids.add(g.lastMsgId);
			groupIds.add(g.groupId);
		}
		Map<String, List<String>> gp = GroupCacheItem.loadPaticipantIds(groupIds);
		for (List<String> id : gp.values()) {
			personIds.addAll(id);
		}
		Map<String, RecMessageItem> rmi = MsgCacheItem.loadMsg(msgids);
		Map<String, PersonDetail> persons = GroupCacheItem.loadPaticipant(personIds);
		// A message id missing from rmi leaves lastMsg null. A participant id with no cached
		// person is logged and skipped, so paticipant can be shorter than the stored id list.
		for (Group g : groups) {
			if (!StringUtils.isBlank(g.lastMsgId))
				g.lastMsg = rmi.get(g.lastMsgId);
			g.paticipant = new LinkedList<PersonDetail>();
			List<String> ids = gp.get(g.groupId);
			for (String id : ids) {
				PersonDetail person = persons.get(id);
				if (null == person) {
					LogUtil.d("Group loadPersonDetail", id + " not exists!");
					continue;
				}
				g.paticipant.add(person);
			}
		}
		LogUtil.d("Group loadGroups", "size:" + groups.size() + "   cost:" + (System.currentTimeMillis() - begin));
		return groups;
	}

	/**
	 * Builds the SET clause step by step, so a blank lastMessageId or lastMessageSendTime leaves
	 * that column unchanged, while unreadCount is always written. Parameters are appended in
	 * placeholder order, with groupId last for the WHERE. Example: id "m1" and a blank time give
	 * "unreadCount=?,lastMsgId=?" with params [unreadCount, "m1", groupId].
	 */
	public static void updateGroupUnreadCount(String groupId, int unreadCount, String lastMessageId,
			String lastMessageSendTime) {
		String s1 = "unreadCount=?";
		List<Object> param = new ArrayList<Object>();
		param.add(unreadCount);
		if (!StringUtils.isBlank(lastMessageId)) {
			s1 += ",lastMsgId=?";
			param.add(lastMessageId);
		}
		if (!StringUtils.isBlank(lastMessageSendTime)) {
			s1 += ",lastMsgSendTime=?";
			param.add(lastMessageSendTime);
		}
		param.add(groupId);
		StoreManager.db().execSQL("UPDATE PublicGroupCacheItem SET " + s1 + " WHERE groupId=?",
				param.toArray(new Object[param.size()]));
	}

	/**
	 * Plain update: if no row exists for groupId, nothing is written and no row is created.
	 */
	public static void updateLastUpdateTime(String groupId, String lastUpdateTime) {
		ContentValues values = new ContentValues();
		values.put("lastUpdateTime", lastUpdateTime);
		StoreManager.getInstance().getDb().update("PublicGroupCacheItem", values, "groupId=?", new String[] { groupId });
	}

	@Override
	public String getCreateSQL() {
		// Only some of these columns are read or written by this class; the others keep their
		// defaults.
		String sql = "CREATE TABLE PublicGroupCacheItem (_id INTEGER PRIMARY KEY AUTOINCREMENT, groupId VARCHAR NOT NULL ,publicId VARCHAR,groupType INTEGER NOT NULL  DEFAULT 1, groupName VARCHAR, headerUrl VARCHAR, unreadCount INTEGER NOT NULL  DEFAULT 0, unreadVdCount INTEGER NOT NULL  DEFAULT 0, status INTEGER NOT NULL  DEFAULT 0, lastMsgId VARCHAR,lastMsgContent VARCHAR,lastMsgSendTime VARCHAR,lastUpdateTime VARCHAR,tag VARCHAR,manager INTEGER NOT NULL  DEFAULT 0,subTag VARCHAR,fold INTEGER NOT NULL  DEFAULT 0, menu VARCHAR,delFlag VARCHAR DEFAULT 0, paticipantCache VARCHAR,lastChangedTime VARCHAR, draftContent VARCHAR, notifyDesc VARCHAR, mCallOrganizer VARCHAR, channelId INTEGER, mcallCreator VARCHAR, micDisable INTEGER NOT NULL DEFAULT 0, mCallStartTime INTEGER DEFAULT 0, mCallStatus INTEGER DEFAULT 0, notifyType INTEGER, mentionUnreadCount INTEGER, stickFlag INTEGER DEFAULT 0, managerIds VARCHAR, partnerType INTEGER DEFAULT 0, current3gol VARCHAR)";
		return sql;
	}

	@Override
	public String getPostCreatSQL() {
		// The index matches the publicId filter and the lastMsgSendTime DESC ordering used by
		// loadGroups.
		String sql = "CREATE INDEX PublicGroupCacheItemPID ON PublicGroupCacheItem(publicId, lastMsgSendTime desc);";
		return sql;
	}
}
