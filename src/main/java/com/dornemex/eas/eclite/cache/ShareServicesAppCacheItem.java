/*
 * Caches two kinds of record in one ShareServicesAppCacheItem table, told apart by the type
 * column: portal apps as type 0 and pictures as type 1. Picture fields are stored in app columns
 * (pictureId in appId, pictureLink in appClientSchema, pictureDownloadUrl in imageUrl), and
 * queryPicAll reads them back from the same columns. Each query filters by one type and each clean
 * method deletes only one type, so the two sets are refreshed independently.
 */
package com.dornemex.eas.eclite.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.dornemex.eas.eclite.commons.store.Store;
import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.dornemex.eas.eclite.model.PictureModel;
import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.ui.utils.LogUtil;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.emp.net.message.mcloud.DefaultLightAppResponse;

import java.util.ArrayList;
import java.util.List;

public class ShareServicesAppCacheItem extends Store {
	/**
	 * Empty instance that exposes the table definition through getCreateSQL.
	 */
	public static final Store DUMY = new ShareServicesAppCacheItem();

	@Override
	public String getCreateSQL() {
		// The table has no primary key or unique constraint, so inserting the same appId twice
		// gives two rows.
		return "CREATE TABLE ShareServicesAppCacheItem (appId VARCHAR,appName VARCHAR,appType INTEGER,appLogo VARCHAR,appDldURL VARCHAR,webURL VARCHAR,versionUpdateTime VARCHAR,appClientSchema VARCHAR,appClientVersion VARCHAR,appNote VARCHAR,protalType INTEGER,pid VARCHAR,packageName VARCHAR,deleted VARCHAR,appClientId VARCHAR,appActionMode INTEGER,imageID VARCHAR,imageUrl VARCHAR,unreadCount INTEGER DEFAULT 0,type INTEGER DEFAULT 0)";
	}

	/**
	 * Adds one row per model with plain inserts and no lookup, so rows already stored for the same
	 * appId remain. type is not set and takes its default 0, which marks these rows as portal
	 * apps. A null or empty list writes nothing.
	 */
	public static void insertOrUpdate(List<PortalModel> portalModels) {
		if (portalModels == null || portalModels.size() == 0) {
			return;
		}
		for (PortalModel portalModel : portalModels) {
			ContentValues values = new ContentValues();
			values.put("appId", portalModel.getAppId());
			values.put("appType", portalModel.getAppType());
			values.put("appName", portalModel.getAppName());
			values.put("appLogo", portalModel.getAppLogo());
			values.put("appDldURL", portalModel.getAppDldURL());
			values.put("appClientId", portalModel.getAppClientId());
			values.put("appNote", portalModel.getAppNote());
			values.put("appClientSchema", portalModel.getAppClientSchema());
			values.put("appClientVersion", portalModel.getAppClientVersion());
			values.put("versionUpdateTime", portalModel.getVersionUpdateTime());
			values.put("webURL", portalModel.getWebURL());
			values.put("protalType", portalModel.getPortalType());
			values.put("pid", portalModel.getPid());
			values.put("appActionMode", portalModel.getAppActionMode());
			values.put("packageName", portalModel.getPackageName());
			values.put("deleted", portalModel.isDeleted());
			values.put("unreadCount", portalModel.getNotRead());
			values.put("imageID", portalModel.imageID);
			values.put("imageUrl", portalModel.imageUrl);

			StoreManager.getInstance().getDb().insert("ShareServicesAppCacheItem", "", values);
		}
	}

	/**
	 * Replaces the whole picture set. A null list changes nothing, an empty list only deletes the
	 * existing pictures, and a non-empty list deletes them and then inserts the new ones as type
	 * 1.
	 */
	public static void insertPicType(List<PictureModel> portalModels) {
		if (portalModels == null || portalModels.size() == 0) {
			if (portalModels != null && portalModels.size() == 0) {
				cleanPic();
			}
			return;
		}
		cleanPic();
		for (PictureModel portalModel : portalModels) {
			ContentValues values = new ContentValues();
			values.put("appId", portalModel.pictureId);
			values.put("pid", portalModel.picturePid);
			values.put("appName", portalModel.pictureName);
			values.put("appClientSchema", portalModel.pictureLink);
			values.put("imageUrl", portalModel.pictureDownloadUrl);
			values.put("type", 1);
			StoreManager.getInstance().getDb().insert("ShareServicesAppCacheItem", "", values);
		}
	}

	/**
	 * Sets unreadCount on the row whose appId equals the fixed id. Writing appId again leaves it
	 * unchanged because it is also the match key, and if no such row exists nothing changes.
	 */
	public static void updateTodoCount(int count) {

		String appid = "10101";
		ContentValues values = new ContentValues();
		values.put("appId", appid);
		values.put("unreadCount", count);
		StoreManager.getInstance().getDb().update("ShareServicesAppCacheItem", values, "appId=?",
				new String[] { appid });
	}
	/**
	 * Builds PortalModels from type-0 rows. A pid that StringUtils.isStickBlank does not treat as
	 * blank replaces appId, and the portal type is always set to 1 whatever protalType holds. Each
	 * model goes through DefaultLightAppResponse.makeAsynImageSupport before it is added. imageID
	 * and imageUrl are not read here. On an exception the models read so far are still returned.
	 */
	public static List<PortalModel> queryShareServiceAll() {
		List<PortalModel> portalModels = new ArrayList<PortalModel>();
		Cursor cursor = null;
		try {
			cursor = StoreManager.getInstance().getReadOnlyDb()
					.rawQuery("SELECT * FROM ShareServicesAppCacheItem where type=0", null);
			cursor.moveToFirst();
			int numRows = cursor.getCount();
			for (int i = 0; i < numRows; ++i) {
				PortalModel portalModel = new PortalModel();
				portalModel.setAppId(cursor.getString(cursor.getColumnIndex("appId")));
				portalModel.setAppType(cursor.getInt(cursor.getColumnIndex("appType")));
				portalModel.setAppName(cursor.getString(cursor.getColumnIndex("appName")));
				portalModel.setAppLogo(cursor.getString(cursor.getColumnIndex("appLogo")));
				portalModel.setAppDldURL(cursor.getString(cursor.getColumnIndex("appDldURL")));
				portalModel.setAppClientId(cursor.getInt(cursor.getColumnIndex("appClientId")));
				portalModel.setAppNote(cursor.getString(cursor.getColumnIndex("appNote")));
				portalModel.setAppClientSchema(cursor.getString(cursor.getColumnIndex("appClientSchema")));
				portalModel.setAppClientVersion(cursor.getString(cursor.getColumnIndex("appClientVersion")));
				portalModel.setVersionUpdateTime(cursor.getString(cursor.getColumnIndex("versionUpdateTime")));
				portalModel.setWebURL(cursor.getString(cursor.getColumnIndex("webURL")));
				portalModel.setAppActionMode(cursor.getInt(cursor.getColumnIndex("appActionMode")));
				portalModel.setPackageName(cursor.getString(cursor.getColumnIndex("packageName")));
				cursor.getString(cursor.getColumnIndex("deleted"));
				portalModel.setPid(cursor.getString(cursor.getColumnIndex("pid")));
				portalModel.setNotRead(cursor.getInt(cursor.getColumnIndex("unreadCount")));
				if (!StringUtils.isStickBlank(portalModel.getPid())) {
					portalModel.setAppId(portalModel.getPid());
				}
				portalModel.setPortalType(1);
				DefaultLightAppResponse.makeAsynImageSupport(portalModel);
				portalModels.add(portalModel);
				cursor.moveToNext();
			}

		} catch (Exception ex) {
			LogUtil.v("ShareServicesAppCacheItem", ex.getMessage(), ex);
		} finally {
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
				cursor = null;
			}
		}
		return portalModels;
	}

	
	/**
	 * Reads type-1 rows back into PictureModels with the same column mapping that insertPicType
	 * writes. Any exception returns the pictures read up to that point.
	 */
	public static List<PictureModel> queryPicAll() {
		List<PictureModel> portalModels = new ArrayList<PictureModel>();
		Cursor cursor = null;
		try {
			cursor = StoreManager.getInstance().getReadOnlyDb()
					.rawQuery("SELECT * FROM ShareServicesAppCacheItem where type=1", null);
			cursor.moveToFirst();
			int numRows = cursor.getCount();
			for (int i = 0; i < numRows; ++i) {
				PictureModel portalModel = new PictureModel();
				portalModel.setPictureId(cursor.getString(cursor.getColumnIndex("appId")));
				portalModel.setPicturePid(cursor.getString(cursor.getColumnIndex("pid")));
				portalModel.setPictureName(cursor.getString(cursor.getColumnIndex("appName")));
				portalModel.setPictureLink(cursor.getString(cursor.getColumnIndex("appClientSchema")));
				portalModel.setPictureDownloadUrl(cursor.getString(cursor.getColumnIndex("imageUrl")));
				portalModels.add(portalModel);
				cursor.moveToNext();
			}

		} catch (Exception ex) {
			LogUtil.v("ShareServicesAppCacheItem", ex.getMessage(), ex);
		} finally {
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
				cursor = null;
			}
		}
		return portalModels;
	}

	/**
	 * Deletes every portal-app row (type 0) and leaves the picture rows.
	 */
	public static void cleanExpired() {
		StoreManager.db().execSQL("DELETE FROM ShareServicesAppCacheItem where type=0");
	}

	/**
	 * Deletes every picture row (type 1); insertPicType calls this before it inserts the new set.
	 */
	public static void cleanPic() {
		StoreManager.db().execSQL("DELETE FROM ShareServicesAppCacheItem where type=1");
	}
}
