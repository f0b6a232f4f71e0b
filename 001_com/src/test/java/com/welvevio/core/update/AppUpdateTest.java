/*
 * Checks the in-app update flow end to end under Robolectric, against the server that ServerRule
 * starts for each test. Most tests raise the server's currentVersion before the app starts.
 * startMain then drives LaunchActivity into MainActivity, and the test waits for the update dialog
 * and clicks it. Robolectric only records startService, so the test runs UpdateService from the
 * recorded intent itself. An install shows up as the next started activity with the APK MIME type.
 * The main looper is paused, so every wait polls through MainLooper.until, which idles the looper
 * between checks.
 */
package com.welvevio.core.update;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.welvevio.AppConstants;
import com.welvevio.R;
import com.welvevio.core.update.core.UpdateService;
import com.welvevio.core.update.widget.UpdateCustomDialog;
import com.welvevio.grideasy.special.MainLooper;
import com.welvevio.grideasy.special.ServerRule;
import com.welvevio.grideasylib.core.index.activity.MainActivity;
import com.welvevio.grideasylib.core.welcome.LaunchActivity;
import com.welvevio.libs.utils.FileUtils;
import com.welvevio.libs.utils.HttpUtils;
import com.welvevio.libs.utils.MD5Utils;
import com.welvevio.libs.widget.dialog.NewVersionDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The version JSON names a newer app; MainActivity (opened by LaunchActivity with the version
 * it read) offers it in UpdateCustomDialog, UpdateService downloads the APK and asks to install it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    @Rule
    public ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void loggedIn() throws Exception {
        // Robolectric reports no mounted external storage unless told, so code that checks the
        // storage state sees it as usable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // ServerRule stores the session and user in preferences the way the login screen does, so
        // the app starts as a logged-in user.
        server.login("13800000001", "123456");
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        // The test leaves the installed version alone and only raises the server's currentVersion
        // above it, which is what makes the dialog appear; sameVersionOffersNothing omits this
        // line.
        server.server().data().getAsJsonObject("version").addProperty("currentVersion", "3.9.0.0");
        // This is the path the service is expected to write. A file already there with other
        // content shows that the download is compared by md5 and fetched again, not reused.
        File apk = new File(FileUtils.getSDPath() + AppConstants.NEW_APK + "grideasy.apk");
        apk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write("an older download".getBytes()); // its md5 is not the server's: downloaded again
        }

        startMain();
        Dialog dialog = updateDialog();
        assertEquals(app.getString(R.string.welvevio_update_new_version_title, "3.9.0.0"), text(dialog, R.id.title));
        // The click only queues the service intent in the shadow application, and nothing runs the
        // service yet.
        dialog.findViewById(R.id.positiveButton).performClick();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());

        // This builds the service from the recorded intent and delivers one start command with
        // flags 0 and startId 1.
        Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
        final Intent[] install = new Intent[1];
        // getNextStartedActivity removes what it returns, so the lambda keeps it in the
        // one-element array in the same call that tests it.
        MainLooper.until(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null, 10000);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals(apk.getAbsolutePath(), install[0].getData().getPath());
        String md5Url = VersionManager.getInstance().getUpdateConfiguration().getMd5Url();
        // This equality only holds after the service has replaced the older bytes written above
        // with the server's file.
        assertEquals(HttpUtils.excuteGet(md5Url), MD5Utils.fileToMD5(apk.getAbsolutePath()));
    }

    @Test
    public void obsoleteVersionMustBeUpdatedBeforeTheAppGoesOn() throws Exception {
        server.server().data().getAsJsonObject("version").addProperty("currentVersion", "3.9.0.0");
        // Marking the new version as obsolete turns the offer into a forced update that the user
        // cannot dismiss.
        server.server().data().getAsJsonObject("version").addProperty("obsoleteVersion", "3.9.0.0");

        LaunchActivity launch = Robolectric.setupActivity(LaunchActivity.class);
        MainLooper.until(() -> ShadowDialog.getLatestDialog() instanceof NewVersionDialog, 10000);
        NewVersionDialog dialog = (NewVersionDialog) ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        // Three seconds of looper time is enough to let any delayed start of the next screen run,
        // so the null check below means the launch is really held back.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(launch).getNextStartedActivity());
        // In this path the install arrives without the test running UpdateService by hand.
        dialog.getLeftButton().performClick();

        final Intent[] install = new Intent[1];
        MainLooper.until(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null, 10000);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
    }

    @Test
    public void sameVersionOffersNothing() throws Exception {
        startMain();
        // One second of looper time gives the version answer a chance to arrive before the test
        // concludes that no dialog came.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateCustomDialog);
    }

    @Test
    public void failedDownloadInstallsNothing() throws Exception {
        server.server().data().getAsJsonObject("version").addProperty("currentVersion", "3.9.0.0");
        startMain();
        updateDialog().findViewById(R.id.positiveButton).performClick();
        Intent download = shadowOf(app).getNextStartedService();
        // The server stops after the service was requested but before it runs, so its download
        // fails.
        server.server().stop();

        UpdateService service = Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1).get();
        // The test waits until the service ends itself, then checks that nothing was installed and
        // that the downloading flag is cleared for a later attempt.
        MainLooper.until(() -> shadowOf(service).isStoppedBySelf(), 10000);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(VersionManager.isDownloading());
    }

    /** LaunchActivity reads the version JSON and opens MainActivity with it. */
    private void startMain() throws Exception {
        LaunchActivity launch = Robolectric.setupActivity(LaunchActivity.class);
        MainLooper.until(() -> {
            // Each poll advances the looper clock by 100 ms, so the splash screen's delayed posts
            // fire. peekNextStartedActivity leaves the intent queued for the read below.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(launch).peekNextStartedActivity() != null;
        }, 10000);
        Intent main = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Services started during launch are dropped, so a test's first getNextStartedService
        // returns UpdateService's intent.
        shadowOf(app).clearStartedServices();
        Robolectric.buildActivity(MainActivity.class, main).setup();
        // This drains every queued activity start, so a later getNextStartedActivity sees only
        // what comes after MainActivity is set up, such as the installer.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // MainActivity's permission requests: nobody answers them here
        }
    }

    private static Dialog updateDialog() throws Exception {
        // This waits up to 10 s for the latest dialog to be an UpdateCustomDialog, then requires
        // that it is showing.
        MainLooper.until(() -> ShadowDialog.getLatestDialog() instanceof UpdateCustomDialog, 10000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * This throws if id is missing from the dialog or is not a TextView.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
