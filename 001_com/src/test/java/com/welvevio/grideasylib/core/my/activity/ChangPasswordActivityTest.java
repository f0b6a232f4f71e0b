/*
 * Tests the change-password screen from both sides: the screen's own checks, and the server's
 * verdict on the old password. Each test logs in first and ends by logging in again, which shows
 * whether the server's password changed.
 */
package com.welvevio.grideasylib.core.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.welvevio.grideasy.special.MainLooper;
import com.welvevio.grideasy.special.ServerRule;
import com.welvevio.grideasylib.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangPasswordActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** From the profile's password row, old and new password go encrypted to /security/modifyPwd.do; the new one logs in. */
    @Test
    public void changesThePassword() throws Exception {
        // The profile screen needs a logged-in user, and the change is sent for this account.
        server.login("13800000001", "123456");
        UserDataActivity profile = Robolectric.buildActivity(UserDataActivity.class).setup().get();
        profile.findViewById(R.id.my_update_pwd_layout).performClick();
        // The password row starts the screen with a plain startActivity, so the intent is taken
        // from the application's list.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ChangPasswordActivity activity = Robolectric.buildActivity(ChangPasswordActivity.class, opened).setup().get();

        // The arguments are in field order: old password, new password, confirmation.
        type(activity, "123456", "654321", "654321");
        activity.findViewById(R.id.okButton).performClick();
        // The screen finishes only once the server accepted the change, so finishing is the signal
        // to wait for.
        MainLooper.until(activity::isFinishing, 5000);

        assertEquals(activity.getString(R.string.modify_password_success), ShadowToast.getTextOfLatestToast());
        // Logging in with the new password is the check that the server stored it.
        server.login("13800000001", "654321");
    }

    /** A wrong old password is refused by the server; the password stays. */
    @Test
    public void wrongOldPasswordIsRefused() throws Exception {
        server.login("13800000001", "123456");
        // Here the screen is opened directly, without the profile's intent.
        ChangPasswordActivity activity = Robolectric.buildActivity(ChangPasswordActivity.class).setup().get();

        type(activity, "111111", "654321", "654321");
        activity.findViewById(R.id.okButton).performClick();
        // The server's refusal text is shown as a toast, and the screen stays open.
        MainLooper.until(() -> "原密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000);

        assertFalse(activity.isFinishing());
        // The old password still logs in, so nothing changed on the server.
        server.login("13800000001", "123456");
    }

    /** The screen's own checks: OK stays off while a field is empty; a mismatched confirmation is refused before any request. */
    @Test
    public void emptyAndMismatchAreRefused() throws Exception {
        server.login("13800000001", "123456");
        ChangPasswordActivity activity = Robolectric.buildActivity(ChangPasswordActivity.class).setup().get();

        // With the confirmation empty, the OK button stays disabled.
        type(activity, "123456", "654321", "");
        assertFalse(activity.findViewById(R.id.okButton).isEnabled());
        type(activity, "123456", "654321", "654320");
        // The mismatch is caught before any request, so the toast is checked without waiting on
        // the looper.
        activity.findViewById(R.id.okButton).performClick();

        assertEquals(activity.getString(R.string.password_tiwce_not_same), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The password is unchanged.
        server.login("13800000001", "123456");
    }

    /**
     * Fills the three fields in order: old password, new password, confirmation.
     */
    private static void type(ChangPasswordActivity activity, String old, String password, String confirm) {
        ((EditText) activity.findViewById(R.id.passwordEditText)).setText(old);
        ((EditText) activity.findViewById(R.id.newPasswordEditText)).setText(password);
        ((EditText) activity.findViewById(R.id.confirmPasswordEditText)).setText(confirm);
    }
}
