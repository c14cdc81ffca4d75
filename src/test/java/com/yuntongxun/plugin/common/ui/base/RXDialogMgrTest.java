/*
 * Shows a confirm dialog through the dialog manager on the reusable test activity and checks that
 * the positive button reports its which value to the listener. It then leaves a second dialog open
 * and checks that it stops showing once the activity is destroyed.
 */
package com.yuntongxun.plugin.common.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;

import com.yuntongxun.plugin.common.common.dialog.RXAlertDialog;
import com.yuntongxun.plugin.common.ui.RongXinCompatActivityTest.MembersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RXDialogMgrTest {

    @Test
    public void confirmDialogCallsBackAndIsDismissedWithItsActivity() {
        ActivityController<MembersActivity> controller = Robolectric.buildActivity(MembersActivity.class).setup();
        // A one-slot array lets the anonymous listener write a result the test can read. It starts
        // at 0, so a missing callback fails against BUTTON_POSITIVE, which is -1.
        final int[] clicked = {0};
        RXAlertDialog dialog = RXDialogMgr.showDialog(controller.get(), "Leave", "Leave the meeting?",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        clicked[0] = which;
                    }
                }, true, null);
        assertTrue(dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked[0]);

        RXAlertDialog second = RXDialogMgr.showDialog(controller.get(), "Leave", "Leave the meeting?");
        // Nothing dismisses the second dialog directly, so only the activity teardown can make
        // isShowing false.
        controller.pause().stop().destroy();
        assertFalse(second.isShowing());
    }
}
