/*
 * Opens the app's own SQLite database through one shared SQLiteOpenHelper, with one KDSQLiteTable
 * for each name in TABLES. getDBHelper rebuilds the helper whenever the application context
 * differs from the one it was built with. The DAOs here hold DBLock while they write.
 */
package com.melvenix.android.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.data.database.KDSQLiteTable;

/**
 * 应用自己的数据库 melvenix.db：各 DAO 的缓存表（都是 id/network/category/json 四列）
 */
public class MelvenixDbBuilder {

    /** 写库时持有的锁 */
    public static final Object DBLock = new Object();

    public static final String DB_NAME = "melvenix.db";
    public static final int DB_VERSION = 1;

    /** 各 DAO 的表名 */
    static final String[] TABLES = {"clockinparam", "xt_app_choose", "xt_app_recommend", "sign", "sign_offline",
            "myfile_recent", "local_documents"};

    private static MelvenixDBHelper sHelper;
    private static Context sContext;

    /** 每个 Application（进程）一个 helper */
    public static synchronized MelvenixDBHelper getDBHelper() {
        // The contexts are compared by reference, so a different context object from
        // MelvenixApplication produces a new helper tied to that context.
        if (sHelper == null || sContext != MelvenixApplication.getContext()) {
            sContext = MelvenixApplication.getContext();
            sHelper = new MelvenixDBHelper(sContext);
        }
        return sHelper;
    }

    public static class MelvenixDBHelper extends SQLiteOpenHelper {

        public MelvenixDBHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (String t : TABLES) {
                new KDSQLiteTable(t).create(db);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // An upgrade drops every table in TABLES and then recreates them, so all cached rows
            // are lost. A new table only exists if its name is in TABLES.
            for (String t : TABLES) {
                new KDSQLiteTable(t).delete(db);
            }
            onCreate(db);
        }
    }
}
