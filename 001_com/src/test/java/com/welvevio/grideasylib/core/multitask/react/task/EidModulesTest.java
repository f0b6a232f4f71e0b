/*
 * Exercises CardNfcModule and RegisterAuthMoudule on an EID page opened before each test. Storage
 * permission is granted and the NFC feature reported so that an NfcAdapter exists. The licence
 * test logs in, runs MainActivity and waits until eid_unauthorized is present in
 * SharedPreferencesData before calling either reader. The registration test prepares an SMS code
 * and an encrypted password against ServerRule's server, then checks the uploaded photo, the
 * stored user and the login screen started from the success dialog.
 */
package com.welvevio.grideasylib.core.multitask.react.task;

import static com.welvevio.grideasylib.core.multitask.react.ReactPage.call;
import static com.welvevio.grideasylib.core.multitask.react.ReactPage.map;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.welvevio.grideasy.special.MainLooper;
import com.welvevio.grideasy.special.ServerRule;
import com.welvevio.grideasylib.core.multitask.react.ReactPage;
import com.welvevio.grideasylib.core.multitask.react.ReactPage.Answer;
import com.welvevio.grideasylib.core.index.activity.MainActivity;
import com.welvevio.grideasylib.core.my.activity.LoginActivity;
import com.welvevio.libs.utils.SharedPreferencesData;
import com.welvevio.libs.widget.dialog.SingleButtonDialog;
import com.welvevio.reactnativelibs.common.base.WelvevioReactActivity;
import com.welvevio.utils.EncryptUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The eID page's modules: CardNfcModule (ID card readers, behind the terminal licence) and RegisterAuthMoudule
 * (registration with a head photo).
 */
@RunWith(RobolectricTestRunner.class)
public class EidModulesTest {

    @Rule
    public ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<WelvevioReactActivity> page;
    private final Answer answer = new Answer();

    @Before
    public void openPage() {
        // Granted before the page opens, since stringToImageFile writes a file to storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Without the NFC system feature, NfcAdapter.getDefaultAdapter returns null and the
        // adapter's enabled state could not be set.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        page = ReactPage.open("EID");
    }

    @Test
    public void hasNfcTellsWhetherNfcIsOn() throws Exception {
        // hasNfc answers an int code: 1 with the adapter disabled and 2 with it enabled.
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(false);
        call("CardNfcModule", "hasNfc", answer);
        assertEquals(1, answer.last()[0]);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        call("CardNfcModule", "hasNfc", answer);
        assertEquals(2, answer.last()[0]);
    }

    /** The Work tab's eID check asks for the reader's terminal licence, which is refused; both readers answer the page with the reason. */
    @Test
    public void aRefusedTerminalLicenceReachesThePageThroughBothReaders() throws Exception {
        // Logging in and setting up MainActivity starts the Work tab's eID check. The wait ends
        // once eid_unauthorized has been stored, or fails after 10 seconds.
        server.login("13800000002", "123456");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(MainActivity.class).setup();
        MainLooper.until(() -> SharedPreferencesData.getInstance().contains("eid_unauthorized"), 10000);

        // initNFC's refusal is answered after the main looper idles, while initBluetooth's is
        // already there on return, giving exactly one answer each.
        call("CardNfcModule", "initNFC", answer);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("设备未授权", answer.last()[0]);
        call("CardNfcModule", "initBluetooth", answer);
        assertEquals("设备未授权", answer.last()[0]);
        assertEquals(2, answer.calls.size());
    }

    @Test
    public void stringToImageFileWritesTheCardPhoto() throws Exception {
        // A few raw bytes go in as Base64 and must come back byte for byte in a file named by
        // fileName.
        byte[] photo = {(byte) 0xFF, (byte) 0xD8, 1, 2};
        call("CardNfcModule", "stringToImageFile", map("fileName", "eid_face.jpg", "fileType", 3),
                Base64.encodeToString(photo, Base64.DEFAULT), answer);
        File file = new File((String) answer.last()[0]);
        assertEquals("eid_face.jpg", file.getName());
        assertArrayEquals(photo, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void submitRegisterInfoUploadsThePhotoAndRegistersTheUser() throws Exception {
        // Requesting a register code makes the server hold one, which is read back below through
        // smsCode.
        ServerRule.call("/sms/sendAuthCode.go", "{\"phone\":\"13900000009\",\"type\":\"register\"}");
        // The password is encrypted with the server's public key before being placed in the
        // registration JSON.
        String key = ServerRule.call("/security/getPublicKey1.go", null).getString("result");
        String json = new JSONObject().put("mobile", "13900000009").put("password", EncryptUtil.encrypt(key, "654321"))
                .put("authcode", server.server().smsCode("13900000009", "register")).toString();
        File head = new File(app.getCacheDir(), "head_13900000009.jpg");
        Files.write(head.toPath(), "face".getBytes(StandardCharsets.UTF_8));

        // No callback is passed, only the JSON and the head photo path, so the outcome is seen
        // through the success dialog.
        call("RegisterAuthMoudule", "submitRegisterInfo", json, head.getPath());
        // Registration finishes asynchronously; the appearance of the single-button dialog marks
        // its end.
        MainLooper.until(() -> ShadowDialog.getLatestDialog() instanceof SingleButtonDialog, 5000);

        // The photo is stored under grideasy/head/ named by the phone number, and its full upload
        // url becomes the new user's iconUrl.
        assertArrayEquals("face".getBytes(StandardCharsets.UTF_8), server.server().upload("grideasy/head/13900000009.jpg"));
        JsonObject user = server.server().find("users", "phone", "13900000009");
        assertEquals("http://127.0.0.1:18080/upload/grideasy/head/13900000009.jpg", user.get("iconUrl").getAsString());
        assertEquals(0, user.get("status").getAsInt());
        ((SingleButtonDialog) ShadowDialog.getLatestDialog()).getButton().performClick();
        // Pressing the dialog's button is expected to start LoginActivity from the page.
        assertEquals(LoginActivity.class.getName(), shadowOf(page.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
