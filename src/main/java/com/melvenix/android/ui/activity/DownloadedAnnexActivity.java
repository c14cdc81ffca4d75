/*
 * Lists downloaded attachments from the local documents store and opens the one that is tapped.
 * onCreate keeps only records whose local path still names an existing file. It fills two lists,
 * attachments and names, in the same order, so a row position indexes both.
 */
package com.melvenix.android.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melvenix.android.dao.LocalDocumentsDaoHelper;
import com.melvenix.android.domain.Attachment;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.FileOpenUtils;
import com.melvenix.client.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 已下载的附件（本地文档中文件还在的），点一行打开
 */
public class DownloadedAnnexActivity extends SwipeBackActivity {

    /**
     * Kept in the same order as the adapter's names, so a click position maps straight to its
     * attachment.
     */
    private final List<Attachment> attachments = new ArrayList<Attachment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_timeline_more_attachments);
        mTitleBar.setTopTitle(getString(R.string.downloaded_file));
        List<String> names = new ArrayList<String>();
        for (Attachment a : new LocalDocumentsDaoHelper("").queryAll()) {
            // Records whose file was deleted, or that never got a local path, are skipped rather
            // than shown.
            if (a.getLocalPath() != null && new File(a.getLocalPath()).isFile()) {
                attachments.add(a);
                names.add(a.getFileName());
            }
        }
        ListView list = (ListView) findViewById(R.id.list_timeline_annex);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is valid here because each shown row was added to both lists
                // together.
                Attachment a = attachments.get(position);
                new FileOpenUtils().openFile(a.getFileName(), new File(a.getLocalPath()), DownloadedAnnexActivity.this, null);
            }
        });
    }
}
