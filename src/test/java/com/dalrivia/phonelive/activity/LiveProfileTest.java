/*
 * Exercises the profile screens. Each test signs in through LiveFlow, builds a screen with
 * Robolectric, fills fields by id and clicks its submit control. It then checks a toast, the
 * screen finishing, or a later answer from HttpUtil. Answers that arrive in anonymous callbacks
 * are kept in atomic holders, and LiveFlow.await waits until a holder leaves its empty value
 * (null, or a counter below its target) before the assertion reads it.
 */
package com.dalrivia.phonelive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.dalrivia.phonelive.LiveFlow;
import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.activity.two.activity.MeLiveBroadcastActivity;
import com.dalrivia.phonelive.bean.GetUserLiveHistory;
import com.dalrivia.phonelive.fragment.YTXReportFragment;
import com.dalrivia.phonelive.http.HttpCallback;
import com.dalrivia.phonelive.http.HttpUtil;
import com.dalrivia.phonelive.http.HttpCallback3;
import com.zhihu.matisse.Matisse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** Profile jobs: anchor authentication, feedback with pictures, report, live history. */
@RunWith(RobolectricTestRunner.class)
public class LiveProfileTest {

    /**
     * The view is cast to EditText, so id must name an EditText in a's layout, or the test ends
     * with a ClassCastException.
     */
    private static void fill(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void authenticationRefusesABadIdCardAndSendsAGoodOne() {
        LiveFlow.signIn("13800000401", "张三");
        YTXUserAuthentActivity a = Robolectric.buildActivity(YTXUserAuthentActivity.class).setup().get();
        fill(a, R.id.real_name, "张三");
        fill(a, R.id.telPhone, "13800000401");
        // A four-character card number must be refused with the cer_no_invalid text. Idling the
        // main looper first lets queued main-thread work run before the latest toast is read.
        fill(a, R.id.idCard, "1234");
        ((CheckBox) a.findViewById(R.id.checked)).setChecked(true);
        a.findViewById(R.id.btn_submit_auth).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(a.getString(R.string.cer_no_invalid), ShadowToast.getTextOfLatestToast());

        // The same screen then takes an 18-character number and must finish, showing the
        // submit_auth text.
        fill(a, R.id.idCard, "11010519491231002X");
        a.findViewById(R.id.btn_submit_auth).performClick();
        LiveFlow.await(a::isFinishing);
        assertEquals(a.getString(R.string.submit_auth), ShadowToast.getTextOfLatestToast());
        // After submitting, checkAuth must answer code 0. The holder stays null until onSuccess
        // sets it, which is what the await checks.
        final AtomicReference<Integer> auth = new AtomicReference<>();
        HttpUtil.checkAuth(new HttpCallback3() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                auth.set(code);
            }
        });
        LiveFlow.await(() -> auth.get() != null);
        assertEquals(Integer.valueOf(0), auth.get());
    }

    @Test
    public void feedbackGoesOutWithTwoPictures() throws Exception {
        LiveFlow.signIn("13800000402", "李四");
        YTXFeedBackActivity a = Robolectric.buildActivity(YTXFeedBackActivity.class).setup().get();
        ArrayList<Uri> picked = new ArrayList<>();
        // Two small files are written into the app's cache directory, and their file Uris are
        // handed over as the picked images.
        for (String n : new String[]{"a.jpg", "b.jpg"}) {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), n);
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
            }
            picked.add(Uri.fromFile(f));
        }
        // The picker result reaches onActivityResult directly, carrying the screen's own
        // REQUEST_CODE_CHOOSE, RESULT_OK and the Uri list under Matisse's selection key.
        Intent result = new Intent().putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, picked);
        a.onActivityResult(YTXFeedBackActivity.REQUEST_CODE_CHOOSE, Activity.RESULT_OK, result);
        // Two picked pictures must give a grid count of 2 + 1, one cell more than the number of
        // pictures.
        assertEquals(2 + 1, ((GridView) a.findViewById(R.id.gridView)).getAdapter().getCount());
        fill(a, R.id.report, "直播卡顿");
        // title_right_text is the send control here. The screen finishing is taken as the feedback
        // having gone out.
        a.findViewById(R.id.title_right_text).performClick();
        LiveFlow.await(a::isFinishing);
        assertTrue(a.isFinishing());
    }

    @Test
    public void feedbackGoesOutWithTextAlone() {
        Robolectric.buildActivity(YTXMainActivity.class, LiveFlow.signIn("13800000405", "孙七")).setup(); // the live home
        YTXFeedBackActivity a = Robolectric.buildActivity(YTXFeedBackActivity.class).setup().get();
        fill(a, R.id.report, "声音断续");
        a.findViewById(R.id.title_right_text).performClick();
        LiveFlow.await(a::isFinishing);
        assertTrue(a.isFinishing());
        // The success toast must read exactly 反馈成功.
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportOfAUserIsSent() {
        LiveFlow.signIn("13800000403", "王五");
        // A bare FragmentActivity hosts the report dialog fragment, which gets touid and confid as
        // string arguments.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        YTXReportFragment report = new YTXReportFragment();
        Bundle args = new Bundle();
        args.putString("touid", "1");
        args.putString("confid", "1");
        report.setArguments(args);
        report.show(host.getSupportFragmentManager(), "report");
        // Running the pending transaction now makes the show take effect, so getDialog below
        // returns the shown dialog.
        host.getSupportFragmentManager().executePendingTransactions();
        // The insult reason is chosen first, then 确定 is clicked in the latest dialog. The toast is
        // read only once one exists.
        report.getDialog().findViewById(R.id.insult).performClick();
        LiveFlow.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        LiveFlow.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyTabsListTheRecords() {
        LiveFlow.freshServer();
        LiveFlow.signIn("13800000404", "赵六");
        LiveFlow.becomeAnchor();
        final String confId = LiveFlow.openLive("周会", "0", "");
        final AtomicReference<Integer> stopped = new AtomicReference<>();
        // The live just opened is stopped, and the history screen is built only after stopRoom has
        // answered, so the record is there to list.
        HttpUtil.stopRoom(confId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                stopped.set(code);
            }
        });
        LiveFlow.await(() -> stopped.get() != null);
        final MeLiveBroadcastActivity a = Robolectric.buildActivity(MeLiveBroadcastActivity.class).setup().get();
        // The screen must have 4 tabs, and the first grid must end up showing the single stopped
        // live.
        assertEquals(4, ((TabLayout) a.findViewById(R.id.me_tabsNow)).getTabCount());
        LiveFlow.await(() -> ((GridView) a.findViewById(R.id.frg_live_gridview)).getAdapter().getCount() > 0);
        assertEquals(1, ((GridView) a.findViewById(R.id.frg_live_gridview)).getAdapter().getCount());
    }

    /** In edit mode a cell of the next loaded page is the one marked and deleted. */
    @Test
    public void editModeDeletesACellOfTheNextPage() {
        LiveFlow.freshServer();
        LiveFlow.signIn("13800000406", "钱八");
        LiveFlow.becomeAnchor();
        final AtomicInteger stopped = new AtomicInteger();
        // Eleven lives are opened and each is stopped at once. Every stop answer increments the
        // counter, so reaching 11 means all stops have answered.
        for (int i = 1; i <= 11; i++) {
            HttpUtil.stopRoom(LiveFlow.openLive("周会" + i, "0", ""), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    stopped.incrementAndGet();
                }
            });
        }
        LiveFlow.await(() -> stopped.get() == 11);
        final MeLiveBroadcastActivity a = Robolectric.buildActivity(MeLiveBroadcastActivity.class).setup().get();
        final GridView grid = (GridView) a.findViewById(R.id.frg_live_gridview);
        // With 11 records, the first page must hold 10, leaving exactly one for the next page.
        LiveFlow.await(() -> grid.getAdapter().getCount() == 10);
        View refresh = a.findViewById(R.id.refreshLayout);
        // The three events form one upward drag on refreshLayout: down at y=400, then move and up
        // at y=50, 350 pixels, all stamped with the same time t.
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 50}, {MotionEvent.ACTION_UP, 50}}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        // The pull loads the second page, taking the grid from 10 to 11.
        LiveFlow.await(() -> grid.getAdapter().getCount() == 11);
        // common_toolbar_right switches the screen into edit mode. getView(10, null, grid) builds
        // a fresh view for position 10, the only cell of the second page, and clicking its image
        // must mark that position.
        a.findViewById(R.id.common_toolbar_right).performClick();
        grid.getAdapter().getView(10, null, grid).findViewById(R.id.item_gridmelive_img).performClick();
        a.findViewById(R.id.me_delete).performClick();
        // Deleting the marked cell leaves 10. Item 9 being 周会2 fits a list ordered newest first,
        // 周会11 at index 0 down to 周会1 at index 10, so the deleted cell is 周会1.
        assertEquals(10, grid.getAdapter().getCount());
        assertEquals("周会2", ((GetUserLiveHistory) grid.getAdapter().getItem(9)).getTitle());
    }
}
