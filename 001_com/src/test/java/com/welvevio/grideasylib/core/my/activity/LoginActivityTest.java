/*
 * Tests the login screen, opened with isFirstTime as LaunchActivity opens it, against the
 * ServerRule server's accounts. open() builds the screen and stores it in login, which the helpers
 * then use, so each test calls open() first. fillIn types the phone and password and the SMS code
 * the server sent, and logIn clicks and waits until either a screen opens or the button is enabled
 * again. A null from logIn therefore means the login was refused.
 */
package com.welvevio.grideasylib.core.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.welvevio.grideasy.special.MainLooper;
import com.welvevio.grideasy.special.ServerRule;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.core.index.activity.FindPasswordActivity;
import com.welvevio.grideasylib.core.index.activity.MainActivity;
import com.welvevio.libs.utils.GsonTools;
import com.welvevio.libs.utils.SharedPreferencesData;
import com.welvevio.libs.widget.dialog.BaseDialog;
import com.welvevio.libs.widget.dialog.SingleButtonDialog;
import com.welvevio.user.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The SMS code and logging in on the login screen, opened as LaunchActivity opens it. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Set by open(); type, fillIn and logIn use it, so they fail before open() has run.
     */
    private LoginActivity login;

    private LoginActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        intent.putExtra("isFirstTime", true);
        return login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    /** Types phone and password, asks for the SMS code and types the one the server sent. */
    private void fillIn(String phone, String password) throws InterruptedException {
        type(R.id.nameEditText, phone);
        type(R.id.passwordEditText, password);
        login.findViewById(R.id.tv_send_auth_code).performClick();
        // The send button stops being clickable once the code was requested, so the code is only
        // read after that.
        MainLooper.until(() -> !login.findViewById(R.id.tv_send_auth_code).isClickable(), 5000);
        // The code is the one the server recorded for this phone under type "login".
        type(R.id.verCodeEditText, server.server().smsCode(phone, "login"));
    }

    /** Clicks "log in" and runs until the server's answer is handled (the button is enabled again or a screen opened). */
    private Intent logIn() throws InterruptedException {
        Button button = login.findViewById(R.id.loginButton);
        button.performClick();
        // A one-slot array lets the lambda store the started intent, since a captured local must
        // be effectively final.
        Intent[] next = new Intent[1];
        // Stops on whichever comes first; if only the button came back, next[0] stays null and
        // that null is returned.
        MainLooper.until(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null || button.isEnabled(), 5000);
        return next[0];
    }

    @Test
    public void sendCodeGetsAnSmsCodeAndStartsTheCountdown() throws Exception {
        open();
        type(R.id.nameEditText, "13800000001");
        Button send = login.findViewById(R.id.tv_send_auth_code);
        send.performClick();

        MainLooper.until(() -> !send.isClickable(), 5000);
        // The server sent a six-digit code.
        assertTrue(server.server().smsCode("13800000001", "login").matches("\\d{6}"));
        assertEquals(login.getString(R.string.authcode_has_send), ShadowToast.getTextOfLatestToast());
        // The countdown has started; the label reads "119" followed by the seconds unit.
        assertEquals("119" + login.getString(R.string.second), send.getText().toString());
    }

    @Test
    public void sendCodeRefusesAnEmptyPhone() {
        // With an empty phone nothing is sent: only a toast, and the button stays clickable.
        open().findViewById(R.id.tv_send_auth_code).performClick();

        assertEquals(login.getString(R.string.my_register_name_error_hint), ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.tv_send_auth_code).isClickable());
    }

    @Test
    public void phonePasswordAndCodeLogInAndOpenTheMainScreen() throws Exception {
        open();
        fillIn("13800000001", "123456");

        Intent next = logIn();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        SharedPreferencesData prefs = SharedPreferencesData.getInstance();
        // The logged-in user is saved as JSON under USER_INFO.
        UserInfo saved = GsonTools.getObject(prefs.getString("USER_INFO", ""), UserInfo.class);
        assertEquals("张伟", saved.getUserName());
        // The auth value is the session cookie built from the saved user: "JSESSIONID=" + its
        // sszId.
        assertEquals("JSESSIONID=" + saved.getSszId(), prefs.getString("USER_AUTH_CODE", ""));
    }

    @Test
    public void aWrongCodeShowsTheServerMessageAndStays() throws Exception {
        open();
        fillIn("13800000001", "123456");
        // The code the server sent is overwritten with a different one before logging in.
        type(R.id.verCodeEditText, "000000");

        assertNull(logIn());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aThirdWrongPasswordOffersToFindThePassword() throws Exception {
        open();
        fillIn("13800000001", "654321");
        assertNull(logIn());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // Second and third attempts with the same wrong password; after the third, the
        // find-password dialog is shown.
        logIn();
        logIn();
        BaseDialog dialog = (BaseDialog) ShadowDialog.getLatestDialog();
        assertEquals(login.getString(R.string.my_find_password_title), dialog.getTitleTextView().getText().toString());

        // Its right button opens the find-password screen.
        dialog.getRightButton().performClick();
        assertEquals(FindPasswordActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPhoneBoundToAnotherHandsetIsRefused() throws Exception {
        open();
        // The server refuses this phone as used on another handset.
        fillIn("13800000006", "123456");

        assertNull(logIn());
        assertEquals(login.getString(R.string.my_login_phone_number_is_used), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnauditedRegistrationIsToldToWait() throws Exception {
        open();
        // A registration that is not yet audited gets a dialog rather than a toast.
        fillIn("13800000004", "123456");

        assertNull(logIn());
        BaseDialog dialog = (BaseDialog) ShadowDialog.getLatestDialog();
        assertEquals(login.getString(R.string.hint), dialog.getTitleTextView().getText().toString());
    }

    @Test
    public void aRefusedRegistrationOpensTheEidPageWithTheRemark() throws Exception {
        open();
        // A refused registration shows a dialog whose single button opens the EID page with the
        // server's remark.
        fillIn("13800000005", "123456");

        assertNull(logIn());
        BaseDialog dialog = (BaseDialog) ShadowDialog.getLatestDialog();
        assertEquals(login.getString(R.string.register_reson_hint), dialog.getTitleTextView().getText().toString());
        ((SingleButtonDialog) dialog).getButton().performClick();
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals("EID", page.getStringExtra("modelName"));
        assertEquals("身份证照片不清晰，请重新提交", page.getStringExtra("remark"));
    }
}
