/*
 * Robolectric tests that drive real screens against a local replacement server and check where
 * each screen leads. setUp starts the server and registers the application context before every
 * test, and login() builds a fully set-up sign-in screen for the two tests that begin there. Each
 * test feeds input through views and uses the shared await helper to pump the main looper until an
 * asynchronous result shows. It then reads started intents, result codes and result intents from
 * the activity shadows. The chat search seeds the message cache directly, while the unbind and
 * file tests depend on state the server holds: a device recorded at sign-in, or a file uploaded
 * over HTTP.
 */
package com.melvenix.android.ui.activity;

import static com.melvenix.android.McoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.ui.ChatActivity;
import com.dornemex.eas.eclite.ui.EContactApplication;
import com.dornemex.eas.eclite.ui.login.ECLoginActivity;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.melvenix.android.domain.KdDirOrFile;
import com.melvenix.android.ui.adapter.KdFileListAdatper;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.client.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import server.OpenServer;
import server.ReplacementServer;

/** Chat search, unbinding the device, picking a file, registration from the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest {

    @Before
    public void setUp() {
        // Runs before each test, so every test can reach the server through
        // ReplacementServer.baseUrl().
        ReplacementServer.start();
        AndroidUtils.regAppContext(RuntimeEnvironment.getApplication());
    }

    private static ECLoginActivity login() {
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out and respond to clicks at once.
        return Robolectric.buildActivity(ECLoginActivity.class).setup().get();
    }

    @Test
    public void signInScreenOffersRegistration() {
        ECLoginActivity l = login();
        // getNextStartedActivity pops the intent the click started, so calling it a second time
        // would return the next one or null.
        l.getTitleBar().getTopRightBtn().performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(l).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Builds a message with only its id, content and sendTime set and writes it into the local
     * message cache under the given group id.
     */
    private static void msg(String id, String group, String text, String time) {
        RecMessageItem m = new RecMessageItem();
        m.msgId = id;
        m.content = text;
        m.sendTime = time;
        MsgCacheItem.insertOrUpdate(group, m);
    }

    @Test
    public void searchAChatsMessagesAndPickOne() {
        // The database has to exist before msg() writes to the cache.
        EContactApplication.initDB(RuntimeEnvironment.getApplication());
        // The keyword typed later occurs in m1, m2 and m4, but m4 belongs to g2, so a count of two
        // shows that the search stays inside the chat's own group.
        msg("m1", "g1", "明天开会", "1");
        msg("m2", "g1", "会议室改了", "2");
        msg("m3", "g1", "吃饭", "3");
        msg("m4", "g2", "开会", "4");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("groupId", "g1").putExtra("title", "项目群")).setup().get();
        chat.getTitleBar().getTopRightBtn().performClick();
        // The search screen is opened for a result, and this intent is kept so the picked message
        // can be handed back to the chat through receiveResult.
        Intent in = shadowOf(chat).getNextStartedActivityForResult().intent;
        SearchConversationInputActivity s = Robolectric.buildActivity(SearchConversationInputActivity.class, in).setup().get();
        ((TextView) s.findViewById(R.id.txtSearchedit)).setText("会");
        s.findViewById(R.id.searchBtn).performClick();
        ListView list = s.findViewById(R.id.listview);
        // Footer views are left out of the count, so exactly the two matching g1 messages must be
        // listed.
        await(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 2);
        // Row 0 holds m2 (sendTime "2") rather than m1 (sendTime "1"), and clicking its content
        // ends the search with m2's id in extra_messageid.
        list.getAdapter().getView(0, null, list).findViewById(R.id.xt_message_content).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        Intent picked = shadowOf(s).getResultIntent();
        assertEquals("m2", picked.getStringExtra("extra_messageid"));
        // Delivers the search result to the chat as if it had come back from the search screen,
        // after which the chat's list must have position 1 selected.
        shadowOf(chat).receiveResult(in, Activity.RESULT_OK, picked);
        assertEquals(1, ((ListView) chat.findViewById(R.id.chat_lv_messages)).getSelectedItemPosition());
    }

    @Test
    public void unbindTheDeviceFromThePersonalTab() {
        ECLoginActivity l = login();
        ((TextView) l.findViewById(R.id.login_et_username)).setText("13800000000");
        ((TextView) l.findViewById(R.id.login_et_password)).setText("123456");
        l.findViewById(R.id.login_btn_login).performClick();
        // Sign-in finishes off the main thread; peek leaves the home intent queued so it can be
        // popped when home is built.
        await(() -> shadowOf(l).peekNextStartedActivity() != null);
        // The server records a device for the phone once sign-in has gone through, which is the
        // state the unbind must remove.
        assertNotNull(OpenServer.devices("13800000000"));
        HomeMainFragmentActivity home = Robolectric.buildActivity(HomeMainFragmentActivity.class,
                shadowOf(l).getNextStartedActivity()).setup().get();
        // Home has finished its first load once the fragment keyed by footer_menu_me exists.
        await(() -> home.getFragment(home.getString(R.string.footer_menu_me)) != null);
        GridView footer = home.findViewById(R.id.footer_grid_menu);
        // Footer position 4 opens the personal tab, whose fragment is keyed by the me string from
        // another module's R class.
        footer.performItemClick(footer.getChildAt(4), 4, 4);
        String me = home.getString(com.dalrivia.phonelive.R.string.me);
        await(() -> home.getFragment(me) != null && home.getFragment(me).getView() != null);
        Fragment personal = home.getFragment(me);
        // Cleared so the latest dialog is the one the unbind item opens, not one left over from an
        // earlier screen.
        ShadowAlertDialog.reset();
        personal.getView().findViewById(R.id.shebei).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The toast appears only after the server call returns; by then the server holds no device
        // for the phone and home has started StartActivity.
        await(() -> "设备解绑成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(OpenServer.devices("13800000000"));
        assertEquals(StartActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pickAFileReturnsItToTheCaller() throws Exception {
        // Uploads a file named pick.pdf to the server so that the recent-file list has an entry to
        // show.
        HttpURLConnection c = (HttpURLConnection) new URL(ReplacementServer.baseUrl() + "/melvenix/multipart/upload.json").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0");
        try (OutputStream out = c.getOutputStream()) {
            // The body is one multipart part with boundary b0 and CRLF line ends, and it closes
            // with the boundary plus two dashes; the file content is the three bytes "pdf".
            out.write("--b0\r\nContent-Disposition: form-data; name=\"file\"; filename=\"pick.pdf\"\r\n\r\npdf\r\n--b0--\r\n"
                    .getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request and blocks until the server answers, so the file
        // exists before the screen loads its list.
        assertEquals(HttpURLConnection.HTTP_OK, c.getResponseCode());
        MyFileActivity a = Robolectric.buildActivity(MyFileActivity.class, new Intent().putExtra("titleName", "选择文件")).setup().get();
        ListView list = a.findViewById(R.id.myfile_recent_list);
        // The list wraps its adapter to hold header views, so the file adapter is unwrapped to
        // read items by their own index.
        KdFileListAdatper files = (KdFileListAdatper) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        await(() -> files.getCount() > 0);
        assertEquals("pick.pdf", files.getItem(0).fileInfo.fileName);
        // Item 0 of the wrapped adapter sits at list position 1 because the header takes position
        // 0.
        list.performItemClick(files.getView(0, null, list), 1, 1);
        // The send button ends the screen with the selected files as a serializable fileList
        // extra.
        a.findViewById(R.id.myfile_sendFileBtn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        List<KdDirOrFile> picked = (List<KdDirOrFile>) shadowOf(a).getResultIntent().getSerializableExtra("fileList");
        assertEquals("pick.pdf", picked.get(0).fileInfo.fileName);
    }
}
