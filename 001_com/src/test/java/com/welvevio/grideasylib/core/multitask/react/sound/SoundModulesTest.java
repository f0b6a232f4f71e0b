/*
 * Exercises the sound modules of a TaskForm page, opened after RECORD_AUDIO and storage
 * permissions are granted. Dictation is completed by typing into the latest AlertDialog's text
 * field. Recording is checked through the shadow of the module's MediaRecorder, reached by
 * reflection. Playback is driven by ShadowMediaPlayer media info and by advancing looper time.
 */
package com.welvevio.grideasylib.core.multitask.react.sound;

import static com.welvevio.grideasylib.core.multitask.react.ReactPage.call;
import static com.welvevio.grideasylib.core.multitask.react.ReactPage.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.media.MediaRecorder;
import android.os.Looper;
import android.widget.EditText;

import com.facebook.react.bridge.ReadableMap;
import com.welvevio.grideasylib.core.multitask.react.ReactPage;
import com.welvevio.grideasylib.core.multitask.react.ReactPage.Answer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The sound modules of a form page: dictation (IFVoice), voice notes (RecordingAudioModule) and
 * playing a sound file (RNSoundModule).
 */
@RunWith(RobolectricTestRunner.class)
public class SoundModulesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Answer answer = new Answer();

    @Before
    public void openPage() {
        // Granted before the page opens so the recording and file calls run without a permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ReactPage.open("TaskForm");
    }

    @Test
    public void ifVoiceAnswersTheRecognisedText() throws Exception {
        call("IFVoice", "startIFVoice", answer);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("幸福路1号门口积水");
        // The recognised text is whatever the dialog's EditText holds when the positive button is
        // pressed, and it comes back under the key iFReseult.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("幸福路1号门口积水", ((ReadableMap) answer.last()[0]).getString("iFReseult"));
    }

    @Test
    public void recorderRecordsAVoiceNoteAndAnswersItsServerPath() throws Exception {
        // formId and drawTaskId are passed as ints, which map() stores with putInt.
        call("RecordingAudioModule", "startRecording", map("formId", 5, "drawTaskId", 12), answer);
        assertEquals(true, answer.last()[0]);
        MediaRecorder recorder = recorder();
        ShadowMediaRecorder shadow = Shadow.extract(recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());

        call("RecordingAudioModule", "stopRecording", true, answer);
        String path = (String) answer.last()[0];
        // The answered path must be 9, then drawTaskId, then formId, then 32 upper-case hex
        // characters and an extension. With drawTaskId 12 and formId 5 that begins 9/12/5/.
        assertTrue(path, path.matches("9/12/5/[0-9A-F]{32}\\.\\w+"));
        // The recorder's local output file is named by the same path with each slash replaced by
        // an underscore, for example 9_12_5_ followed by the hex name.
        assertTrue(shadow.getOutputPath().endsWith("/" + path.replace('/', '_')));
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.getState());
    }

    /**
     * Reads the private audioRecorder field from the instance registered as RecordingAudioModule,
     * which the cast through RNAudioRecorderModule's declared field requires to be of that class.
     */
    private MediaRecorder recorder() throws Exception {
        Field field = RNAudioRecorderModule.class.getDeclaredField("audioRecorder");
        field.setAccessible(true);
        return (MediaRecorder) field.get(ReactPage.context().getNativeModule("RecordingAudioModule"));
    }

    @Test
    public void soundModulePlaysAFileToItsEnd() throws Exception {
        // MediaInfo gives the file a duration of 800 ms and no preparation delay, so one second of
        // looper time reaches its end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/grideasy/tip.aac"), new ShadowMediaPlayer.MediaInfo(800, 0));
        call("RNSoundModule", "play", "/sdcard/grideasy/tip.aac", answer);
        // play answers only when playback completes, so nothing has been recorded yet.
        assertTrue(answer.calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(true, answer.last()[0]);

        // The registered IOException makes setting this data source fail, and the false answer
        // comes without any looper time.
        ShadowMediaPlayer.addException(DataSource.toDataSource("/sdcard/grideasy/bad.aac"), new IOException("unsupported"));
        call("RNSoundModule", "play", "/sdcard/grideasy/bad.aac", answer);
        assertEquals(false, answer.last()[0]);
    }
}
