/*
 * Drives sign-up against the ServerRule test server: the login screen's register link, an SMS code
 * the server records, the verify step, then the React Native page that RegisterActivity opens. No
 * page script runs here, so the test builds the JSON the page would submit from the intent's own
 * extras and calls the native module's submitRegisterInfo directly. It ends by logging in with the
 * typed password and expecting the pending-approval answer, code 413.
 */
package com.welvevio.grideasylib.core.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.welvevio.grideasy.special.MainLooper;
import com.welvevio.grideasy.special.PermissionDialog;
import com.welvevio.grideasy.special.ServerRule;
import com.welvevio.grideasylib.App;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.core.multitask.react.task.RegisterAuthMoudule;
import com.welvevio.libs.widget.dialog.SingleButtonDialog;
import com.welvevio.reactnativelibs.common.base.WelvevioReactActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** Login's register link, a code, verify, the React Native "EID" page, RegisterAuthMoudule: the account exists and awaits approval. */
    @Test
    public void registersANewUser() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.registerNewAccount).performClick();
        // The register link asks for permissions first, and RegisterActivity is started only after
        // the grant, so the intent is read after this.
        PermissionDialog.grant(login);
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, app().getNextStartedActivity()).setup().get();
        // Clearing the queue means the later wait for a started activity sees only what the
        // register button starts.
        app().clearNextStartedActivities();

        ((EditText) activity.findViewById(R.id.nameEditText)).setText("13900000005");
        activity.findViewById(R.id.btnReAuthCodeButton).performClick();
        // The code request is asynchronous, so the loop polls until the server has stored a code
        // for this number and the "register" purpose, which keeps the next line from reading null.
        MainLooper.until(() -> server.server().smsCode("13900000005", "register") != null, 5000);
        ((EditText) activity.findViewById(R.id.authCodeEditText)).setText(server.server().smsCode("13900000005", "register"));
        ((EditText) activity.findViewById(R.id.passwordEditText)).setText("abc123");
        activity.findViewById(R.id.registerButton).performClick();
        // Verification answers asynchronously, so the main looper runs until an activity start is
        // queued, for at most 5000 ms.
        MainLooper.until(() -> app().peekNextStartedActivity() != null, 5000);

        Intent page = app().getNextStartedActivity();
        assertEquals(WelvevioReactActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("EID", page.getStringExtra("modelName"));
        // The registration flow opens the page with type 1, while the eID row of the My tab opens
        // it with type 2.
        assertEquals(1, page.getIntExtra("type", 0));
        Robolectric.buildActivity(WelvevioReactActivity.class, page).setup();
        // the page's JS submits the registration it was opened with
        JSONObject registration = new JSONObject();
        // The module receives only these three extras, under the same keys the intent uses.
        for (String key : new String[]{"mobile", "password", "authcode"}) {
            registration.put(key, page.getStringExtra(key));
        }
        RegisterAuthMoudule module = (RegisterAuthMoudule) ((App) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext().getNativeModule("RegisterAuthMoudule");
        module.submitRegisterInfo(registration.toString(), "");
        // The module reports success in a single-button dialog, and its button leads back to
        // login, which is checked next.
        MainLooper.until(() -> ShadowDialog.getLatestDialog() instanceof SingleButtonDialog, 5000);
        ((SingleButtonDialog) ShadowDialog.getLatestDialog()).getButton().performClick();

        assertEquals(LoginActivity.class.getName(), app().getNextStartedActivity().getComponent().getClassName());
        // the password is the one typed: the login reaches the approval check (413, status 0)
        AssertionError pending = assertThrows(AssertionError.class, () -> server.login("13900000005", "abc123"));
        assertTrue(pending.getMessage(), pending.getMessage().contains("\"code\":413"));
    }

    private static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }
}
