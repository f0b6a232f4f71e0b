/*
 * Covers the profile screen's avatar change and its exit action. takeAndCropPhoto acts as both the
 * camera app and the crop app: it answers each result request by writing a JPEG to the file the
 * intent names as output and returning RESULT_OK. The screen's own upload path then runs on the
 * cropped file. After a successful upload the crop file is gone and the server holds the 200-pixel
 * crop; with the server stopped, the file and the old icon URL stay.
 */
package com.welvevio.grideasylib.core.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.umeng.message.PushAgent;
import com.welvevio.grideasy.special.MainLooper;
import com.welvevio.grideasy.special.PermissionDialog;
import com.welvevio.grideasy.special.ServerRule;
import com.welvevio.grideasylib.AppUserManager;
import com.welvevio.grideasylib.R;
import com.welvevio.libs.AppConstant;
import com.welvevio.libs.widget.dialog.BaseDialog;
import com.welvevio.user.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class UserDataActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** Camera, crop, upload to the storage, /appUser/updateUserIcon.do: the server keeps the cropped picture as the icon. */
    @Test
    public void changesTheAvatar() throws Exception {
        server.login("13800000001", "123456");
        UserDataActivity activity = Robolectric.buildActivity(UserDataActivity.class).setup().get();

        File crop = takeAndCropPhoto(activity);
        // The crop file's removal is the signal that the upload finished, so the loop waits for it
        // for up to 5000 ms.
        MainLooper.until(() -> !crop.exists(), 5000); // removed once the server took the new icon

        String iconUrl = AppUserManager.getLoginUserInfo().getIconUrl();
        // A fresh login reads the user back from the server, so equal URLs show that the server
        // saved the icon the app stored locally.
        assertEquals(iconUrl, server.login("13800000001", "123456").getIconUrl());
        byte[] stored = server.server().upload(iconUrl);
        // A width of 200 separates the 200x200 crop from the 640x480 photo, which proves the
        // cropped picture was uploaded.
        assertEquals(200, BitmapFactory.decodeByteArray(stored, 0, stored.length).getWidth());
    }

    /** The storage can't be reached: no icon is sent, the crop stays on disk. */
    @Test
    public void uploadFailureKeepsTheAvatar() throws Exception {
        // Running AsyncTask work inline makes the failed upload complete within the test, so the
        // single idle below is enough to deliver its results.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        UserInfo user = server.login("13800000001", "123456");
        UserDataActivity activity = Robolectric.buildActivity(UserDataActivity.class).setup().get();
        // The server is stopped only after setup, so the screen loads normally and only the upload
        // finds the server down.
        server.server().stop();

        File crop = takeAndCropPhoto(activity);
        // Runs whatever the failed upload queued on the main looper before the checks.
        shadowOf(activity.getMainLooper()).idle();

        assertTrue(crop.exists());
        // The local user still has the icon URL from login, so no icon change was applied.
        assertEquals(user.getIconUrl(), AppUserManager.getLoginUserInfo().getIconUrl());
    }

    /** Exit clears the session, unbinds the push alias the login bound and opens login. */
    @Test
    public void logsOut() throws Exception {
        UserInfo user = server.login("13800000001", "123456");
        UserDataActivity activity = Robolectric.buildActivity(UserDataActivity.class).setup().get();

        activity.findViewById(R.id.exitLayout).performClick();
        ((BaseDialog) ShadowDialog.getLatestDialog()).getRightButton().performClick();
        Thread.sleep(300); // the alias is unbound on its own thread

        assertFalse(AppUserManager.isLogin());
        // A false result from removeAlias is taken as the alias being already gone; the alias is
        // the server root URL, an underscore and the user id, under the type "userId".
        assertFalse(PushAgent.getInstance(activity).removeAlias(AppConstant.SERVER_URL_ROOT + "_" + user.getId(), "userId"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** Picture row, camera (permissions granted), the camera app's photo, the crop app's 200x200 crop; returns the crop file. */
    private static File takeAndCropPhoto(UserDataActivity activity) throws IOException {
        // The picture row opens a popup window, and the take-photo button is in that popup's
        // content view.
        activity.findViewById(R.id.my_name_layout).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_take_photo).performClick();
        // The camera intent is started only after the permission grant, so it is read after this.
        PermissionDialog.grant(activity);

        ShadowActivity shadow = shadowOf(activity);
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // EXTRA_OUTPUT is a file Uri, so the photo is written to its path; 640x480 is deliberately
        // different from the crop size.
        write(Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888), camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadow.receiveResult(camera, Activity.RESULT_OK, null);

        Intent crop = shadow.getNextStartedActivityForResult().intent;
        // The crop request's data is the photo file just written, and decoding it proves the
        // screen passed that file on.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap photo = BitmapFactory.decodeFile(crop.getData().getPath());
        assertNotNull(photo);
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        write(Bitmap.createScaledBitmap(photo, 200, 200, true), out);
        shadow.receiveResult(crop, Activity.RESULT_OK, null);
        // The crop output path is returned so callers can watch whether the screen deletes it.
        return new File(out.getPath());
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 to the path of a file Uri; try-with-resources
     * closes the stream even if compress throws.
     */
    private static void write(Bitmap bitmap, Uri uri) throws IOException {
        try (OutputStream out = new FileOutputStream(uri.getPath())) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
