/*
 * Attachment list adapter whose delete callback removes the row at the reported position and
 * refreshes the list.
 */
package com.melvenix.android.ui.adapter;

import android.content.Context;

import com.melvenix.android.domain.KdDirOrFile;

import java.util.List;

/**
 * 文件列表适配器：附件列表的行与勾选，确认删除的行从列表里去掉
 */
public class KdFileListAdatper extends AccessoryListAdatper {

    public KdFileListAdatper(Context context, List<KdDirOrFile> dirOrFiles, boolean isShowCheck) {
        // The callback has to exist before super runs but can only learn the adapter afterwards,
        // so the private constructor links the two once super returns.
        this(context, dirOrFiles, isShowCheck, new RemoveRow());
    }

    private KdFileListAdatper(Context context, List<KdDirOrFile> dirOrFiles, boolean isShowCheck, RemoveRow removeRow) {
        super(context, dirOrFiles, isShowCheck, removeRow);
        removeRow.adapter = this;
    }

    private static class RemoveRow implements SendSelectPosition {
        KdFileListAdatper adapter;

        @Override
        public void sendPosition(int position) {
            // The position must index dirOrFiles; the items after it shift down by one.
            adapter.dirOrFiles.remove(position);
            adapter.notifyDataSetChanged();
        }
    }
}
