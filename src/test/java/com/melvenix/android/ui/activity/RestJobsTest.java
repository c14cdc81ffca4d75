/*
 * Robolectric tests for picking labels and viewing a label's people, for sending feedback and for
 * recording a short video. setUp starts the replacement server, points HttpRemoter at its /emp
 * path and gives the current user a fixed open_eid, under which the label test stores its labels
 * in TilesServer. It also sets the plugin context and reports external storage as mounted. The
 * local await pumps the main looper until a condition holds. The label test carries the picked
 * labels from one screen into the people screen. The video tests call surfaceCreated by hand, then
 * drive the record button through start and stop, or through a pause and resume in the middle of a
 * recording.
 */
package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import android.os.Looper;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvenix.android.ui.fragment.OpinionFragment;
import com.melvenix.android.ui.model.label;
import com.melvenix.client.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.ReplacementServer;
import server.TilesServer;

/** Labels and their people, feedback, a short video. */
@RunWith(RobolectricTestRunner.class)
public class RestJobsTest {

    @Before
    public void setUp() {
        ReplacementServer.start();
        AndroidUtils.regAppContext(RuntimeEnvironment.getApplication());
        // Every request made through HttpRemoter goes to the replacement server's /emp path.
        HttpRemoter.setupEMPServerEndPoint(ReplacementServer.baseUrl() + "/emp");
        // The label test reads this eid back and stores its labels under it, so the server answers
        // for the same enterprise the screen asks about.
        Me.get().open_eid = "rest-eid";
        com.yuntongxun.plugin.common.YHCApplicationContext.setContext(RuntimeEnvironment.getApplication());
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * Checks the condition first, so a condition already true returns at once; otherwise it idles
     * the main looper, sleeps 20 ms so background threads can post their results, and repeats
     * until 15000 ms have passed, when it throws "timed out".
     */
    static void await(BooleanSupplier done) {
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

    @Test
    @SuppressWarnings("unchecked")
    public void pickLabelsAndSeeALabelsPeople() {
        String eid = Me.get().open_eid;
        // Two people under the same label in the same category; the people screen must later list
        // exactly these two.
        TilesServer.INSTANCE.addLabel(eid, "部门", "研发", "张三", "工程师");
        TilesServer.INSTANCE.addLabel(eid, "部门", "研发", "李四", "测试");
        // Starts with an empty selection in personList, so the result holds only what this test
        // picks.
        Intent in = new Intent().putExtra("personList", new ArrayList<Map<String, List<label>>>());
        SetLableActivity a = Robolectric.buildActivity(SetLableActivity.class, in).setup().get();
        ListView right = a.findViewById(R.id.set_lable_rightListView);
        await(() -> right.getAdapter().getCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); // the first group is chosen 10 ms after the lists fill
        // Position 0 of the right list is the first label of the group chosen automatically after
        // loading.
        right.performItemClick(null, 0, 0);
        a.getTitleBar().getTopRightBtn().performClick();
        ShadowActivity sa = shadowOf(a);
        // The screen ends with result code 4 and a list of category-to-labels maps; the first map
        // holds the picked label under its category.
        assertEquals(4, sa.getResultCode());
        List<Map<String, List<label>>> picked = (List<Map<String, List<label>>>) sa.getResultIntent().getSerializableExtra("personList");
        assertEquals("研发", picked.get(0).get("部门").get(0).getName());

        // Opens the people screen for picked label 0; the started intent carries the label's name
        // in labelName.
        a.sendMessageFromlable(0);
        Intent people = sa.getNextStartedActivity();
        assertEquals("研发", people.getStringExtra("labelName"));
        LabelPersonParamsActivity p = Robolectric.buildActivity(LabelPersonParamsActivity.class, people).setup().get();
        // The people list sits inside a pull-to-refresh view, so the real ListView is fetched
        // before counting.
        ListView list = ((PullToRefreshListView) p.findViewById(R.id.listview)).getRefreshableView();
        // Header views of the pull-to-refresh list are left out, leaving the two people added at
        // the start.
        await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 2);
    }

    @Test
    public void sendFeedback() {
        OpinionFragment o = Robolectric.buildActivity(OpinionFragment.class).setup().get();
        ((EditText) o.findViewById(R.id.txtOpinion)).setText("列表太慢");
        o.getTitleBar().getTopRightBtn().performClick();
        // The thanks toast appears only after the submission has been answered, hence the await.
        await(() -> o.getString(R.string.tijiaochenggongganxie).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        OpinionFragment o = Robolectric.buildActivity(OpinionFragment.class).setup().get();
        ((EditText) o.findViewById(R.id.txtOpinion)).setText("   ");
        o.getTitleBar().getTopRightBtn().performClick();
        // One idle is enough because the empty-input toast is shown without any request being
        // made.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(o.getString(R.string.qinglurujianyi), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordAShortVideoAndUseIt() {
        ActivityController<MakeVideoActivity> c = Robolectric.buildActivity(MakeVideoActivity.class).setup();
        MakeVideoActivity m = c.get();
        m.surfaceCreated(null); // the camera opens once the preview surface exists (Robolectric makes none)
        m.findViewById(R.id.take_photo).performClick();
        // Lets the posted work of starting the recording run, so the hint shows the recording
        // text.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(m.getString(R.string.recording), ((TextView) m.findViewById(R.id.hint_text)).getText().toString());
        // Enabled by hand before the second click, which stops the recording and starts the
        // completion screen with the video's path.
        m.findViewById(R.id.take_photo).setEnabled(true);
        m.findViewById(R.id.take_photo).performClick();
        Intent complete = shadowOf(m).getNextStartedActivity();
        assertTrue(complete.getStringExtra("THE_PATH_OF_VIDEO").length() > 0);
        CompleteVideoActivity done = Robolectric.buildActivity(CompleteVideoActivity.class, complete).setup().get();
        done.findViewById(R.id.complete_video_use).performClick();
        // Hands the completion screen's result to the recorder under request code 36; the recorder
        // then returns the same path as its own result.
        shadowOf(m).receiveResult(complete, 36, shadowOf(done).getResultIntent());
        assertEquals(complete.getStringExtra("THE_PATH_OF_VIDEO"), shadowOf(m).getResultIntent().getStringExtra("THE_PATH_OF_VIDEO"));
    }

    /** Leaving the screen while it records stops the recording; back on it, the next one can start and the screen can be left. */
    @Test
    public void pausingWhileRecordingLeavesTheControlsReady() {
        ActivityController<MakeVideoActivity> c = Robolectric.buildActivity(MakeVideoActivity.class).setup();
        MakeVideoActivity m = c.get();
        m.surfaceCreated(null);
        m.findViewById(R.id.take_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pauses and resumes while recording; afterwards record and back are both enabled and the
        // hint is back to the prompt for starting a recording.
        c.pause().resume();
        assertTrue(m.findViewById(R.id.take_photo).isEnabled());
        assertTrue(m.findViewById(R.id.back_hint).isEnabled());
        assertEquals(m.getString(R.string.press_button_record), ((TextView) m.findViewById(R.id.hint_text)).getText().toString());
    }
}
