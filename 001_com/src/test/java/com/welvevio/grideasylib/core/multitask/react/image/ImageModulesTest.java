/*
 * Drives UploadFileModule and ImagePickerManager from a TaskForm page opened before each test. The
 * upload checks read the stored bytes back from ServerRule's server by server path. Uploads finish
 * asynchronously, so those tests wait with MainLooper.until for the expected number of answers.
 * Picker results are fed back through the activity shadow's receiveResult, matched to the intent
 * the module started for result.
 */
package com.welvevio.grideasylib.core.multitask.react.image;

import static com.welvevio.grideasylib.core.multitask.react.ReactPage.call;
import static com.welvevio.grideasylib.core.multitask.react.ReactPage.map;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.facebook.react.bridge.ReadableMap;
import com.welvevio.grideasy.special.MainLooper;
import com.welvevio.grideasy.special.PermissionDialog;
import com.welvevio.grideasy.special.ServerRule;
import com.welvevio.grideasylib.core.multitask.react.ReactPage;
import com.welvevio.grideasylib.core.multitask.react.ReactPage.Answer;
import com.welvevio.reactnativelibs.common.base.WelvevioReactActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * UploadFileModule (files to the server's storage) and ImagePickerModule2 (an image from the
 * gallery or the camera), as a React Native page calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageModulesTest {

    @Rule
    public ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The activity itself, since the picker tests read its started-for-result intents and answer
     * them.
     */
    private WelvevioReactActivity page;
    private final Answer answer = new Answer();

    @Before
    public void openPage() {
        page = ReactPage.open("TaskForm").get();
    }

    /**
     * Writes content to a file under the app's cache dir and returns its path, giving the upload
     * and picker calls a real local file. Files.write overwrites an existing file of the same
     * name.
     */
    private String file(String name, String content) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    @Test
    public void uploadFileStoresItUnderTheProjectsServerPath() throws Exception {
        // The config comes back as a JSON string holding the upload base url and the project's
        // root server path.
        call("UploadFileModule", "getUploadFileConfig", answer);
        JSONObject config = new JSONObject((String) answer.last()[0]);
        assertEquals("http://127.0.0.1:18080/upload/", config.getString("url"));
        assertEquals("grideasy/", config.getString("serverPath"));

        // The local name task_3_photo.jpg is expected to land at grideasy/task/3/photo.jpg: the
        // root server path followed by the name's underscore-separated parts as folders.
        call("UploadFileModule", "uploadFile", file("task_3_photo.jpg", "photo"), answer);
        // uploadFile answers twice, so the wait is for the second answer, and that one must be
        // true.
        MainLooper.until(() -> answer.calls.size() == 2, 5000);
        assertEquals(true, answer.last()[0]);
        assertArrayEquals("photo".getBytes(StandardCharsets.UTF_8), server.server().upload("grideasy/task/3/photo.jpg"));
    }

    @Test
    public void uploadFileListStoresEachFile() throws Exception {
        // uploadFileList takes a JSON array string of nativePath and serverPath pairs, and each
        // file must land at its own serverPath.
        JSONArray files = new JSONArray()
                .put(new JSONObject().put("nativePath", file("a.jpg", "A")).put("serverPath", "grideasy/form/9/a.jpg"))
                .put(new JSONObject().put("nativePath", file("b.amr", "B")).put("serverPath", "grideasy/form/9/b.amr"));
        call("UploadFileModule", "uploadFileList", files.toString(), answer);
        // Here only a single answer is awaited, covering the whole list.
        MainLooper.until(() -> !answer.calls.isEmpty(), 5000);
        assertEquals(true, answer.last()[0]);
        assertArrayEquals("A".getBytes(StandardCharsets.UTF_8), server.server().upload("grideasy/form/9/a.jpg"));
        assertArrayEquals("B".getBytes(StandardCharsets.UTF_8), server.server().upload("grideasy/form/9/b.amr"));
    }

    @Test
    public void withoutNetworkNothingIsUploaded() throws Exception {
        // With no active network the false answer is already there without any wait, and nothing
        // reaches the server.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        call("UploadFileModule", "uploadFile", file("task_3_photo.jpg", "photo"), answer);
        assertEquals(false, answer.last()[0]);
        assertEquals(null, server.server().upload("grideasy/task/3/photo.jpg"));
    }

    @Test
    public void imagePickerReturnsTheChosenImageAsAFile() throws Exception {
        // Called with an empty options map; the module is expected to start an ACTION_PICK intent
        // for result on the page.
        call("ImagePickerManager", "launchImageLibrary", map(), answer);
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        Uri image = Uri.parse("content://media/external/images/media/12");
        // The content resolver has to serve bytes for the picked uri. The module is expected to
        // copy them to a local file and answer its path and a file: uri.
        shadowOf(app.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        ReadableMap picked = (ReadableMap) answer.last()[0];
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(picked.getString("path")).toPath()));
        assertTrue(picked.getString("uri").startsWith("file:"));

        call("ImagePickerManager", "launchImageLibrary", map(), answer);
        // A cancelled result with no data answers a map with didCancel true.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(((ReadableMap) answer.last()[0]).getBoolean("didCancel"));
    }

    /** The camera on a phone that has not granted it yet: granted, it opens and the page gets the picture; denied, the page gets the error. */
    @Test
    public void cameraOpensOnceGrantedAndARefusalAnswersTheError() throws Exception {
        // CAMERA is not granted up front, so the module asks for it. PermissionDialog.grant
        // answers that request, after which the capture intent is started.
        call("ImagePickerManager", "launchCamera", map(), answer);
        PermissionDialog.grant(page);
        ShadowActivity.IntentForResult capture = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The camera result carries a small bitmap in the data extra, which is expected to be
        // written to a non-empty file.
        shadowOf(page).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertTrue(new File(((ReadableMap) answer.last()[0]).getString("path")).length() > 0);

        call("ImagePickerManager", "launchCamera", map(), answer);
        // On denial the answer is an error map, and the count of 2 shows exactly one answer per
        // launchCamera call.
        PermissionDialog.deny(page);
        assertEquals("Permissions weren't granted", ((ReadableMap) answer.last()[0]).getString("error"));
        assertEquals(2, answer.calls.size());
    }
}
