/*
 * Robolectric tests for binding a phone with an SMS code and for registering an account, run
 * against the replacement server after AttendanceJobsTest.signIn has signed a user in. sendCode
 * walks an input screen: it types the phone, presses next, accepts the confirmation dialog and
 * builds the code screen from the intent that screen started. The tests read the code the server
 * generated through PhoneBindServer.lastCode, and what it bound through boundPhone. Answers arrive
 * as dialogs found by latestDialog, which ignores progress spinners, so each check calls
 * ShadowAlertDialog.reset() before the click whose answer it waits for. fill prepares a register
 * screen for the two register tests.
 */
package com.melvenix.android.ui.activity;

import static com.melvenix.android.ui.activity.AttendanceJobsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dornemex.emp.shell.module.ShellContextParamsModule;
import com.melvenix.client.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.PhoneBindServer;
import server.ReplacementServer;

/** Phone binding with the SMS code the server was sent, and registration. */
@RunWith(RobolectricTestRunner.class)
public class PhoneBindJobsTest {

    @Before
    public void setUp() {
        // The server has to be running before signIn, which signs in against it.
        ReplacementServer.start();
        AttendanceJobsTest.signIn();
    }

    /** The latest alert since ShadowAlertDialog.reset(); a loading spinner is no answer. */
    private static AlertDialog latestDialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // ProgressDialog is a subclass of AlertDialog, so the instanceof check is what tells a
        // spinner apart from a real answer.
        return d instanceof android.app.ProgressDialog ? null : d;
    }

    private static MobileBindVCodeActivity sendCode(String phone) {
        // A plain first binding: the input screen itself, with MobileBindFromWhere set to 0.
        return sendCode(MobileBindInputActivity.class, new Intent().putExtra("MobileBindFromWhere", 0), phone);
    }

    /** Enters the phone on the screen, confirms the SMS dialog and returns the code screen it opens. */
    private static MobileBindVCodeActivity sendCode(Class<? extends MobileBindInputActivity> screen, Intent intent, String phone) {
        MobileBindInputActivity in = Robolectric.buildActivity(screen, intent).setup().get();
        ((TextView) in.findViewById(R.id.mobile_bind_edit_number)).setText(phone);
        // Cleared so that latestDialog finds only the confirmation this click opens.
        ShadowAlertDialog.reset();
        in.findViewById(R.id.mobile_bind_btn_next).performClick();
        // Waits until the dialog is showing, not merely created, before pressing its button.
        await(() -> latestDialog() != null && latestDialog().isShowing());
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "sure" is the first (negative) button
        // The code screen starts only once the server has accepted the request for a code.
        await(() -> shadowOf(in).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(MobileBindVCodeActivity.class, shadowOf(in).getNextStartedActivity()).setup().get();
    }

    @Test
    public void phoneIsBoundWithTheSmsCode() {
        MobileBindVCodeActivity v = sendCode("13900000001");
        // The server keeps the last code it generated for each phone, so the test reads the same
        // code the user would have received.
        String code = PhoneBindServer.lastCode("13900000001");
        assertNotNull(code);
        ((TextView) v.findViewById(R.id.reg_phone_number)).setText(code);
        ShadowAlertDialog.reset();
        v.findViewById(R.id.btn_next).performClick();
        // The server records the binding under the signed-in user's name, which is where
        // boundPhone looks.
        String user = ShellContextParamsModule.getInstance().getCurUserName();
        // Waits for both the server-side binding and the result dialog; by then the screen has
        // also stored the phone in UserPrefs.
        await(() -> "13900000001".equals(PhoneBindServer.boundPhone(user)) && latestDialog() != null);
        assertEquals("13900000001", com.melvenix.android.data.prefs.UserPrefs.getBindPhone());
    }

    /** The personal centre's replace screen, opened with the bound phone, ends with the replace message. */
    @Test
    public void replacedPhoneEndsWithTheReplaceMessage() {
        // The replace screen is a subclass of the input screen, opened with the currently bound
        // phone in MobileBindPhoneNumber, and the new phone goes through the same code flow.
        MobileBindVCodeActivity v = sendCode(MobileBindReplacePhoneActivity.class,
                new Intent().putExtra("MobileBindPhoneNumber", "13800000000"), "13900000003");
        ((TextView) v.findViewById(R.id.reg_phone_number)).setText(PhoneBindServer.lastCode("13900000003"));
        ShadowAlertDialog.reset();
        v.findViewById(R.id.btn_next).performClick();
        await(() -> latestDialog() != null);
        // Only the dialog's message text is compared, against mobilephone_update_success.
        assertEquals(v.getString(R.string.mobilephone_update_success), shadowOf(latestDialog()).getMessage().toString());
    }

    @Test
    public void wrongCodeIsRefusedAndNothingIsBound() {
        MobileBindVCodeActivity v = sendCode("13900000002");
        String code = PhoneBindServer.lastCode("13900000002");
        ((TextView) v.findViewById(R.id.reg_phone_number)).setText("0000".equals(code) ? "1111" : "0000");
        v.findViewById(R.id.btn_next).performClick();
        // The refusal is checked right after the click with no await, so the screen rejects the
        // code without waiting on the server; next stays enabled for another try and nothing is
        // bound.
        assertEquals("输入验证码错误，请重新输入!", ShadowToast.getTextOfLatestToast());
        assertTrue(v.findViewById(R.id.btn_next).isEnabled());
        assertFalse("13900000002".equals(PhoneBindServer.boundPhone(ShellContextParamsModule.getInstance().getCurUserName())));
    }

    /** A phone bound already is refused before any code is sent. */
    @Test
    public void boundPhoneIsRefused() {
        // An empty stored bind phone makes the input screen act as a first binding.
        com.melvenix.android.data.prefs.UserPrefs.setBindPhone(""); // a user binding a first phone
        MobileBindInputActivity in = Robolectric.buildActivity(MobileBindInputActivity.class, new Intent()).setup().get();
        ((TextView) in.findViewById(R.id.mobile_bind_edit_number)).setText("13800000000");
        ShadowAlertDialog.reset();
        in.findViewById(R.id.mobile_bind_btn_next).performClick();
        await(() -> latestDialog() != null);
        // The refusal dialog carries R.string.bind, and a null lastCode shows that no code was
        // ever requested for the phone.
        assertEquals(in.getString(R.string.bind), shadowOf(latestDialog()).getMessage().toString());
        assertNull(PhoneBindServer.lastCode("13800000000"));
    }

    /**
     * Fills every register field with matching defaults and ticks the terms; callers may change
     * the box afterwards, and the reset makes the first dialog after the click the one that gets
     * checked.
     */
    private static RegisterActivity fill(String phone, String pw, String again) {
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((TextView) r.findViewById(R.id.inputname)).setText("新用户");
        ((TextView) r.findViewById(R.id.inputUsername)).setText(phone);
        ((TextView) r.findViewById(R.id.inputPassword)).setText(pw);
        ((TextView) r.findViewById(R.id.inputagainPassword)).setText(again);
        ((CheckBox) r.findViewById(R.id.checkbox)).setChecked(true);
        ShadowAlertDialog.reset();
        return r;
    }

    @Test
    public void registerWithHrPhoneOpensPhoneBinding() {
        // The prefix is given in lower case here and is still accepted, so the screen goes on to
        // phone binding.
        RegisterActivity r = fill("hr100001", "pw1", "pw1");
        r.findViewById(R.id.btn_register).performClick();
        await(() -> shadowOf(r).peekNextStartedActivity() != null);
        Intent next = shadowOf(r).getNextStartedActivity();
        assertEquals(PhonebindingActivity.class.getName(), next.getComponent().getClassName());
        // The registered account is handed to the binding screen in the str1 extra.
        assertEquals("hr100001", next.getStringExtra("str1"));
        // A second click with the same data reaches the server again, which now answers that the
        // account is already registered.
        r.findViewById(R.id.btn_register).performClick();
        await(() -> latestDialog() != null);
        assertEquals("该账号已注册", shadowOf(latestDialog()).getMessage().toString());
    }

    /** Register rules: the phone must start with HR, the passwords must match, the terms must be ticked. */
    @Test
    public void registerRulesRefuseBeforeSending() {
        // Each row holds the phone, the password, its confirmation, whether the terms are ticked
        // and the expected message id: a phone without the prefix, mismatched passwords, then
        // unticked terms.
        Object[][] cases = {
                {"13900000009", "a", "a", true, R.string.name_register},
                {"HR200001", "a", "b", true, R.string.passwords_error},
                {"HR200001", "a", "a", false, R.string.checkbox_error},
        };
        for (Object[] c : cases) {
            RegisterActivity r = fill((String) c[0], (String) c[1], (String) c[2]);
            ((CheckBox) r.findViewById(R.id.checkbox)).setChecked((Boolean) c[3]);
            r.findViewById(R.id.btn_register).performClick();
            // No await: each rule refuses before any request, so the dialog is already there and
            // no screen has been started.
            assertEquals(r.getString((Integer) c[4]), shadowOf(latestDialog()).getMessage().toString());
            assertNull(shadowOf(r).getNextStartedActivity());
        }
    }
}
