/*
 * Keeps the cache database's static settings and registered stores, plus one shared instance that
 * owns the open helper. initDBOpenHelper reads the settings and a copy of the store list at that
 * moment, so configuration and regStores must come first; stores registered later take effect only
 * at the next call. getDb, getReadOnlyDb and db() throw IllegalStateException until it has run.
 */
package com.dornemex.eas.eclite.commons.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dornemex.eas.eclite.ui.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The cache database: name, version and folder are set first, then the stores are registered and
 * the open helper built. A new version drops the stores' tables and creates them again (it is a cache).
 */
public class StoreManager {

    private static String dbName = "xt";
    private static int dbVersion = 1;
    /**
     * When null the bare name is used, so the file goes to the app's default database folder.
     */
    private static String dbPath;
    private static final List<Store> stores = new ArrayList<Store>();

    private static final StoreManager instance = new StoreManager();

    private SQLiteOpenHelper helper;

    public static void dbName(String name) {
        dbName = name;
    }

    public static void dbVersion(int version) {
        dbVersion = version;
    }

    public static void dbPath(String path) {
        dbPath = path;
    }

    /** Forgets the registered stores. */
    public static void clear() {
        synchronized (stores) {
            stores.clear();
        }
    }

    public static void regStores(Store... items) {
        synchronized (stores) {
            // Duplicates are kept; a store registered twice has its create SQL run twice in
            // onCreate.
            stores.addAll(Arrays.asList(items));
        }
    }

    public static List<Store> getStores() {
        synchronized (stores) {
            // Returns a copy, so callers and the helper loop over it without holding the lock.
            return new ArrayList<Store>(stores);
        }
    }

    public static StoreManager getInstance() {
        return instance;
    }

    public static SQLiteDatabase db() {
        return instance.getDb();
    }

    /** Opens (creating or upgrading) the database of the current configuration; closes one opened before. */
    public synchronized void initDBOpenHelper(Context ctx) {
        if (helper != null) {
            // Closing the old helper first lets a second call switch to another name, path or
            // version.
            helper.close();
        }
        String name = dbName;
        if (dbPath != null) {
            File dir = new File(dbPath);
            dir.mkdirs();
            // An absolute path as the name puts the file in dbPath instead of the default folder.
            name = new File(dir, dbName).getAbsolutePath();
        }
        helper = new Helper(ctx, name, dbVersion, getStores());
        // Opening now makes onCreate or onUpgrade run here rather than on the first query, so
        // failures surface from this call.
        helper.getWritableDatabase();
    }

    public synchronized SQLiteDatabase getDb() {
        if (helper == null) {
            throw new IllegalStateException("database not opened: initDBOpenHelper first");
        }
        return helper.getWritableDatabase();
    }

    public synchronized SQLiteDatabase getReadOnlyDb() {
        if (helper == null) {
            throw new IllegalStateException("database not opened: initDBOpenHelper first");
        }
        return helper.getReadableDatabase();
    }

    private static class Helper extends SQLiteOpenHelper {
        private final List<Store> stores;

        Helper(Context ctx, String name, int version, List<Store> stores) {
            super(ctx, name, null, version);
            this.stores = stores;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (Store s : stores) {
                db.execSQL(s.getCreateSQL());
                String post = s.getPostCreatSQL();
                if (post != null && post.trim().length() > 0) {
                    db.execSQL(post);
                }
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            LogUtil.i("StoreManager", "upgrade " + oldVersion + " -> " + newVersion + ": tables made anew");
            for (Store s : stores) {
                // Only tables of stores registered at init are dropped; a table whose store is no
                // longer registered stays.
                db.execSQL("DROP TABLE IF EXISTS " + s.getStoreName());
            }
            onCreate(db);
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // A lower version is handled like a higher one, dropping and recreating the tables
            // instead of SQLiteOpenHelper's default exception.
            onUpgrade(db, oldVersion, newVersion);
        }
    }
}
