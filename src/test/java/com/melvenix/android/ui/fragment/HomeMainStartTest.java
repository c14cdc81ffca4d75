/*
 * Robolectric tests of the start screen, sign-in and the main screen's footer tabs against the
 * replacement server. signIn types credentials and waits for either a started screen or a toast,
 * returning null on failure; signedInHome builds the main screen from the intent that sign-in
 * started and waits for its first tab. openTab clicks a footer position and returns a list from
 * the fragment then shown, and row and text read that list by building row views. Data comes
 * either straight from the local caches (cacheGroup, PersonCacheItem) or from the server through
 * other and remoteGetGroupList. The caches may keep rows from earlier tests, so rows are found by
 * their text rather than by position.
 */
package com.melvenix.android.ui.fragment;

import static com.melvenix.android.McoreTestSupport.other;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.cache.PersonCacheItem;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.ui.ChatActivity;
import com.dornemex.eas.eclite.ui.login.ECLoginActivity;
import com.melvenix.android.service.GetMsgManager;
import com.melvenix.android.ui.activity.StartActivity;
import com.melvenix.client.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import server.ReplacementServer;

/** Start, sign-in and the main screen's tabs, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class HomeMainStartTest {

    @Before
    public void setUp() {
        ReplacementServer.start();
    }

    /**
     * Checks the condition first; otherwise it idles the main looper, sleeps 20 ms so background
     * threads can post their work, and repeats until 15000 ms have passed, when it throws "timed
     * out".
     */
    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Signs in on the sign-in screen and returns the intent it starts (null when none). */
    private static Intent signIn(String user, String password) {
        final ECLoginActivity login = Robolectric.buildActivity(ECLoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.login_et_username)).setText(user);
        ((TextView) login.findViewById(R.id.login_et_password)).setText(password);
        login.findViewById(R.id.login_btn_login).performClick();
        // A one-element array lets the lambda keep the intent it pops; getNextStartedActivity
        // removes it from the queue, so it has to be stored the first time it is seen.
        final Intent[] next = new Intent[1];
        // Stops on whichever comes first: a started screen after success, or a toast after
        // failure.
        await(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null || ShadowToast.getLatestToast() != null);
        return next[0];
    }

    private static HomeMainFragmentActivity signedInHome() {
        Intent next = signIn("13800000000", "123456");
        assertEquals(HomeMainFragmentActivity.class.getName(), next.getComponent().getClassName());
        HomeMainFragmentActivity home = Robolectric.buildActivity(HomeMainFragmentActivity.class, next).setup().get();
        // The main screen counts as ready once the fragment keyed by footer_menu_me exists.
        await(() -> home.getFragment(home.getString(R.string.footer_menu_me)) != null);
        return home;
    }

    private static Fragment shown(HomeMainFragmentActivity home, int tab) {
        Fragment f = home.getFragment(home.getString(tab));
        // getFragment can return a fragment that is not the visible tab, so a fragment counts as
        // shown only when it is both added and not hidden.
        return f != null && f.isAdded() && !f.isHidden() ? f : null;
    }

    @Test
    public void firstStartShowsSignIn() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // With nobody signed in, the start screen goes to sign-in and finishes itself.
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(ECLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void signInLandsOnWorkbenchAndLaterStartsGoHome() {
        HomeMainFragmentActivity home = signedInHome();
        assertTrue(shown(home, R.string.footer_menu_me) instanceof WorkBenchFragment);
        // The signed-in state outlives the sign-in screen, so a new start screen goes straight to
        // the main screen.
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(HomeMainFragmentActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsServerError() {
        // The server refuses the password: no screen is started, and the server's error text is
        // shown as the toast.
        assertEquals(null, signIn("13800000000", "wrong"));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachFooterTabOpensItsFragment() {
        HomeMainFragmentActivity home = signedInHome();
        GridView footer = (GridView) home.findViewById(R.id.footer_grid_menu);
        int[] tabs = {R.string.footer_menu_message, R.string.footer_menu_discovery, R.string.footer_menu_college,
                com.dalrivia.phonelive.R.string.me, R.string.footer_menu_me};
        Class<?>[] kinds = {NewMsgFragment.class, DiscoverFragment.class, XTColleagueFragment.class,
                PersonalFragment.class, WorkBenchFragment.class};
        // Footer positions 1 to 4 and then 0; entry i pairs with tabs[i] and kinds[i], and ending
        // on 0 checks that the first tab is shown again after the others.
        int[] positions = {1, 2, 3, 4, 0};
        for (int i = 0; i < tabs.length; i++) {
            footer.performItemClick(footer.getChildAt(positions[i]), positions[i], positions[i]);
            // Copied into a final local so that the lambda can use it.
            final int tab = tabs[i];
            await(() -> shown(home, tab) != null);
            assertTrue(kinds[i].isInstance(shown(home, tabs[i])));
        }
    }

    @Test
    public void personalTabShowsProfile() {
        HomeMainFragmentActivity home = signedInHome();
        GridView footer = (GridView) home.findViewById(R.id.footer_grid_menu);
        footer.performItemClick(footer.getChildAt(4), 4, 4);
        await(() -> {
            Fragment f = shown(home, com.dalrivia.phonelive.R.string.me);
            // The name comes from the server's profile of the signed-in user, so this waits until
            // that profile has loaded into the view.
            return f != null && f.getView() != null
                    && "测试用户".equals(((TextView) f.getView().findViewById(R.id.person_text_name)).getText().toString());
        });
    }

    /** The shown tab's list, after a click on its footer item. */
    private static ListView openTab(HomeMainFragmentActivity home, int position, int tab, int listId) {
        GridView footer = (GridView) home.findViewById(R.id.footer_grid_menu);
        footer.performItemClick(footer.getChildAt(position), position, position);
        await(() -> shown(home, tab) != null && shown(home, tab).getView() != null);
        return (ListView) shown(home, tab).getView().findViewById(listId);
    }

    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    /** The row whose view id shows the text (-1 when none); the cache may hold rows of earlier tests. */
    private static int row(ListView list, int id, String text) {
        // Builds a fresh row view for each position and returns the first one whose view shows the
        // text.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(text(list, i, id))) return i;
        }
        return -1;
    }

    /**
     * Writes the last message under the group id first, then the group with its type and unread
     * count, so the message tab can show both.
     */
    private static void cacheGroup(String id, String name, int type, int unread, String last, String time) {
        Group g = new Group();
        g.groupId = id;
        g.groupName = name;
        g.groupType = type;
        g.unreadCount = unread;
        g.lastMsg = new RecMessageItem();
        g.lastMsg.msgId = id + "-m";
        g.lastMsg.content = last;
        g.lastMsg.sendTime = time;
        MsgCacheItem.insertOrUpdate(id, g.lastMsg);
        GroupCacheItem.insertOrUpdate(g);
    }

    @Test
    public void messageTabListsCachedConversationsNewestFirstAndOpensOne() {
        HomeMainFragmentActivity home = signedInHome();
        // tab-g2 has the later sendTime, so it must be listed above tab-g1; each shows its own
        // unread count, 5 and 2.
        cacheGroup("tab-g1", "周会组", 2, 2, "明天开会", "2024-05-01 09:00:00");
        cacheGroup("tab-g2", "赵小六", 1, 5, "收到", "2024-05-02 09:00:00");
        ListView list = openTab(home, 1, R.string.footer_menu_message, R.id.newmsg_lv_groups);
        int newer = row(list, R.id.newmsg_item_name, "赵小六");
        int older = row(list, R.id.newmsg_item_name, "周会组");
        assertTrue(newer >= 0 && newer < older);
        assertEquals("收到", text(list, newer, R.id.newmsg_item_last));
        assertEquals("5", text(list, newer, R.id.newmsg_item_unread));
        assertEquals("2", text(list, older, R.id.newmsg_item_unread));
        // Clears earlier intents so that the next one popped is the chat opened by this click.
        shadowOf(home).clearNextStartedActivities();
        list.performItemClick(null, older, older);
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        ChatActivity screen = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        // The chat opens on the cached group and lists its cached last message as item 0.
        assertEquals("明天开会", ((ListView) screen.findViewById(R.id.chat_lv_messages)).getAdapter().getItem(0));
    }

    @Test
    public void messageTabListsTheServersGroupsOfTheSignedInUserOnly() throws Exception {
        HomeMainFragmentActivity home = signedInHome();
        // Creates two groups on the server: one that includes the signed-in user and one without
        // them.
        String mine = other("createGroup.action", "{\"userIds\":[\"tab-x1\",\"" + Me.get().id + "\"]}").getString("groupId");
        String others = other("createGroup.action", "{\"userIds\":[\"tab-x2\",\"tab-x3\"]}").getString("groupId");
        // Fetches the group list from the server; only the group that includes the user reaches
        // the cache.
        GetMsgManager.getInstance().remoteGetGroupList("");
        await(() -> Cache.loadGroup(mine) != null);
        assertEquals(null, Cache.loadGroup(others));
        ListView list = openTab(home, 1, R.string.footer_menu_message, R.id.newmsg_lv_groups);
        // The group has no name of its own, so its row shows the member names joined by "、", the
        // signed-in user's name included.
        assertTrue(row(list, R.id.newmsg_item_name, "tab-x1、测试用户") >= 0);
    }

    @Test
    public void colleagueTabListsCachedPersonsUnderPinyinTitlesAndOpensOne() {
        HomeMainFragmentActivity home = signedInHome();
        // Two persons whose names start with the pinyin initials O and Q.
        for (String[] p : new String[][]{{"tab-p1", "钱多多"}, {"tab-p2", "欧阳娜"}}) {
            PersonDetail person = new PersonDetail();
            person.id = p[0];
            person.name = p[1];
            PersonCacheItem.insertOrUpdate(person);
        }
        ListView list = openTab(home, 3, R.string.footer_menu_college, R.id.colleague_lv_persons);
        int o = row(list, R.id.common_member_name, "欧阳娜");
        int q = row(list, R.id.common_member_name, "钱多多");
        // Persons are ordered by initial, and each row's title view shows that letter.
        assertTrue(o >= 0 && o < q);
        assertEquals("O", text(list, o, R.id.title));
        assertEquals("Q", text(list, q, R.id.title));
        shadowOf(home).clearNextStartedActivities();
        // Clicking the Q row opens the person info screen with the clicked person, tab-p1, in the
        // serialized person extra.
        list.performItemClick(null, q, q);
        Intent info = shadowOf(home).getNextStartedActivity();
        assertEquals("com.dornemex.eas.eclite.ui.PersonInfoActivity", info.getComponent().getClassName());
        assertEquals("tab-p1", ((PersonDetail) info.getSerializableExtra("person")).id);
    }
}
