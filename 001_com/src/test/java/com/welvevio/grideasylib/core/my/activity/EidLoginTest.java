/*
 * Drives the eID login through every answer code: eidLogin taps the eID entry, fetches the consent
 * page for a card id from the address the started intent holds, and returns the page's body to
 * LoginActivity as eid_code. Each test then waits for what that code leads to, such as a login, a
 * bind or register screen, or a toast. The card ids pick the server's answer, as the inline notes
 * on each call say.
 */
package com.welvevio.grideasylib.core.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.welvevio.grideasy.special.MainLooper;
import com.welvevio.grideasy.special.PermissionDialog;
import com.welvevio.grideasy.special.Screens;
import com.welvevio.grideasy.special.ServerRule;
import com.welvevio.grideasylib.AppUserManager;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.core.index.activity.FindPasswordActivity;
import com.welvevio.grideasylib.core.index.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class EidLoginTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** The eID entry, the holder's consent, token, card id, /security/checklogin: code 10000 logs the card's user in. */
    @Test
    public void logsInWithTheEid() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // The card is bound to an account, so the answer logs its user in.
        eidLogin(activity, "110101198001011234");
        MainLooper.until(AppUserManager::isLogin, 5000);

        assertEquals("张伟", AppUserManager.getLoginUserInfo().getUserName());
        // After login the main screen is opened.
        assertEquals(MainActivity.class.getName(), app().getNextStartedActivity().getComponent().getClassName());
    }

    /** 10002, a card not yet bound: the phone's SMS code binds it to the account, and the next eID login is accepted. */
    @Test
    public void anUnboundCardIsBoundByThePhonesCode() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        eidLogin(activity, "110101199002022345");
        // An unbound card opens the verify screen, which shows the eID code hint.
        MainLooper.until(() -> app().peekNextStartedActivity() != null, 5000);
        FindPasswordActivity verify = Robolectric.buildActivity(FindPasswordActivity.class, app().getNextStartedActivity()).setup().get();
        assertTrue(Screens.text(verify.getWindow().getDecorView()).contains(activity.getString(R.string.eid_check_authcode)));

        ((EditText) verify.findViewById(R.id.phoneEditText)).setText("13800000002");
        verify.findViewById(R.id.authCodeButton).performClick();
        // The bind code is sent with type "4", so it is read from the server under that type.
        MainLooper.until(() -> server.server().smsCode("13800000002", "4") != null, 5000);
        ((EditText) verify.findViewById(R.id.authCodeEditText)).setText(server.server().smsCode("13800000002", "4"));
        verify.findViewById(R.id.checkButton).performClick();
        // The verify screen finishes once the server bound the card.
        MainLooper.until(verify::isFinishing, 5000);

        // The same card now logs its bound user in.
        eidLogin(activity, "110101199002022345");
        MainLooper.until(AppUserManager::isLogin, 5000);
        assertEquals("李娜", AppUserManager.getLoginUserInfo().getUserName());
    }

    /** The other answers: 10001 registers (after the phone and storage permissions), 10003 and 10004 are told. */
    @Test
    public void otherAnswersLeadWhereTheCodeSends() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        eidLogin(activity, "110101200001019999"); // no account: 10001
        // Registration starts only after a permission was asked for and granted.
        MainLooper.until(() -> shadowOf(activity).getLastRequestedPermission() != null, 5000);
        PermissionDialog.grant(activity);
        assertEquals(RegisterActivity.class.getName(), app().getNextStartedActivity().getComponent().getClassName());

        eidLogin(activity, "110101800101123"); // first-generation card: 10003
        MainLooper.until(() -> activity.getString(R.string.eid_card_low_hint).equals(ShadowToast.getTextOfLatestToast()), 5000);
        eidLogin(activity, "12345"); // not a card number: 10004
        MainLooper.until(() -> activity.getString(R.string.eid_invalid_hint).equals(ShadowToast.getTextOfLatestToast()), 5000);
        // No answer in this test logs anyone in.
        assertTrue(!AppUserManager.isLogin());
    }

    /** Taps the eID entry; the eID app's page consents for the card and hands its answer back. */
    private static void eidLogin(LoginActivity activity, String cardId) throws Exception {
        // Tapping the entry opens the eID page for a result; its data holds the page address.
        activity.findViewById(R.id.eidImageView).performClick();
        Intent page = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Cleared so that later reads of started activities see only what the answer opens.
        app().clearNextStartedActivities();
        String consent;
        // The card id is added as a query, and the page's body is the consent handed back.
        try (InputStream in = new URL(page.getData() + "?cardId=" + cardId).openStream()) {
            consent = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The consent comes back as the eid_code extra with result code 5548.
        shadowOf(activity).receiveResult(page, 5548, new Intent().putExtra("eid_code", consent));
    }

    private static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }
}
