package com.dalrivia.phonelive.storage;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.yuntongxun.plugin.common.YHCApplicationContext;

/**
 * The local chat store: one table of messages, one of conversations (sessions).
 */
class IMDbHelper extends SQLiteOpenHelper {

    static final String TABLE_MESSAGE = "im_message";
    static final String TABLE_SESSION = "im_session";

    private static IMDbHelper sInstance;

    private IMDbHelper() {
        super(YHCApplicationContext.getContext(), "ytx_im.db", null, 1);
    }

    static synchronized SQLiteDatabase db() {
        if (sInstance == null) {
            sInstance = new IMDbHelper();
        }
        return sInstance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_MESSAGE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, msgid TEXT, sid TEXT,"
                + " type TEXT, direction INTEGER, sender TEXT, receiver TEXT, nickname TEXT, userdata TEXT,"
                + " text TEXT, local_url TEXT, remote_url TEXT, is_read INTEGER, server_time INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_SESSION + " (id INTEGER PRIMARY KEY AUTOINCREMENT, sid TEXT UNIQUE,"
                + " name TEXT, avatar TEXT, last_msg TEXT, last_time INTEGER, unread INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
