/*
 * Robolectric tests for the file assistant screen and the multi-picture viewer, run against
 * ReplacementServer with MelvenixConfiguration.ip pointed at it. Files are put on the server by a
 * hand-built multipart upload. MyFileActivity is then opened, and its recent-file adapter, the
 * local recent-file cache and the empty-view visibility are checked. The offline test points ip at
 * an unreachable port, and tearDown restores it.
 */
package com.melvenix.android.ui.activity;

import static com.melvenix.android.McoreTestSupport.await;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.android.dao.MyFileRecentDaoHelper;
import com.melvenix.android.domain.KdDocInfos;
import com.melvenix.android.ui.adapter.KdFileListAdatper;
import com.melvenix.client.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import ru.truba.touchgallery.TouchView.KDGalleryView;
import ru.truba.touchgallery.bean.Picture;
import server.ReplacementServer;

/** The file assistant's recent files and the picture viewer. */
@RunWith(RobolectricTestRunner.class)
public class FilesJobsTest {

    private static final String SERVER_IP = "127.0.0.1:" + ReplacementServer.PORT + "/melvenix";

    @Before
    public void setUp() {
        ReplacementServer.start();
        MelvenixConfiguration.ip = SERVER_IP;
    }

    @After
    public void tearDown() {
        // ip is static, and cachedRecentFilesShowWhenServerUnreachable changes it. Without this
        // reset, that change would carry into the next test.
        MelvenixConfiguration.ip = SERVER_IP;
    }

    /** Uploads a file the way the app does (multipart) to the workplace server. */
    private static void upload(String name, String content) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + SERVER_IP + "/multipart/upload.json").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        // The boundary is the fixed string b0. The body opens with --b0 and closes with --b0--, so
        // content must not contain that marker.
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("--b0\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name + "\"\r\n\r\n"
                    + content + "\r\n--b0--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        // Fails at once if the server did not accept the upload.
        assertEquals(HttpURLConnection.HTTP_OK, c.getResponseCode());
    }

    private static KdFileListAdatper files(MyFileActivity a) {
        ListView list = a.findViewById(R.id.myfile_recent_list);
        // The list wraps its adapter in a HeaderViewListAdapter. It is unwrapped so that item
        // indexes count files only, not header rows.
        return (KdFileListAdatper) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static MyFileActivity open() {
        return Robolectric.buildActivity(MyFileActivity.class,
                new Intent().putExtra("titleName", "文件助手")).setup().get();
    }

    /** The file assistant lists the recent files the server holds, newest first, and caches them. */
    @Test
    public void fileAssistantShowsRecentFilesFromServer() throws Exception {
        upload("plan.pdf", "pdf");
        upload("notes.txt", "text");
        MyFileActivity a = open();
        // Waits both for the displayed list and for the cache in MyFileRecentDaoHelper, so caching
        // is checked as well as display.
        await(() -> files(a).getCount() >= 2 && new MyFileRecentDaoHelper("").queryAll().size() >= 2);
        // notes.txt was uploaded second, so newest-first puts it at index 0.
        assertEquals("notes.txt", files(a).getItem(0).fileInfo.fileName);
        assertEquals("plan.pdf", files(a).getItem(1).fileInfo.fileName);
        assertEquals(View.GONE, a.findViewById(R.id.myfile_norecent_layout).getVisibility());
    }

    /** With the server out of reach the files cached last time still show. */
    @Test
    public void cachedRecentFilesShowWhenServerUnreachable() {
        KdDocInfos f = new KdDocInfos();
        f.fileID = "c1";
        f.fileName = "cached.docx";
        f.time = "0";
        // Seeds the cache under "recent" before opening, so there is something to show once the
        // fetch fails.
        new MyFileRecentDaoHelper("").saveKdFileInfos(Arrays.asList(f), "recent");
        // Nothing listens on port 1 of localhost, so the request fails and the screen has only its
        // cache.
        MelvenixConfiguration.ip = "127.0.0.1:1/melvenix";
        MyFileActivity a = open();
        // The test expects the cached row and the no-recent layout to be visible together.
        await(() -> files(a).getCount() == 1 && a.findViewById(R.id.myfile_norecent_layout).getVisibility() == View.VISIBLE);
        assertEquals("cached.docx", files(a).getItem(0).fileInfo.fileName);
    }

    /** The picture viewer opens on the picture clicked and pages through the three pictures. */
    @Test
    public void pictureViewerPagesThroughThreePictures() {
        ArrayList<Picture> pictures = new ArrayList<>();
        for (String u : new String[]{"a", "b", "c"}) {
            Picture p = new Picture();
            p.original_pic = "http://" + SERVER_IP + "/res/" + u + ".png";
            p.contentType = "image/png";
            pictures.add(p);
        }
        // CLICK_POSITION 1 counts from zero, so the viewer opens on the second of three pictures
        // and shows 2/3.
        Intent in = new Intent().putExtra(MultiImagesFrameActivity.PARAM_PICTURES, pictures)
                .putExtra(MultiImagesFrameActivity.CLICK_POSITION, 1);
        MultiImagesFrameActivity a = Robolectric.buildActivity(MultiImagesFrameActivity.class, in).setup().get();
        KDGalleryView gallery = a.findViewById(R.id.gallery);
        assertEquals("2/3", gallery.mIndifyTv.getText().toString());
        assertEquals(View.VISIBLE, gallery.mMoreVew.getVisibility());
        ViewPager pager = a.findViewById(R.id.viewer);
        for (int page : new int[]{2, 0}) {
            pager.setCurrentItem(page);
            // Idles the main looper so the page change reaches the gallery's counter before the
            // check. Pages 2 then 0 cover paging forward and back.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page, gallery.getCurrentItem());
            assertEquals((page + 1) + "/3", gallery.mIndifyTv.getText().toString());
        }
    }
}
