/*
 * Declares the attachment table with one row per file and an autoincrement _id. The required msgId
 * links each attachment to its message, so a message can have several attachments.
 */
package com.dornemex.eas.eclite.cache;

import com.dornemex.eas.eclite.commons.store.Store;

/** Attachments of cached messages. */
public class MsgAttachCacheItem extends Store {

    private static final long serialVersionUID = 1L;
    public static final MsgAttachCacheItem DUMY = new MsgAttachCacheItem();

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE MsgAttachCacheItem (_id INTEGER PRIMARY KEY AUTOINCREMENT, msgId VARCHAR NOT NULL, fileId VARCHAR, fileName VARCHAR, fileExt VARCHAR, fileSize VARCHAR, localPath VARCHAR)";
    }
}
