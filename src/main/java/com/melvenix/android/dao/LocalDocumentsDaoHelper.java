/*
 * Keeps downloaded attachments in the local_documents table through JsonDao, with each
 * attachment's file id from idOf as its row key.
 */
package com.melvenix.android.dao;

import com.melvenix.android.domain.Attachment;

import java.util.ArrayList;
import java.util.List;

/**
 * 已下载到本地的附件（表 local_documents），按附件 id 存放
 */
public class LocalDocumentsDaoHelper extends JsonDao<Attachment> {

    static final String TABLE_NAME = "local_documents";

    public LocalDocumentsDaoHelper(String category) {
        super(category, TABLE_NAME, Attachment.class);
    }

    @Override
    protected String idOf(Attachment attachment) {
        // Attachments are told apart only by their file id.
        return attachment.getFileId();
    }

    /** 存入一个附件（同 id 的替换） */
    public void bulkInsert(Attachment attachment) {
        // Wraps the single attachment in a one-element list so it goes through the list form of
        // bulkInsert.
        List<Attachment> list = new ArrayList<Attachment>();
        list.add(attachment);
        bulkInsert(list);
    }
}
