/*
 * Tests watching a password-protected live. Each test opens the live as an anchor, and then
 * enterAsViewer signs a viewer into the home. It asks CheckLivePresenter to watch the live, types
 * the password into the dialog that appears, and builds LiveAnchorActivity from the intent the
 * home starts. The password passed to openLive and the one typed must both be "1234", and the bean
 * carries room_type "1". The tests then drive the room's chat, like control, audience list and
 * user card.
 */
package com.dalrivia.phonelive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrivia.phonelive.LiveFlow;
import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.bean.LiveBean;
import com.dalrivia.phonelive.fragment.LIveFragment;
import com.dalrivia.phonelive.presenter.CheckLivePresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Watching a password live: password check, room info, chat, like, audience list and user card. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    /**
     * Searches depth-first in child order and returns v itself when it is an EditText. It returns
     * null when the tree has none, and the caller's setText then throws a NullPointerException.
     */
    private static EditText firstEdit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEdit(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    private LiveAnchorActivity enterAsViewer(String confId) {
        Activity home = Robolectric.buildActivity(YTXMainActivity.class, LiveFlow.signIn("13800000202", "观众乙")).setup().get();
        LiveBean bean = new LiveBean();
        bean.setConfId(confId);
        bean.setRoom_type("1");
        bean.setUser_nicename("主播甲");
        while (shadowOf(home).getNextStartedActivity() != null) ; // the home's own permission request
        CheckLivePresenter presenter = new CheckLivePresenter(home);
        presenter.setSelectLiveBean(bean);
        presenter.watchLive();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The password dialog is the latest one shown. Its first EditText takes the password, and
        // its 确定 button confirms.
        firstEdit(ask.getWindow().getDecorView()).setText("1234");
        LiveFlow.clickText(ask.getWindow().getDecorView(), "确定");
        // peek leaves the intent queued, so the getNextStartedActivity call just below takes that
        // same room intent.
        LiveFlow.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent room = shadowOf(home).getNextStartedActivity();
        assertEquals(LiveAnchorActivity.class.getName(), room.getComponent().getClassName());
        final LiveAnchorActivity a = Robolectric.buildActivity(LiveAnchorActivity.class, room).setup().get();
        // The room counts as entered only once room_num shows text and mLiveUid is set.
        LiveFlow.await(() -> ((TextView) a.findViewById(R.id.room_num)).getText().length() > 0 && a.mLiveUid != null);
        return a;
    }

    @Test
    public void viewerEntersChatsAndLikes() {
        LiveFlow.signIn("13800000201", "主播甲");
        LiveFlow.becomeAnchor();
        String confId = LiveFlow.openLive("新品发布", "1", "1234");
        final LiveAnchorActivity room = enterAsViewer(confId);
        assertEquals(confId, ((TextView) room.findViewById(R.id.room_num)).getText().toString());

        LIveFragment bar = (LIveFragment) room.getSupportFragmentManager().findFragmentById(R.id.live_bar);
        final RecyclerView chat = (RecyclerView) room.findViewById(R.id.chat_list);
        // The rows are counted before sending, so the check is relative: one row more than the
        // room already showed, whatever that number was.
        int rows = chat.getAdapter().getItemCount();
        bar.getL().getEditText().setText("大家好");
        bar.getL().getSendView().performClick();
        ShadowLooper.idleMainLooper(); // the send's answer
        assertEquals(rows + 1, chat.getAdapter().getItemCount());

        // The like control is the view btn_gift, and the click must leave it selected.
        final TextView like = (TextView) room.findViewById(R.id.btn_gift);
        like.performClick();
        LiveFlow.await(like::isSelected);
        assertTrue(like.isSelected());
    }

    @Test
    public void audienceListOpensAUserCard() {
        LiveFlow.signIn("13800000203", "主播丙");
        LiveFlow.becomeAnchor();
        String confId = LiveFlow.openLive("培训", "1", "1234");
        final LiveAnchorActivity room = enterAsViewer(confId);
        // Both fragments are looked up by tag, so these tags must match the ones the room uses
        // when it adds them.
        room.openUserListWindow();
        LiveFlow.await(() -> room.getSupportFragmentManager().findFragmentByTag("YTXUserListFragment") != null);
        assertNotNull(room.getSupportFragmentManager().findFragmentByTag("YTXUserListFragment"));
        room.openUserInfoDialog(LiveFlow.uid(), false);
        LiveFlow.await(() -> room.getSupportFragmentManager().findFragmentByTag("LiveUserInfoFragment") != null);
        assertNotNull(room.getSupportFragmentManager().findFragmentByTag("LiveUserInfoFragment"));
    }
}
