/*
 * Records microphone audio to a file for React Native under the module name RecordingAudioModule.
 * startRecording checks the microphone and storage permissions. If both are granted, it builds a
 * MediaRecorder that writes AAC to a path derived from the given fileName, then starts it. If not,
 * it reports false and asks for the permissions. stopRecording reports the file's name with
 * underscores turned into slashes, then stops and releases the recorder. The methods share
 * audioRecorder, fileName and audioFileName, so stopRecording only acts after a startRecording has
 * set the path.
 */
package com.welvevio.reactnativelibs.core.sound;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.welvevio.AppConstants;
import com.welvevio.libs.utils.FileUtils;
import com.welvevio.libs.utils.ResourceIdUtils;
import com.welvevio.libs.utils.ToastUtils;
import com.welvevio.reactnativelibs.R;
import com.welvevio.grideasylib.core.multitask.react.base.BaseModule;
import com.welvevio.utils.PermissionUtils;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * @desc 录音模块
 */
public class RNAudioRecorderModule extends BaseModule {
    private File audioFile;
    private String fileName;
    private MediaRecorder audioRecorder = null;
    /**
     * The same code is passed when permissions are requested and is matched in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 11;
    /**
     * Full path of the current recording's file. It stays set after release, so a later
     * stopRecording without a new start reports the same name again.
     */
    private String audioFileName = null;
    private final ReactApplicationContext _reactContext;
    private Callback audioRecorderCallback = null;

    public RNAudioRecorderModule(ReactApplicationContext reactContext) {
        super(reactContext);
        _reactContext = reactContext;
    }

    @Override
    public boolean canOverrideExistingModule() {
        // Returning true lets this module replace another registered module that has the same
        // name.
        return true;
    }

    @Override
    public String getName() {
        return "RecordingAudioModule";
    }

    /**
     * 设置录音名称
     */
    private void setFileName() {
        // The output path comes from AppConstants.PHOTO_MENU and the fileName stored by
        // startRecording, so fileName must be set before this runs.
        final File photoFile = FileUtils.getPhotoFileMenu(AppConstants.PHOTO_MENU, fileName);
        audioFileName = photoFile.toString();
    }

    /**
     * Initialize audio recorder for recording
     */
    private boolean prepareAudioRecorder() {
        // MediaRecorder needs its calls in this order: audio source, then output format, then
        // output file and encoder, then prepare. Moving setOutputFormat after setOutputFile or
        // setAudioEncoder makes those calls throw.
        boolean prepareSuccess = true;
        // Any earlier recorder is stopped and freed first, so only one recorder is left holding
        // the microphone.
        releaseAudioRecorder();
        /* Initialize audio recorder */
        audioRecorder = new MediaRecorder();
        /* Configure the audio source */
        audioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        /* Configure the output format */
        audioRecorder.setOutputFormat(1);
        setFileName();
        /* Configure the output file */
        audioRecorder.setOutputFile(audioFileName);
        /* Configure the audio encoder */
        audioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // Only an IOException from prepare turns into a false result. Other exceptions thrown
        // during setup reach the caller.
        try {
            audioRecorder.prepare();
        } catch (IOException exception) {
            prepareSuccess = false;
        }
        return prepareSuccess;
    }

    @ReactMethod
    public void startRecording(ReadableMap options, final Callback callback) {
        Activity mMainActivity = getCurrentActivity();
        // While audioRecorderCallback is non-null, the call does nothing and the callback is never
        // invoked.
        if (audioRecorderCallback == null) {
            // The name is stored before the permission check, so it is kept even when recording
            // cannot start.
            this.fileName = options.getString("fileName");
            if (this.permissionsCheck(mMainActivity )) {
                // The callback reports whether prepare succeeded and recording started.
                boolean started = this.prepareAudioRecorder();
                if (started) {
                    audioRecorder.start();
                } else {
                    // A recorder that failed to prepare is freed here. Its stop call throws inside
                    // releaseAudioRecorder and is caught there.
                    releaseAudioRecorder();
                }
                /* Callback for recording start */
                callback.invoke(started);
            } else {
                /* Callback for recording start */
                callback.invoke(false);
                // Permissions are requested after false has been reported, and recording does not
                // begin when they are granted. JavaScript has to call startRecording again.
                openPermissions();
            }
        }
    }

    @ReactMethod
    public void stopRecording(boolean status, final Callback callback) {
        // audioFileName is set only by a startRecording that passed the permission check. Without
        // one it is null and the call returns without invoking the callback.
        if (audioFileName == null) {
            return;
        }
        // Both branches report the same name. status only chooses between the cancel toast and the
        // saving toast, and the file is kept either way.
        audioFile = new File(audioFileName);
        if (!status) {
            ToastUtils.showToast(_reactContext, _reactContext.getString(ResourceIdUtils.getStringId(_reactContext, "audio_transcribe_cancel")), Toast.LENGTH_SHORT);
        } else {
            ToastUtils.showToast(_reactContext, _reactContext.getString(ResourceIdUtils.getStringId(_reactContext, "audio_transcribe_saving")), Toast.LENGTH_SHORT);
        }
        /* 处理图片名称 */
        File file = new File(audioFile.getPath());
        // Each underscore in the bare file name becomes a slash; for example "a_b_c" is reported
        // as "a/b/c".
        String picturePath = file.getName().replaceAll("_", "/");
        callback.invoke(picturePath);
        // The recorder is stopped only after the callback has run, so the name is reported before
        // the recording is finalised.
        releaseAudioRecorder();
    }

    /**
     * Release the media recorder
     */
    private void releaseAudioRecorder() {
        // Does nothing when no recorder exists, so calling it twice is harmless.
        if (audioRecorder != null) {
            try {
                audioRecorder.setOnErrorListener(null);
                audioRecorder.setOnInfoListener(null);
                audioRecorder.setPreviewDisplay(null);
                // stop throws if the recorder never started or got no data; the catches below
                // absorb this so release still runs.
                audioRecorder.stop();
            } catch (IllegalStateException e) {
                /* The stop call will collapse the media recorder before it has received any data. */
            } catch (RuntimeException e) {
                /* The stop call will also collapse the media recorder before it has received any data. */
            } catch (Exception e) {
            }
            /* Release the media recorder */
            audioRecorder.release();
            // Clearing the field makes the next release a no-op and lets prepareAudioRecorder
            // build a fresh recorder.
            audioRecorder = null;
            if (audioRecorderCallback != null) {
                audioRecorderCallback.invoke(audioFileName);
                // Cleared after one use, so a stored callback fires at most once.
                audioRecorderCallback = null;
            }
        }
    }

    /**
     * MARK:Permission
     */
    private boolean permissionsCheck(Activity activity) {
        boolean authorization = true;
        // Below API 23 permissions are granted at install time, so the check returns true without
        // asking the system.
        if (Build.VERSION.SDK_INT >= 23) {
            int auditoryPermission = ActivityCompat
                    .checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
            int externalStoragePermission = ActivityCompat
                    .checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Recording is allowed only when both microphone and external storage writing are
            // granted.
            if (auditoryPermission != PackageManager.PERMISSION_GRANTED || externalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                authorization = false;
            }
        }
        return authorization;
    }


    /**
     * MARK:Requset Permission Actions
     */
    private void openPermissions() {
        Activity mMainActivity = getCurrentActivity();
        // Runtime permission requests exist only from Android M on; on earlier versions this
        // method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsNeeded = new ArrayList<String>();

            final List<String> permissionsList = new ArrayList<String>();
            if (!PermissionUtils.addPermission(_reactContext, mMainActivity, permissionsList, Manifest.permission.RECORD_AUDIO))
                permissionsNeeded.add(_reactContext.getString(R.string.permission_audio));
            if (!PermissionUtils.addPermission(_reactContext, mMainActivity, permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                permissionsNeeded.add(_reactContext.getString(R.string.permission_external));

            // An empty permissionsList means nothing is requested at all.
            if (permissionsList.size() > 0) {
                // When any labels were collected, the request goes through an explanatory
                // OK/Cancel dialog; otherwise the system prompt is shown directly.
                if (permissionsNeeded.size() > 0) {
                    String message = "";
                    for (int i = 0; i < permissionsNeeded.size(); i++) {
                        message = message + permissionsNeeded.get(i) + "、";
                    }
                    // The loop leaves a trailing "、", which is cut off here. For example, labels
                    // "Mic" and "Storage" give "Mic、Storage、" and then "Mic、Storage".
                    message = message.substring(0, message.length() - 1);
                    // The permission_manager template is filled with the app name first and the
                    // joined labels second.
                    message = String.format(_reactContext.getString(R.string.permission_manager), _reactContext.getString(R.string.app_name), message);
                    PermissionUtils.showMessageOKCancel(mMainActivity, message, permissionsList, REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                } else {
                    ActivityCompat.requestPermissions(mMainActivity, permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                }
            }

        }
    }

    /**
     * @see ActivityCompat.OnRequestPermissionsResultCallback
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        Activity mMainActivity = getCurrentActivity();
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {
                // Permissions missing from the results keep their default value. So if
                // RECORD_AUDIO was not part of this request, it counts as granted.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Initialize the map with the audio permission granted
                perms.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
                // Fill with actual results from user
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                // Check for RECORD_AUDIO
                if (perms.get(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    // Permission Denied
                    PermissionUtils.openPermissionError(mMainActivity, _reactContext.getString(R.string.permission_audio) +
                            _reactContext.getString(R.string.permission_external));
                }
            }
            break;
        }
    }
}
