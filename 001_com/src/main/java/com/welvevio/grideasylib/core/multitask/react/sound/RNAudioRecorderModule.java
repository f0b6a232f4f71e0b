/*
 * Records microphone audio to a file for JavaScript under the name RecordingAudioModule.
 * startRecording takes form and task ids from the options and checks audio and storage
 * permissions. It then builds the file name from those ids and starts a MediaRecorder writing AAC
 * in a 3GP container. stopRecording releases the recorder, stores the file size and returns the
 * file name with underscores turned into slashes. The recorder, file name and ids are fields
 * shared by both calls, so stop applies to whatever the last start prepared.
 */
package com.welvevio.grideasylib.core.multitask.react.sound;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.welvevio.grideasylib.AppContant;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.core.multitask.utils.PermissionUtils;
import com.welvevio.grideasylib.core.multitask.utils.PictureNameUtils;
import com.welvevio.libs.utils.FileUtils;
import com.welvevio.libs.utils.ResourceIdUtils;
import com.welvevio.libs.utils.ToastUtils;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RNAudioRecorderModule extends ReactContextBaseJavaModule {

    private final ReactApplicationContext _reactContext;

    private MediaRecorder audioRecorder = null;

    private String audioFileName = null;           // audioFileName is used when recording

    private Callback audioRecorderCallback = null; // will be run when recording stops

    /**
     * Ids default to 0 and keep their last values, since startRecording overwrites them only when
     * the keys are present.
     */
    int formId = 0;//表单id
    int taskId = 0;//任务id
    /**
     * Fixed at 9 and passed with the ids to build the voice file name.
     */
    int fileType = 9;//文件类型(语音)

    /**
     * Stays -1 until a stopRecording call stores the measured size.
     */
    private long audioFileSize = -1;  // 音频文件大小
    private File audioFile;
    @Override
    public boolean canOverrideExistingModule() {
        // Returning true lets this module replace an existing one registered under the same name.
        return true;
    }

    public RNAudioRecorderModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this._reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "RecordingAudioModule";
    }

    /**
     * 设置音频文件名称
     */
    private void setFileName(){
        // Must run after the ids are set, since the name is built from them.
        String filename = PictureNameUtils.getVoiceName(fileType,taskId,formId);
        File f = FileUtils.getPhotoFileMenu(AppContant.PHOTO_MENU,filename);
        audioFileName = f.toString();
    }

    /**
     * Returns true when prepare succeeded and false on IOException.
     */
    private boolean prepareAudioRecorder() {
        boolean fail = true;
        // Any earlier recorder is released first, so only one holds the microphone.
        releaseAudioRecorder();
        audioRecorder = new MediaRecorder();
        audioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // MediaRecorder needs this order: source, then output format, then output file and
        // encoder, then prepare.
        audioRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        setFileName();
        audioRecorder.setOutputFile(audioFileName);
        audioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

        try {
            audioRecorder.prepare();
        } catch (IOException e) {
            fail = false;
        }
        return fail;
    }

    @ReactMethod
    public void startRecording(ReadableMap options, Callback callback) {
        final Activity mMainActivity = this.getCurrentActivity();
        if (audioRecorderCallback != null) {
            return;
        }

        if (options.hasKey("formId")){
            formId = options.getInt("formId");
        }
        if (options.hasKey("drawTaskId")){
            taskId = options.getInt("drawTaskId");
        }

        // Both microphone and storage permissions are needed. Without them, false is reported
        // first and the permission request is shown after, so JavaScript must call again once
        // granted.
        if(permissionsCheck(mMainActivity)){
            if (prepareAudioRecorder()) {
                audioRecorder.start();
                callback.invoke(true);
            } else {
                // prepare failed, so nothing is recording and false is reported.
                releaseAudioRecorder();
                callback.invoke(false);
            }
        }else{
            callback.invoke(false);
            openPermissions();
        }
    }

    @ReactMethod
    public void stopRecording(boolean save,Callback callback) {
        // audioFileName stays null until the first prepare; without one the call returns without
        // invoking the callback.
        if (audioFileName == null) {
            return;
        }
        // Both branches differ only in the toast, so a cancelled recording still has its path and
        // size returned.
        audioFile = new File(audioFileName);
        if (!save) {
            ToastUtils.showToast(_reactContext,_reactContext.getString(ResourceIdUtils.getStringId(_reactContext,"audio_transcribe_cancel")),Toast.LENGTH_SHORT);
        }else{
            ToastUtils.showToast(_reactContext,_reactContext.getString(ResourceIdUtils.getStringId(_reactContext,"audio_transcribe_saving")),Toast.LENGTH_SHORT);
        }
        // Releasing stops the recorder, so the file is complete before its size is read.
        releaseAudioRecorder();
        // Only the file name is returned, with underscores turned into slashes, e.g. a name
        // "9_4_7" gives "9/4/7".
        String picturePath = new File(audioFile.getPath()).getName().replaceAll("_", "/");
        long size = 0;
        try {
            // A failed size read leaves 0, so audioFileSize becomes 0 rather than -1.
            size = FileUtils.getFileSize(audioFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setAudioFileSize(size);
        callback.invoke(picturePath);
    }

    private void releaseAudioRecorder() {
        if (audioRecorder != null) {
            try {
                audioRecorder.setOnErrorListener(null);
                audioRecorder.setOnInfoListener(null);
                audioRecorder.setPreviewDisplay(null);
                // stop throws when the recorder was never started or recorded no data; those
                // exceptions are swallowed, and release still runs in finally.
                audioRecorder.stop();
            } catch (IllegalStateException e) {
                // stop failures are ignored; the recorder is released below
            } catch (RuntimeException e) {
            } catch (Exception e) {
            } finally {
                audioRecorder.release();
                // Nulling the field makes later calls do nothing until a new recorder is prepared.
                audioRecorder = null;

                if (audioRecorderCallback != null) {
                    audioRecorderCallback.invoke(audioFileName);
                    audioRecorderCallback = null;
                }
            }
        }
    }

    public static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 11;

    /**
     * 检查权限
     */
    private boolean permissionsCheck(Activity activity){
        boolean hasPermissions = true;
        // Below Android 6.0, permissions are granted at install, so the check always passes there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            int audio = ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
            int externalStorage = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (audio != PackageManager.PERMISSION_GRANTED || externalStorage != PackageManager.PERMISSION_GRANTED){
                hasPermissions = false;
            }
        }
        return hasPermissions;
    }

    /**
     * 打开权限设置
     */
    private void openPermissions(){
        final Activity mMainActivity = this.getCurrentActivity();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            List<String> permissionsNeeded = new ArrayList<>();
            final List<String> permissionsList = new ArrayList<String>();
            // Each permission for which addPermission returns false adds its label to the message.
            if (!PermissionUtils.addPermission(_reactContext,mMainActivity,permissionsList,Manifest.permission.RECORD_AUDIO))//麦克风权限
                permissionsNeeded.add(_reactContext.getString(R.string.permission_audio));
            if (!PermissionUtils.addPermission(_reactContext,mMainActivity,permissionsList,Manifest.permission.WRITE_EXTERNAL_STORAGE))//存储权限
                permissionsNeeded.add(_reactContext.getString(R.string.permission_external));
            if (permissionsList.size() > 0) {
                if (permissionsNeeded.size() > 0) {
                    String message = "";
                    for (int i = 0; i < permissionsNeeded.size(); i++) {
                        // Labels are joined with 、 and the trailing one is cut, e.g. labels A and
                        // B give "A、B".
                        message = message + permissionsNeeded.get(i)+"、";
                    }
                    message =  message.substring(0,message.length()-1);
                    String msg = String.format(_reactContext.getString(R.string.permission_manager_new),_reactContext.getString(R.string.app_name),message);
                    // When labels exist, an explanation dialog is shown and the request is left to
                    // PermissionUtils; otherwise the permissions are requested directly.
                    PermissionUtils.showMessageOKCancel(mMainActivity,msg,permissionsList,REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                    return;
                }
                ActivityCompat.requestPermissions(mMainActivity, permissionsList.toArray(new String[permissionsList.size()]),REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            }
        }
    }

    //验证权限返回
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        final Activity mMainActivity = this.getCurrentActivity();
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
                // RECORD_AUDIO is preset to granted, so a result that leaves it out counts as
                // granted; only an explicit denial shows the error naming both permissions.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Initialize the map with the audio permission
                perms.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
                // Fill with actual results from user
                for (int i = 0; i < permissions.length; i++) {
                    // Entries are read in pairs by index, so the two arrays are expected to have
                    // the same length.
                    perms.put(permissions[i], grantResults[i]);
                }
                if (perms.get(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    PermissionUtils.openPermissionError(mMainActivity,_reactContext.getString(R.string.permission_audio) + _reactContext.getString(R.string.permission_external));
                }
                break;
        }
    }

    //get and set audio file size
    public long getAudioFileSize() {
        return this.audioFileSize;
    }
    public void setAudioFileSize(long audioFileSize) {
        this.audioFileSize = audioFileSize;
    }
}
