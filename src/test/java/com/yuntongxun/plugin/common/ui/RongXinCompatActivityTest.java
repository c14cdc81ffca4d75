/*
 * Runs a small subclass of the compat activity under Robolectric. It checks that the title and
 * action item set in onCreate reach the toolbar, that the subclass layout is added to the
 * activity, and that clicking the item runs its listener. The subclass is public and static so the
 * dialog test can launch it too.
 */
package com.yuntongxun.plugin.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.yuntongxun.plugin.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RongXinCompatActivityTest {

    public static class MembersActivity extends RongXinCompatActivity {
        int inviteClicks;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme has to be in place before any view is inflated, so it is set ahead of
            // super.onCreate.
            setTheme(R.style.YTXAppTheme);
            super.onCreate(savedInstanceState);
            setActionBarTitle("Members");
            setActionMenuItem(1, "Invite", new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    inviteClicks++;
                    return true;
                }
            });
        }

        @Override
        public int getLayoutId() {
            // This is an existing layout that holds ytx_edittext, so finding that id shows the
            // subclass layout was added to the activity.
            return R.layout.ytx_alert_input;
        }
    }

    @Test
    public void toolbarShowsTitleAndActionItemRunsItsListener() {
        MembersActivity activity = Robolectric.buildActivity(MembersActivity.class).setup().get();

        TextView title = (TextView) activity.findViewById(R.id.ytx_action_bar_title);
        assertEquals("Members", title.getText().toString());
        assertTrue(activity.findViewById(R.id.ytx_content_fl) != null);
        assertTrue(activity.findViewById(R.id.ytx_edittext) != null);
        assertEquals("Invite", activity.getToolBar().getMenu().findItem(1).getTitle().toString());

        // Item id 1 is the one registered in onCreate, so one click should move inviteClicks from
        // 0 to 1.
        assertTrue(shadowOf(activity).clickMenuItem(1));
        assertEquals(1, activity.inviteClicks);
    }
}
