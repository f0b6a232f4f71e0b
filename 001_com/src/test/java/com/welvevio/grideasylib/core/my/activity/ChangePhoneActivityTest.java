/*
 * Tests the two-step phone change: a code sent to the current phone unlocks the phone field, then
 * a code sent to the new phone moves the account. confirm() does one step by asking for a code,
 * reading it from the server by phone and type, and pressing check. The profile's phone row must
 * show the new number when the screen returns.
 */
package com.welvevio.grideasylib.core.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.welvevio.grideasy.special.MainLooper;
import com.welvevio.grideasy.special.ServerRule;
import com.welvevio.grideasylib.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePhoneActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** From the profile's phone row, a code to the old phone, then one to the new phone: the account moves to the new phone. */
    @Test
    public void changesThePhone() throws Exception {
        // This account is only used by the phone tests, so moving it to another number does not
        // affect the other tests' logins.
        server.login("13800000002", "123456");
        UserDataActivity profile = Robolectric.buildActivity(UserDataActivity.class).setup().get();
        profile.findViewById(R.id.my_phone_layout).performClick();
        // The phone row opens the screen for a result, so the profile can refresh when it comes
        // back.
        Intent opened = shadowOf(profile).getNextStartedActivityForResult().intent;
        ChangePhoneActivity activity = Robolectric.buildActivity(ChangePhoneActivity.class, opened).setup().get();
        EditText phone = activity.findViewById(R.id.phoneEditText);
        // The field starts with the current phone.
        assertEquals("13800000002", phone.getText().toString());

        // The first step uses code type "update_old_phone"; once it passes, the phone field
        // becomes editable.
        confirm(activity, "13800000002", "update_old_phone");
        MainLooper.until(() -> phone.isEnabled(), 5000);
        phone.setText("13900000002");
        // The second step sends to the new number with type "update_new_phone", and the screen
        // finishes once the server accepted it.
        confirm(activity, "13900000002", "update_new_phone");
        MainLooper.until(activity::isFinishing, 5000);

        // Even a cancelled result with no data must leave the profile showing the new phone.
        shadowOf(profile).receiveResult(opened, Activity.RESULT_CANCELED, null);
        assertEquals("13900000002", ((TextView) profile.findViewById(R.id.my_phone_tv)).getText().toString());
        // The account now logs in with the new phone.
        assertEquals("13900000002", server.login("13900000002", "123456").getPhone());
    }

    /** A wrong code is refused: the screen stays at the old phone's step. */
    @Test
    public void wrongCodeIsRefused() throws Exception {
        server.login("13800000002", "123456");
        ChangePhoneActivity activity = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();

        activity.findViewById(R.id.authCodeButton).performClick();
        MainLooper.until(() -> server.server().smsCode("13800000002", "update_old_phone") != null, 5000);
        String sent = server.server().smsCode("13800000002", "update_old_phone");
        ((EditText) activity.findViewById(R.id.authCodeEditText)).setText(sent.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.checkButton).performClick();
        MainLooper.until(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000);

        // The phone field stays locked, so the screen is still at the first step.
        assertFalse(activity.findViewById(R.id.phoneEditText).isEnabled());
        assertFalse(activity.isFinishing());
    }

    /** Sends a code to phone, types the one the server sent and confirms. */
    private void confirm(ChangePhoneActivity activity, String phone, String type) throws InterruptedException {
        // Waits until the server has a code for this phone and type, then types that very code in.
        activity.findViewById(R.id.authCodeButton).performClick();
        MainLooper.until(() -> server.server().smsCode(phone, type) != null, 5000);
        ((EditText) activity.findViewById(R.id.authCodeEditText)).setText(server.server().smsCode(phone, type));
        // The check button is enabled once a code is in the field.
        assertTrue(activity.findViewById(R.id.checkButton).isEnabled());
        activity.findViewById(R.id.checkButton).performClick();
    }
}
