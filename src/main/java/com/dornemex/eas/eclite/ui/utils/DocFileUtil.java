/*
 * Helpers for files in the document library. One finds a downloaded copy in the attachment folder.
 * The other adds a file to the user's favourites through a request run by TaskManager and reports
 * the outcome in a short message.
 */
package com.dornemex.eas.eclite.ui.utils;

import android.app.Activity;

import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.android.domain.KdDirOrFile;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.android.util.FileUtils;
import com.dornemex.eas.eclite.message.openserver.MyFileRequest;
import com.dornemex.eas.eclite.message.openserver.MyFileResponse;

import org.json.JSONException;

import java.io.File;

/**
 * 文档库文件的本地副本与收藏
 */
public class DocFileUtil {

    /** 已下载到本地（附件目录下的 “文件id.扩展名”）时为其路径，否则 null */
    public static String checkFileExisted(KdDirOrFile item) {
        if (item == null || item.fileInfo == null || item.fileInfo.fileID == null) {
            return null;
        }
        String name = item.fileInfo.fileID;
        if (!StringUtils.isBlank(item.fileInfo.fileExt)) {
            name += "." + item.fileInfo.fileExt;
        }
        // For example, id "f1" with extension "pdf" gives "f1.pdf" in ATTACHMENT_PATH, and a blank
        // extension gives plain "f1". A directory with that name does not count.
        File file = new File(FileUtils.ATTACHMENT_PATH, name);
        return file.isFile() ? file.getAbsolutePath() : null;
    }

    /** 把文档库里的文件 fileId 加入我的收藏，结果以提示告知 */
    public static void collectionFile(String fileId, final Activity activity) throws JSONException {
        // The request targets /docrest/doc/user/favorite on the configured server address.
        final MyFileRequest request = new MyFileRequest(MelvenixConfiguration.ip, "/docrest/doc/user/favorite");
        request.setFileId(fileId);
        TaskManager.runInConcurrentTaskManager(null, new TaskManager.TaskRunnable<Object>() {
            MyFileResponse resp;

            @Override
            public void run(Object data) throws AbsException {
                // resp is set here and read in success, so success relies on run having finished
                // without throwing.
                resp = ActivityIntentTools.operationFile(activity, request);
            }

            @Override
            public void success(Object data) {
                // A reply that is not OK gives the failure text, the same as a thrown exception
                // does.
                T.showShort(activity, resp.isOk() ? "收藏成功" : "收藏失败");
            }

            @Override
            public void fail(Object data, AbsException exception) {
                T.showShort(activity, "收藏失败");
            }
        });
    }
}
