/*
 * Exposes tables of the database held by StoreManager through a ContentProvider under one
 * authority; a subclass registers its paths with addURI and maps each incoming Uri to a table name
 * in matchTable. Queries run on the read-only database and register the Uri for change notices,
 * while inserts, updates and deletes run on the writable database and then notify observers of
 * that same Uri.
 */
package com.melvenix.android.dao;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.dornemex.eas.eclite.commons.store.StoreManager;

/**
 * 讯通缓存表（xt 库）的 ContentProvider：子类登记路径并把 Uri 对应到表名
 */
public abstract class XTBaseProvider extends ContentProvider {

    public static final String AUTHORITY = "com.melvenix.client.xtprovider";

    /**
     * Static, so the paths added by any subclass all land in this one shared matcher.
     */
    protected static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    protected static void addURI(String path, int code) {
        sUriMatcher.addURI(AUTHORITY, path, code);
    }

    /** Uri 对应的表名；不认识的 Uri 抛 IllegalArgumentException */
    protected abstract String matchTable(Uri uri);

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = matchTable(uri);
        Cursor c = StoreManager.getInstance().getReadOnlyDb()
                .query(table, projection, selection, selectionArgs, null, null, sortOrder);
        if (getContext() != null) {
            // Lets a loader or observer holding this cursor hear the notifyChange calls made by
            // the write methods below.
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = StoreManager.getInstance().getDb().insert(matchTable(uri), null, values);
        notifyChange(uri);
        // SQLiteDatabase.insert returns -1 on failure, which gives null here; a new row id of 12
        // appends the segment 12 to the given Uri.
        return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int n = StoreManager.getInstance().getDb().update(matchTable(uri), values, selection, selectionArgs);
        notifyChange(uri);
        return n;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int n = StoreManager.getInstance().getDb().delete(matchTable(uri), selection, selectionArgs);
        notifyChange(uri);
        return n;
    }

    private void notifyChange(Uri uri) {
        if (getContext() != null) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }
}
