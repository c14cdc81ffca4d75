/*
 * Shows the name, formatted size and owner of the KdDocInfos passed as "previewfile". Without that
 * extra the screen keeps its bare layout and no title is set.
 */
package com.dornemex.eas.eclite.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.melvenix.android.domain.KdDocInfos;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

/**
 * 文件预览：文件名、大小、上传人（extra previewfile，标题 titleName）
 */
public class FilePreviewActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_start_file_preview);
        KdDocInfos file = (KdDocInfos) getIntent().getSerializableExtra("previewfile");
        if (file != null) {
            String title = getIntent().getStringExtra("titleName");
            // The "titleName" extra wins; the file name is the fallback title.
            mTitleBar.setTopTitle(title != null ? title : file.fileName);
            ((TextView) findViewById(R.id.file_preview_tv_name)).setText(file.fileName);
            ((TextView) findViewById(R.id.file_preview_tv_size)).setText(StringUtils.getFileSize(String.valueOf(file.length)));
            ((TextView) findViewById(R.id.file_preview_tv_owner)).setText(file.ownerName);
        }
    }
}
