/*
 * Downloads one attachment, given as the "attachment" extra, into the attachment directory,
 * records it in the local documents store and then opens it. onCreate builds the target file name
 * from the file id and the extension of the display name, then download hands the transfer to a
 * task runner. In the task, run streams the server copy into a ".part" file and renames it onto
 * the target; success or fail then update the status text. The target path only receives a
 * complete copy, because partial data stays in the ".part" file, which is deleted on any error.
 */
package com.melvenix.android.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.melvenix.android.dao.LocalDocumentsDaoHelper;
import com.melvenix.android.domain.Attachment;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.FileOpenUtils;
import com.melvenix.android.util.FileUtils;
import com.melvenix.client.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载一个附件（extra attachment）到附件目录的 “文件id.扩展名”，记入本地文档后打开它
 */
public class DownloadAttachmentActivity extends SwipeBackActivity {

    /**
     * Set from the intent in onCreate, and read again by the task callbacks.
     */
    private Attachment attachment;
    /**
     * Final location of the download, computed once in onCreate before download starts.
     */
    private File target;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_download_attachment);
        attachment = getIntent().getParcelableExtra("attachment");
        // Without an attachment there is nothing to fetch, so the screen closes before any view is
        // bound to it.
        if (attachment == null) {
            finish();
            return;
        }
        mTitleBar.setTopTitle(attachment.getFileName());
        ((TextView) findViewById(R.id.download_attachment_name)).setText(attachment.getFileName());
        String name = attachment.getFileName();
        // The name is the file id plus the display name's extension, dot included. For id "abc"
        // and name "report.v2.pdf" this gives "abc.pdf"; a name without a dot, or a null name,
        // gives just "abc".
        target = new File(FileUtils.ATTACHMENT_PATH, attachment.getFileId()
                + (name != null && name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : ""));
        download();
    }

    private void download() {
        final TextView state = (TextView) findViewById(R.id.download_attachment_state);
        state.setText(R.string.downloading_attachment);
        TaskManager.runInConcurrentTaskManager(null, new TaskManager.TaskRunnable<Object>() {
            @Override
            public void run(Object data) throws AbsException {
                // Bytes go to a sibling ".part" file first, so an interrupted transfer never
                // leaves a truncated file at the target path.
                File part = new File(target.getPath() + ".part");
                try {
                    // Creates the attachment directory if it is missing. The result is ignored; if
                    // the directory cannot be made, the failure shows up when the output stream
                    // opens.
                    target.getParentFile().mkdirs();
                    // The URL is built by ImageLoaderUtils from the file id with the "original"
                    // argument.
                    HttpURLConnection conn = (HttpURLConnection) new URL(
                            ImageLoaderUtils.getDocumentPicUrl(attachment.getFileId(), "original")).openConnection();
                    try {
                        // Any status other than 200 fails before a byte is written, so an error
                        // body is never saved as the file.
                        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                            throw new AbsException("HTTP " + conn.getResponseCode());
                        }
                        InputStream in = conn.getInputStream();
                        try {
                            OutputStream out = new FileOutputStream(part);
                            try {
                                byte[] buf = new byte[8192];
                                // Copies in 8 KB chunks until read returns -1 at the end of the
                                // stream.
                                for (int n; (n = in.read(buf)) > 0; ) {
                                    out.write(buf, 0, n);
                                }
                            } finally {
                                out.close();
                            }
                        } finally {
                            in.close();
                        }
                    } finally {
                        // Releases the connection whether the copy succeeded or threw.
                        conn.disconnect();
                    }
                    // renameTo reports failure by returning false rather than throwing. The
                    // failure is turned into an exception here so it reaches the cleanup below.
                    if (!part.renameTo(target)) {
                        throw new AbsException("rename failed");
                    }
                } catch (AbsException e) {
                    // AbsExceptions are rethrown unchanged after the partial file is removed.
                    part.delete();
                    throw e;
                } catch (Exception e) {
                    // Any other failure, such as an IO error or a malformed URL, is wrapped so the
                    // task runner sees an AbsException and calls fail.
                    part.delete();
                    throw new AbsException(e.getMessage());
                }
                // Only reached after a successful rename, so the stored local path points at a
                // complete file.
                attachment.setLocalPath(target.getAbsolutePath());
                // Stores the record that the downloaded-files screen later lists.
                new LocalDocumentsDaoHelper("").bulkInsert(attachment);
            }

            @Override
            public void success(Object data) {
                state.setText(R.string.downloaded_attachment);
                // Hands the saved file and its display name to FileOpenUtils, then closes this
                // screen.
                new FileOpenUtils().openFile(attachment.getFileName(), target, DownloadAttachmentActivity.this, null);
                finish();
            }

            @Override
            public void fail(Object data, AbsException exception) {
                // The screen stays open showing the failure; run has already removed the partial
                // file.
                state.setText(R.string.download_attachment_failed);
            }
        });
    }
}
