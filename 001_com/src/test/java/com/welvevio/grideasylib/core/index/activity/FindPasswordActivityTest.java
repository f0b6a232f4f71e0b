/*
 * Walks the forgotten-password path from LoginActivity: the link must start FindPasswordActivity
 * for a result, and the activity is built from that intent. The test enters a phone number and
 * requests a code, then reads that code from the test server's SMS store and submits it. Once the
 * new-password layout shows, it sets a new password and waits for the activity to finish with
 * RESULT_OK and the success toast. The final login with the new password shows that the server
 * took the change.
 */
package com.welvevio.grideasylib.core.index.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.welvevio.grideasy.special.MainLooper;
import com.welvevio.grideasy.special.ServerRule;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.core.my.activity.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** Login's "forgot password" link, a code to the phone, validate, a new password: it logs in. */
    @Test
    public void setsANewPassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgetPassTextView).performClick();
        Intent opened = shadowOf(login).getNextStartedActivityForResult().intent;
        FindPasswordActivity activity = Robolectric.buildActivity(FindPasswordActivity.class, opened).setup().get();

        ((EditText) activity.findViewById(R.id.phoneEditText)).setText("13800000003");
        activity.findViewById(R.id.authCodeButton).performClick();
        // Waits until the server has recorded a code for this number under the same second
        // argument used on the next line, then types that exact code.
        MainLooper.until(() -> server.server().smsCode("13800000003", "4") != null, 5000);
        ((EditText) activity.findViewById(R.id.authCodeEditText)).setText(server.server().smsCode("13800000003", "4"));
        activity.findViewById(R.id.checkButton).performClick();
        // The new-password step is only shown after the code is validated, so the test waits for
        // it before typing.
        MainLooper.until(() -> activity.findViewById(R.id.setNewPassLayout).isShown(), 5000);
        ((EditText) activity.findViewById(R.id.newPassEditText)).setText("abc?12#3%");
        activity.findViewById(R.id.newPassButton).performClick();
        MainLooper.until(activity::isFinishing, 5000);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(activity.getString(R.string.new_password_success), ShadowToast.getTextOfLatestToast());
        server.login("13800000003", "abc?12#3%");
    }
}
