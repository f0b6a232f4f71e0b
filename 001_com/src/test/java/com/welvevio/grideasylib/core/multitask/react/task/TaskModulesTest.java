/*
 * Robolectric tests drive the task form page's native modules through ReactPage.call, handing each
 * call an Answer that records every callback's arguments, so answer.last()[0] is the latest result
 * and answer.calls counts them. Before each test, openPage logs in to the ServerRule server, sets
 * the location and opens the TaskForm page. Submit tests wait for the asynchronous upload and
 * send, then read back what the server stored. Offline tests check synchronously what
 * DynamicTaskManager and EverydayTaskManager hold in the local database.
 */
package com.welvevio.grideasylib.core.multitask.react.task;

import static com.welvevio.grideasylib.core.multitask.react.ReactPage.call;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.facebook.react.bridge.ReadableMap;
import com.google.gson.JsonObject;
import com.welvevio.grideasy.special.MainLooper;
import com.welvevio.grideasy.special.ServerRule;
import com.welvevio.grideasylib.AppContant;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.core.multitask.react.ReactPage;
import com.welvevio.grideasylib.core.multitask.react.ReactPage.Answer;
import com.welvevio.grideasylib.db.manager.DynamicTaskManager;
import com.welvevio.grideasylib.db.manager.EverydayTaskManager;
import com.welvevio.grideasylib.db.vo.DynamicTaskVO;
import com.welvevio.grideasylib.db.vo.EverydayTaskVO;
import com.welvevio.grideasylib.zxing.CaptureActivity;
import com.welvevio.libs.utils.FileUtils;
import com.welvevio.reactnativelibs.common.base.WelvevioReactActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * The task form page's modules: TaskModule (submit or keep offline), DetailModule, EverydayTaskMoudle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReactPage.Geocoding.class)
public class TaskModulesTest {

    /** What the form page hands over: the form, one photo, no video or voice note. */
    private static final String INFO_DATA = "{\"formInfo\":\"[{\\\"formId\\\":1,\\\"content\\\":\\\"张三\\\"}]\","
            + "\"picInfo\":\"[{\\\"formId\\\":2,\\\"content\\\":\\\"1/2/PHOTO.jpg\\\"}]\",\"videoInfo\":\"[]\",\"voiceInfo\":\"[]\"}";
    /** Task 1 of the server, as the task list page passes it on. */
    private static final String TASK_DETAIL = "{\"customTaskId\":1,\"taskInfo\":"
            + "\"{\\\"title\\\":\\\"幸福小区人口采集\\\",\\\"sceneType\\\":1,\\\"credits\\\":5}\"}";

    /**
     * Each test logs in against this rule's server, and the asserts read uploaded bytes and stored
     * rows back from it.
     */
    @Rule
    public ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One Answer is shared by all calls in a test, so results pile up: after two saves
     * answer.calls.size() is 2.
     */
    private final Answer answer = new Answer();
    private ActivityController<WelvevioReactActivity> page;

    /**
     * Login comes before the page opens, and the coordinates are set first, so a submit carries
     * longitude 116.404, which the first test checks.
     */
    @Before
    public void openPage() throws Exception {
        server.login("13800000001", "123456");
        ReactPage.fix(39.915, 116.404);
        page = ReactPage.open("TaskForm");
    }

    /**
     * The picInfo content "1/2/PHOTO.jpg" is looked for as "1_2_PHOTO.jpg" in the photo folder,
     * slashes becoming underscores, which the offline test also expects in the saved photo info.
     */
    private File photo() {
        return new File(FileUtils.getSDPath(AppContant.PHOTO_MENU), "1_2_PHOTO.jpg");
    }

    @Test
    public void submitUploadsTheMediaThenTheFormAndTellsThePages() throws Exception {
        // The photo has to exist before submitting, and its bytes are what the server must hold
        // under "grideasy/1/2/PHOTO.jpg".
        Files.write(photo().toPath(), "jpeg".getBytes(StandardCharsets.UTF_8));
        call("TaskModule", "getInfoData", INFO_DATA, TASK_DETAIL, TaskModule.SUBMIT_STATUS, answer);
        // The callback arrives asynchronously, after the upload and the send, so the test waits
        // for it for up to 5000 ms.
        MainLooper.until(() -> !answer.calls.isEmpty(), 5000);

        // The answer is a JSON string; "result" holds the id of the new userTasks row, which is
        // looked up below.
        JSONObject response = new JSONObject((String) answer.last()[0]);
        assertTrue(response.getBoolean("success"));
        assertArrayEquals("jpeg".getBytes(StandardCharsets.UTF_8), server.server().upload("grideasy/1/2/PHOTO.jpg"));
        JsonObject submitted = server.server().find("userTasks", "id", response.getInt("result"));
        assertEquals(1, submitted.get("taskId").getAsInt());
        assertEquals(116.404, submitted.get("lng").getAsDouble(), 1e-9);
        assertEquals("[{\"formId\":1,\"content\":\"张三\"}]", submitted.get("formDataJson").getAsString());
        // Besides the callback, the page is also told through an updateTaskStatus event whose map
        // has status true.
        List<Object> sent = ReactPage.context().getSentToJS("updateTaskStatus");
        assertTrue(((ReadableMap) sent.get(0)).getBoolean("status"));
    }

    @Test
    public void aSubmitAnsweredAfterThePageIsClosedStillReachesJs() throws Exception {
        // The photo list is emptied so no file is needed, and the page is destroyed before the
        // main looper gets to run the request.
        call("TaskModule", "getInfoData", INFO_DATA.replace("[{\\\"formId\\\":2,\\\"content\\\":\\\"1/2/PHOTO.jpg\\\"}]", "[]"),
                TASK_DETAIL, TaskModule.SUBMIT_STATUS, answer);
        page.pause().stop().destroy();
        MainLooper.until(() -> !answer.calls.isEmpty(), 5000);
        assertTrue(new JSONObject((String) answer.last()[0]).getBoolean("success"));
    }

    @Test
    public void aPhotoThatFailsToUploadStopsTheSubmit() throws Exception {
        // With the file gone the upload fails, and the submit must stop there: no callback and no
        // userTasks row with this form.
        photo().delete();
        call("TaskModule", "getInfoData", INFO_DATA, TASK_DETAIL, TaskModule.SUBMIT_STATUS, answer);
        MainLooper.until(() -> app.getString(R.string.upload_picture_fail).equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertTrue(answer.calls.isEmpty());
        assertNull(server.server().find("userTasks", "formDataJson", "[{\"formId\":1,\"content\":\"张三\"}]"));
    }

    @Test
    public void offlineKeepsTheTaskInTheDatabaseOnce() throws Exception {
        // Before any save the task is not in the database.
        call("DetailModule", "taskIsInDB", 1, answer);
        assertEquals(false, answer.last()[0]);

        // Offline saving answers at once, so answer.last() is read without waiting.
        call("TaskModule", "getInfoData", INFO_DATA, TASK_DETAIL, TaskModule.OFFLINE_STATUS, answer);
        assertEquals(true, answer.last()[0]);
        DynamicTaskVO saved = new DynamicTaskManager(app).queryAllTask().get(0);
        assertEquals(1, saved.getTaskID());
        assertEquals("幸福小区人口采集", saved.getTaskStoreName());
        assertTrue(saved.getTaskPhotoInfo().contains("1_2_PHOTO.jpg"));
        call("DetailModule", "taskIsInDB", 1, answer);
        assertEquals(true, answer.last()[0]);

        // Saving customTaskId 1 a second time answers false and shows the save-failed toast, so
        // each task is kept at most once.
        call("TaskModule", "getInfoData", INFO_DATA, TASK_DETAIL, TaskModule.OFFLINE_STATUS, answer);
        assertEquals(false, answer.last()[0]);
        assertEquals(app.getString(R.string.mytask_save_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVoiceNoteAfterAVideoIsSavedToo() throws Exception {
        // The media list is itself an escaped JSON string inside the info JSON, just like
        // formInfo.
        String media = "\"[{\\\"formId\\\":3,\\\"content\\\":\\\"1/3/M.mp4\\\"}]\"";
        // Task 3 carries the list as video and task 4 as voice note; distinct ids keep the second
        // save from being refused as a duplicate.
        call("TaskModule", "getInfoData", "{\"formInfo\":\"[]\",\"videoInfo\":" + media + ",\"voiceInfo\":\"[]\"}",
                TASK_DETAIL.replace("\"customTaskId\":1", "\"customTaskId\":3"), TaskModule.OFFLINE_STATUS, answer);
        call("TaskModule", "getInfoData", "{\"formInfo\":\"[]\",\"videoInfo\":\"[]\",\"voiceInfo\":" + media + "}",
                TASK_DETAIL.replace("\"customTaskId\":1", "\"customTaskId\":4"), TaskModule.OFFLINE_STATUS, answer);
        assertEquals(2, answer.calls.size());
        assertEquals(2, new DynamicTaskManager(app).queryAllTask().size());
    }

    @Test
    public void aTaskSavedAfterAnotherKeepsNoneOfItsMedia() throws Exception {
        String media = "\"[{\\\"formId\\\":3,\\\"content\\\":\\\"1/3/M.mp4\\\"}]\"";
        // The second info has no videoInfo or voiceInfo keys at all, to check that nothing is
        // carried over from the save before.
        call("TaskModule", "getInfoData", "{\"formInfo\":\"[]\",\"videoInfo\":" + media + "}",
                TASK_DETAIL.replace("\"customTaskId\":1", "\"customTaskId\":3"), TaskModule.OFFLINE_STATUS, answer);
        call("TaskModule", "getInfoData", "{\"formInfo\":\"[]\"}",
                TASK_DETAIL.replace("\"customTaskId\":1", "\"customTaskId\":4"), TaskModule.OFFLINE_STATUS, answer);
        assertEquals(2, answer.calls.size());
        for (DynamicTaskVO saved : new DynamicTaskManager(app).queryAllTask()) {
            // The booleans compare equal when M.mp4 appears only in task 3: true==true for task 3,
            // false==false for task 4.
            assertEquals(saved.getTaskID() == 3, saved.getTaskPhotoInfo().contains("M.mp4"));
        }
    }

    @Test
    public void detailModuleChecksGpsAndLocatesWithAnAddress() throws Exception {
        call("DetailModule", "isGPSOpen", answer);
        assertEquals(true, answer.last()[0]);

        call("DetailModule", "startLocation", answer);
        // The loading dialog shows as soon as locating starts; idling the main looper delivers the
        // location, which answers true and dismisses the dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, answer.last()[0]);
        assertFalse(loading.isShowing());
    }

    @Test
    public void detailModuleGoPageOpensTheNamedActivityOnlyWithNetwork() throws Exception {
        // In paramList, the goActivity entry names the class to open and the goParams entry
        // becomes a boolean extra EID_SACN, read from "vaule" as valueType boolean says.
        String json = "{\"type\":\"goto\",\"needsLogin\":false,\"paramList\":["
                + "{\"key\":\"\",\"keyType\":\"goActivity\",\"valueType\":\"String\",\"vaule\":\"" + CaptureActivity.class.getName() + "\"},"
                + "{\"key\":\"EID_SACN\",\"keyType\":\"goParams\",\"valueType\":\"boolean\",\"vaule\":\"true\"}]}";
        call("DetailModule", "goPage", json);
        android.content.Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("EID_SACN", false));

        // With no active network, the same call must start nothing and only show the
        // network-failure toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        call("DetailModule", "goPage", json);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.adq_network_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void save2DBInsertsADraftOrUpdatesTheSavedOne() throws Exception {
        // The two later calls share 8, 0, 2, so the third one updates the second's draft rather
        // than adding one; the query by 2 then finds two drafts.
        call("EverydayTaskMoudle", "save2DB", 7, 1, 2, "{\"a\":1}", "周报", "{\"picInfo\":\"[]\"}", answer);
        call("EverydayTaskMoudle", "save2DB", 8, 0, 2, "{\"b\":1}", "日报", "{\"picInfo\":\"[]\"}", answer);
        call("EverydayTaskMoudle", "save2DB", 8, 0, 2, "{\"b\":2}", "日报（改）", "{\"picInfo\":\"[{\\\"formId\\\":3,\\\"content\\\":\\\"8/3/P.jpg\\\"}]\"}", answer);
        assertEquals(3, answer.calls.size());
        assertEquals(true, answer.last()[0]);

        List<EverydayTaskVO> drafts = new EverydayTaskManager(app).queryAllTask(2);
        assertEquals(2, drafts.size());
        // The list order is not relied on; the draft with id 8 is picked by its id.
        EverydayTaskVO updated = drafts.get(0).getId() == 8 ? drafts.get(0) : drafts.get(1);
        // For id 8 and second argument 0 the stored key is "1_8_0".
        assertEquals("1_8_0", updated.getTaskKey());
        assertEquals("{\"b\":2}", updated.getSubmitInfo());
        assertEquals("日报（改）", updated.getDisplayInfo());
        // The picture content "8/3/P.jpg" is stored with the "grideasy/" prefix, the same prefix
        // the first test finds on the server upload.
        assertTrue(updated.getExtraInfo().contains("grideasy/8/3/P.jpg"));
    }
}
