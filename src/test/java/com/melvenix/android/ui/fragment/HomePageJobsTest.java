/*
 * Drives the home page end to end against the replacement server. Each test logs in through the
 * login screen, builds the main screen from the intent that login starts, and then adds a fresh
 * homepage fragment to it. Data is published to the server under one enterprise id before the page
 * is shown, so what the page loads is known in advance. The checks then read views, started
 * intents, the local picture cache and the server's per-user app list. Work that finishes off the
 * main thread is waited for with await, and the main looper is idled after radio clicks so child
 * page changes are applied before they are checked.
 */
package com.melvenix.android.ui.fragment;

import static com.melvenix.android.McoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.eas.eclite.cache.ShareServicesAppCacheItem;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.ui.NewsWebViewActivity;
import com.dornemex.eas.eclite.ui.login.ECLoginActivity;
import com.dornemex.eas.eclite.ui.portal.AddAppActivity;
import com.melvenix.android.ui.activity.MobileCheckInActivity;
import com.melvenix.client.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.HomeAppsServer;
import server.ReplacementServer;

/** The home page (banner, recommendation, the two service pages) and its app tiles, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class HomePageJobsTest {

    /**
     * Enterprise id used for every publish to the server and for reading back the user's app list.
     */
    private static final String EID = "10109";

    private HomeMainFragmentActivity home;
    private HomepageFragment page;

    @Before
    public void setUp() {
        // Started before the login screen is built, so the login click and everything the page
        // loads later have a server to reach.
        ReplacementServer.start();
        ECLoginActivity login = Robolectric.buildActivity(ECLoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.login_et_username)).setText("13800000000");
        ((TextView) login.findViewById(R.id.login_et_password)).setText("123456");
        login.findViewById(R.id.login_btn_login).performClick();
        // Login finishes asynchronously. The intent it starts is kept in a one-slot array because
        // the lambda can only assign through an effectively final reference.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        // HomepageFragment has no host in the app; the main screen is the host its code casts to.
        home = Robolectric.buildActivity(HomeMainFragmentActivity.class, next[0]).setup().get();
    }

    private void showHomePage() {
        page = new HomepageFragment();
        // commitNow attaches the fragment synchronously, so the page view can be read as soon as
        // this returns.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Drops intents started while attaching, so later getNextStartedActivity calls see only
        // what the test's own clicks start.
        shadowOf(home).clearNextStartedActivities();
    }

    private Fragment child(String tag) {
        // A child page counts only if it is attached and not hidden, so a page that was switched
        // away from reads as null whether it was hidden or removed.
        Fragment f = page.getChildFragmentManager().findFragmentByTag(tag);
        return f != null && f.isAdded() && !f.isHidden() ? f : null;
    }

    @Test
    public void homePageShowsServerBannerAndRecommendationAndEachRadioItsPage() {
        // Both items are published before the page is shown, so its first load picks them up.
        HomeAppsServer.INSTANCE.publishPicture(EID, "p1", ReplacementServer.baseUrl() + "/emp/p1.png", "http://news.example/1");
        HomeAppsServer.INSTANCE.publishRecommend(EID, "健康", "每日健康", ReplacementServer.baseUrl() + "/emp/h.png", "http://news.example/health");
        ImageLoader.getInstance().destroy(); // the picture loader is made by the first picture shown, as at a fresh start
        showHomePage();
        View v = page.getView();
        // The recommendation arrives asynchronously. Once its title is set, the rest of it is
        // checked directly.
        await(() -> "健康".equals(((TextView) v.findViewById(R.id.parent_title)).getText().toString()));
        // Showing the banner picture must have initialised the loader that was destroyed above.
        assertTrue(ImageLoader.getInstance().isInited());
        assertEquals("每日健康", ((TextView) v.findViewById(R.id.subtitle)).getText().toString());
        v.findViewById(R.id.recommended_jump).performClick();
        assertEquals("http://news.example/health", shadowOf(home).getNextStartedActivity().getStringExtra(NewsWebViewActivity.EXTRA_WEBVIEWURL));
        // The banner click below waits until the local picture cache holds exactly the one
        // published picture.
        await(() -> ShareServicesAppCacheItem.queryPicAll().size() == 1);
        // Position 0 is that single picture, and its link opens in the news web view.
        page.onItemClick(0);
        assertEquals("http://news.example/1", shadowOf(home).getNextStartedActivity().getStringExtra(NewsWebViewActivity.EXTRA_WEBVIEWURL));

        // The shared services page is the one shown first. Each radio click then shows its own
        // page and hides the other.
        assertTrue(child(SharedservicesFragment.TAG) != null);
        v.findViewById(R.id.business_services).performClick();
        // Idling runs whatever the click queued on the main looper before the child pages are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(child(BusinessservicesFragment.TAG) != null);
        assertTrue(child(SharedservicesFragment.TAG) == null);
        v.findViewById(R.id.shared_services).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(child(SharedservicesFragment.TAG) != null);
        assertTrue(child(BusinessservicesFragment.TAG) == null);
    }

    /** The tile of that name, made by the grid's adapter (null when there is none). */
    private static View tile(GridView grid, String name) {
        // Each call asks the adapter for a new view of the matching item with no view to reuse, so
        // the tile reflects the adapter's state at that moment.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((PortalModel) grid.getAdapter().getItem(i)).getAppName())) {
                return grid.getAdapter().getView(i, null, grid).findViewById(R.id.iv_app_layout);
            }
        }
        return null;
    }

    @Test
    public void tilesAddAndRemoveAnAppThroughTheServerAndOpenTheirScreens() {
        // Two apps are published for the enterprise. The add list later offers both, and the
        // second one is the app the test adds.
        HomeAppsServer.INSTANCE.publishApp(EID, "a1", "日程", true, false);
        HomeAppsServer.INSTANCE.publishApp(EID, "a2", "报销", false, true);
        showHomePage();
        // The app grid lives on the business services page, so the test switches there and waits
        // for that page to be shown.
        page.getView().findViewById(R.id.business_services).performClick();
        await(() -> child(BusinessservicesFragment.TAG) != null);
        GridView grid = (GridView) child(BusinessservicesFragment.TAG).getView().findViewById(R.id.user_main_gridview);
        // Waits until the server's apps have reached the grid.
        await(() -> tile(grid, "日程") != null);

        // a fixed tile opens its screen
        tile(grid, "签到").performClick();
        // The check-in tile is not published by the test, yet it opens the mobile check-in screen.
        assertEquals(MobileCheckInActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // add: the add tile opens the app list, the chosen app goes to the user's list on the server
        tile(grid, home.getString(R.string.add_application)).performClick();
        Intent addIntent = shadowOf(home).getNextStartedActivity();
        // The add screen is built by hand from the intent that the add tile started.
        AddAppActivity add = Robolectric.buildActivity(AddAppActivity.class, addIntent).setup().get();
        ListView apps = findList(add);
        // Both published apps must be listed before one is chosen.
        await(() -> apps.getAdapter().getCount() == 2);
        // The position is worked out rather than assumed: 0 if item 0 is the wanted name,
        // otherwise 1.
        int pos = "报销".equals(apps.getAdapter().getItem(0)) ? 0 : 1;
        apps.performItemClick(null, pos, pos);
        // Choosing an app ends the add screen. Its result intent is then handed to the main screen
        // by hand, as the system would deliver it.
        assertTrue(add.isFinishing());
        shadowOf(home).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        String openId = Me.get().openId;
        // Waits for both effects: the app id on this user's list on the server, and its tile on
        // the grid.
        await(() -> HomeAppsServer.INSTANCE.userAppIds(EID, openId).contains("a2") && tile(grid, "报销") != null);

        // remove: long-press shows the delete buttons, the button removes it on the server and from the grid
        tile(grid, "报销").performLongClick();
        // The delete button is read from a tile fetched again after the long press, so its
        // visibility comes from the adapter's current state.
        View del = tile(grid, "报销").findViewById(R.id.local_del_btn);
        assertEquals(View.VISIBLE, del.getVisibility());
        del.performClick();
        // The removed tile disappears from the grid, the server drops the id, and the other app's
        // tile stays.
        await(() -> tile(grid, "报销") == null);
        assertFalse(HomeAppsServer.INSTANCE.userAppIds(EID, openId).contains("a2"));
        assertTrue(tile(grid, "日程") != null);
    }

    /**
     * Returns the first ListView among the direct children of the screen's content view, or null
     * when there is none. Lists nested deeper are not searched.
     */
    private static ListView findList(Activity a) {
        ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof ListView) return (ListView) root.getChildAt(i);
        }
        return null;
    }
}
