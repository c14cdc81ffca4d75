/*
 * Resolves content URIs under AUTHORITY to the backing table name and MIME type for seven cache
 * stores. The static block registers each path segment with an integer code in the inherited
 * sUriMatcher. matchTable and getType both switch on that code, so a path must be registered there
 * and have a case in both methods to be served. Table names come from the store name of each cache
 * item's DUMY instance rather than from constants here.
 */
package com.melvenix.android.dao;

import android.net.Uri;

import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.cache.GroupCacheItem2;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.cache.ParticipantCacheItem;
import com.dornemex.eas.eclite.cache.PersonCacheItem;
import com.dornemex.eas.eclite.cache.PublicGroupCacheItem;
import com.dornemex.eas.eclite.cache.TagCacheItem;

public class XTMelvenixProvider extends XTBaseProvider {
	private static final String TAG = "MelvenixProvider";

	public static final String PATH_XT_MESSAGE = "/xt_message";

	public static final String PATH_XT_MESSAGE2 = "/xt_message2";

	public static final String PATH_XT_TAG = "/xt_tag";

	public static final String PATH_XT_MSG_CACHE = "/xt_msg_cache";

	public static final String PATH_XT_PARTICIPANT = "/xt_participant";

	public static final String PATH_XT_PERSON = "/xt_person";

	public static final String PATH_XT_PUBLIC_GROUP = "/xt_public_group";

	public static final String PATH_XT_PUBLIC_GROUP2 = "/xt_public_group2";

	public static final String PATH_XT_TODO_NOTICE = "/xt_todo_notice";

	/**
	 * Built once at class load by joining the content scheme, AUTHORITY and a path constant, for
	 * example AUTHORITY followed by /xt_todo_notice. The other URIs here are built the same way.
	 */
	public static final Uri XT_TODO_NOTICE_CONTENT_URI = Uri.parse("content://" + AUTHORITY + PATH_XT_TODO_NOTICE);

	/**
	 * The vnd.android.cursor.dir prefix marks these types as a directory of rows rather than a
	 * single item, following Android's content-type convention.
	 */
	public static final String XT_MESSAGE_CONTENT_TYPE = "vnd.android.cursor.dir/vnd.melvenix.xt_message";

	public static final String XT_MESSAGE_CONTENT_TYPE2 = "vnd.android.cursor.dir/vnd.melvenix.xt_message2";

	public static final Uri XT_MESSAGE_CONTENT_URI = Uri.parse("content://" + AUTHORITY + PATH_XT_MESSAGE);

	public static final Uri XT_MESSAGE_CONTENT_URI2 = Uri.parse("content://" + AUTHORITY + PATH_XT_MESSAGE2);

	public static final String XT_TAG_CONTENT_TYPE = "vnd.android.cursor.dir/vnd.melvenix.xt_tag";

	public static final Uri XT_TAG_CONTENT_URI = Uri.parse("content://" + AUTHORITY + PATH_XT_TAG);

	public static final String XT_MSG_CACHE_CONTENT_TYPE = "vnd.android.cursor.dir/vnd.melvenix.xt_msg_cache";

	public static final Uri XT_MSG_CACHE_CONTENT_URI = Uri.parse("content://" + AUTHORITY + PATH_XT_MSG_CACHE);

	public static final String XT_PARTICIPANT_CONTENT_TYPE = "vnd.android.cursor.dir/vnd.melvenix.xt_participant";

	public static final Uri XT_PARTICIPANT_CONTENT_URI = Uri.parse("content://" + AUTHORITY + PATH_XT_PARTICIPANT);

	public static final String XT_PERSON_CONTENT_TYPE = "vnd.android.cursor.dir/vnd.melvenix.xt_person";

	public static final Uri XT_PERSON_CONTENT_URI = Uri.parse("content://" + AUTHORITY + PATH_XT_PERSON);

	public static final String XT_PUBLIC_GROUP_CONTENT_TYPE = "vnd.android.cursor.dir/vnd.melvenix.xt_public_group";

	public static final Uri XT_PUBLIC_GROUP_CONTENT_URI = Uri.parse("content://" + AUTHORITY + PATH_XT_PUBLIC_GROUP);

	public static final Uri XT_PUBLIC_GROUP_CONTENT_URI2 = Uri.parse("content://" + AUTHORITY + PATH_XT_PUBLIC_GROUP2);

	private static final int XT_TODO_NOTICE = 18;

	/**
	 * The codes must differ from each other so that sUriMatcher.match yields one switch case per
	 * registered path.
	 */
	private static final int XT_MESSAGE = 13;

	private static final int XT_MESSAGE2 = 20;

	private static final int XT_TAG = 19;

	private static final int XT_MSG_CACHE = 14;

	private static final int XT_PARTICIPANT = 15;

	private static final int XT_PERSON = 16;

	private static final int XT_PUBLIC_GROUP = 17;

	static {
		// Paths are registered without the leading slash that the PATH_ constants carry.
		addURI("xt_message", XT_MESSAGE);
		addURI("xt_message2", XT_MESSAGE2);
		addURI("xt_msg_cache", XT_MSG_CACHE);
		addURI("xt_participant", XT_PARTICIPANT);
		addURI("xt_person", XT_PERSON);
		addURI("xt_public_group", XT_PUBLIC_GROUP);
		addURI("xt_tag", XT_TAG);
	}

	@Override
	protected String matchTable(Uri uri) {
		String table;

		switch (sUriMatcher.match(uri)) {

			case XT_MESSAGE:
				table = GroupCacheItem.DUMY.getStoreName();
				break;
			case XT_MESSAGE2:
				table = GroupCacheItem2.DUMY.getStoreName();
				break;
			case XT_MSG_CACHE:
				table = MsgCacheItem.DUMY.getStoreName();
				break;
			case XT_PARTICIPANT:
				table = ParticipantCacheItem.DUMY.getStoreName();
				break;
			case XT_PERSON:
				table = PersonCacheItem.DUMY.getStoreName();
				break;
			case XT_PUBLIC_GROUP:
				table = PublicGroupCacheItem.DUMY.getStoreName();
				break;
			case XT_TAG:
				table = TagCacheItem.DUMY.getStoreName();
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return table;
	}

	@Override
	public String getType(Uri uri) {
		String s;
		// Mirrors matchTable case by case, so each registered path gets the content type of the
		// same name, and xt_message2 gets the second message type. Unknown URIs throw.
		switch (sUriMatcher.match(uri)) {

			case XT_MESSAGE:
				s = XT_MESSAGE_CONTENT_TYPE;
				break;
			case XT_MESSAGE2:
				s = XT_MESSAGE_CONTENT_TYPE2;
				break;
			case XT_MSG_CACHE:
				s = XT_MSG_CACHE_CONTENT_TYPE;
				break;
			case XT_PARTICIPANT:
				s = XT_PARTICIPANT_CONTENT_TYPE;
				break;
			case XT_PERSON:
				s = XT_PERSON_CONTENT_TYPE;
				break;
			case XT_PUBLIC_GROUP:
				s = XT_PUBLIC_GROUP_CONTENT_TYPE;
				break;
			case XT_TAG:
				s = XT_TAG_CONTENT_TYPE;
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return s;
	}

}
