/*
 * Bridges task submission from a React Native screen to native code: getInfoData stores the task
 * detail and the JS callback, then submitTaskInfo parses the submitted JSON on the UI thread into
 * form, picture, video, voice and error parts. For a submit request, uploadPicture uploads any
 * listed media files first, and requestTaskSubmit then POSTs the form data with the current
 * location and custom task id. For an offline request, save2DB stores the task locally through
 * DynamicTaskManager. The fields taskDetail, callback, picInfoList, the parsed parts and
 * loadingDialog are shared across these steps, so each new call overwrites what an earlier one
 * left. Results reach JS through the stored callback or through an "updateTaskStatus" event.
 */
package com.welvevio.grideasylib.core.multitask.react.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.android.volley.Request;
import com.welvevio.collection.TaskFormData;
import com.welvevio.collection.TaskInfoDetail;
import com.welvevio.common.map.LocationUtils;
import com.welvevio.core.upload.task.ALiYunUploadAsyncTask;
import com.welvevio.core.upload.vo.PicInfoVo;
import com.welvevio.grideasylib.App;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.core.multitask.utils.DynamicTaskUtils;
import com.welvevio.grideasylib.core.multitask.utils.ImageTypeUtils;
import com.welvevio.grideasylib.core.multitask.vo.TaskParamVO;
import com.welvevio.grideasylib.db.manager.DynamicTaskManager;
import com.welvevio.grideasylib.utils.ImageUtils;
import com.welvevio.libs.AppConstant;
import com.welvevio.libs.utils.CommonUtils;
import com.welvevio.libs.utils.FileUtils;
import com.welvevio.libs.utils.GsonTools;
import com.welvevio.libs.utils.HandleNetwrokResultUtils;
import com.welvevio.libs.utils.LoadingDialogUtils;
import com.welvevio.libs.utils.LogUtils;
import com.welvevio.libs.utils.NetWorkUtils;
import com.welvevio.libs.utils.SharedPreferencesData;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.libs.utils.ToastUtils;
import com.welvevio.libs.utils.VolleyTools;
import com.welvevio.libs.widget.dialog.BaseDialog;
import com.welvevio.grideasylib.core.multitask.react.base.BaseModule;
import com.welvevio.reactnativelibs.utils.CallJsUtils;
import com.welvevio.utils.RequestCookieUtils;
import com.facebook.react.ReactActivity;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskModule extends BaseModule {
    /**
     * RN端提交的类型：直接提交和置为离线
     */
    public static final int SUBMIT_STATUS = 1;
    /**
     * Together with SUBMIT_STATUS, this value is exposed to JS by getConstants, and JS passes it
     * back as infoType.
     */
    public static final int OFFLINE_STATUS = 2;

    /**
     * Key names under which getConstants exposes the two infoType values to JS.
     */
    public static final String TASK_SUBMIT_KEY = "SUBMIT";
    public static final String TASK_OFFLINE_KEY = "OFFLINE";
    /**
     * 任务数据库管理
     */
    private DynamicTaskManager taskManager;

    /**
     * Created lazily by uploadPicture and dismissed by the network and upload handlers;
     * onHostDestroy clears it.
     */
    private LoadingDialogUtils loadingDialog;

    /**
     * RN端返回的任务详情
     */
    private String taskDetail;

    /**
     * Kept from the latest getInfoData call, so a later call replaces the target of any reply that
     * is still pending.
     */
    private com.facebook.react.bridge.Callback callback;
    /**
     * 音视频文件数量
     */
    private long audioFileSize = -1;
    /**
     * Start at -1, meaning no count has been recorded; isTaskFormSuccess overwrites each only when
     * its list is non-empty, so values carry over between calls.
     */
    private long videoFileSize = -1;
    /**
     * Media list of the current submit or save; requestTaskSubmit reads it again after a
     * successful response to delete the local files.
     */
    private List<PicInfoVo> picInfoList = new ArrayList<>();

    /**
     * 提交数据中解析出的信息
     */
    private String formResult;
    /**
     * Raw JSON strings taken from the latest submission; submitTaskInfo resets them before each
     * parse.
     */
    private String pictureInfo = null;
    private String videoInfo = null;
    private String voiceInfo = null;

    public TaskModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public Map<String, Object> getConstants() {
        // The map keys are the JS-visible names, e.g. SUBMIT maps to 1 and OFFLINE maps to 2.
        final Map<String, Object> constants = new HashMap<>();

        constants.put(TASK_SUBMIT_KEY, SUBMIT_STATUS);
        constants.put(TASK_OFFLINE_KEY, OFFLINE_STATUS);
        return constants;
    }

    /**
     * 接收RN端提交的任务数据
     *
     * @param infoData   提交的任务信息
     * @param taskDetail 任务详情
     * @param infoType   操作类型
     * @param callback   回调函数
     */
    @ReactMethod
    public void getInfoData(String infoData, String taskDetail, int infoType, com.facebook.react.bridge.Callback callback) {
        // Without a current activity the call is dropped silently and the callback is never
        // invoked.
        final Activity activity = getCurrentActivity();
        if (null != activity) {
            // taskDetail and callback are stored only when both strings are present, so a rejected
            // call leaves the previous values in place.
            if (!StringUtils.isEmpty(infoData) && !StringUtils.isEmpty(taskDetail)) {
                this.taskDetail = taskDetail;
                this.callback = callback;
                submitTaskInfo(infoData, infoType);
            } else {
                ToastUtils.showToast(activity, activity.getString(R.string.task_form_empty_error), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * 解析提交的数据，并按操作类型提交或保存到数据库
     *
     * @param infoData 提交的数据
     * @param infoType 任务信息的类型
     */
    private void submitTaskInfo(final String infoData, final int infoType) {
        final Activity mContext = getCurrentActivity();
        if (null != mContext) {
            // The work runs on the UI thread because it may show toasts and dialogs and start the
            // upload task.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!StringUtils.isEmpty(infoData)) {
                        String errors = null;

                        //解析出表单、图片、视频、音频和错误信息
                        formResult = null;
                        // Clearing these first keeps parts of an earlier submission from leaking
                        // into this one when a key is absent.
                        pictureInfo = null;
                        videoInfo = null;
                        voiceInfo = null;
                        // A parse failure is only logged, which leaves formResult empty, so the
                        // check below shows the error toast instead of going on.
                        try {
                            JSONObject jsonObject = new JSONObject(infoData);
                            if (jsonObject.has("formInfo")) {
                                formResult = jsonObject.getString("formInfo");
                            }
                            if (jsonObject.has("picInfo")) {
                                pictureInfo = jsonObject.getString("picInfo");
                            }
                            if (jsonObject.has("videoInfo")) {
                                videoInfo = jsonObject.getString("videoInfo");
                            }
                            if (jsonObject.has("voiceInfo")) {
                                voiceInfo = jsonObject.getString("voiceInfo");
                            }
                            if (jsonObject.has("error")) {
                                errors = jsonObject.getString("error");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The payload is rejected when it has no form data or carries an "error"
                        // entry, and the error text itself is shown as the toast.
                        if (StringUtils.isEmpty(formResult) || !StringUtils.isEmpty(errors)) {
                            ToastUtils.showToast(mContext, errors, Toast.LENGTH_SHORT);
                        } else {
                            // Both branches are taken only after the media check passes; an
                            // infoType other than 1 or 2 does nothing.
                            if (isTaskFormSuccess(videoInfo, voiceInfo)) {
                                if (infoType == SUBMIT_STATUS) {  //提交任务信息
                                    uploadPicture(pictureInfo, videoInfo, voiceInfo);
                                } else if (infoType == OFFLINE_STATUS) {  //将任务信息插入数据库中
                                    save2DB(infoData, pictureInfo, videoInfo, voiceInfo);
                                }
                            }
                        }
                    } else {
                        ToastUtils.showToast(mContext, mContext.getString(R.string.check_form_over), Toast.LENGTH_SHORT);
                    }
                }
            });
        }
    }

    /**
     * 请求发送任务
     */
    private void requestTaskSubmit() {
        final Activity activity = getCurrentActivity();

        // Nothing is sent when taskDetail is empty or fails to parse, and in that case
        // loadingDialog is also left showing.
        if (!StringUtils.isEmpty(taskDetail)) {
            //转为实体类
            TaskParamVO paramVO = GsonTools.getObject(taskDetail, TaskParamVO.class);
            if (paramVO != null) {
                // The path embeds longitude, latitude and custom task id in that order, e.g.
                // /collection/task/submitTask/lng/lat/42.do.
                String url = CommonUtils.getRequestAddressUrl(
                        String.format("/collection/task/submitTask/%1$s/%2$s/%3$s.do",
                                LocationUtils.getLongitude(), LocationUtils.getLatitude(),
                                paramVO.getCustomTaskId()));

                LogUtils.d("url============" + url);
                // Marked as not offline, with the finish time in epoch milliseconds taken at the
                // moment of sending.
                TaskFormData taskData = new TaskFormData();
                taskData.setOffLine(false);
                taskData.setFormDataJson(formResult);
                taskData.setFinishTime(new Date().getTime());
                LogUtils.d("taskData====" + taskData.toString());
                //转为Json数据
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(GsonTools.class2String(taskData));
                    LogUtils.d("jsonObject=" + jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If the conversion above failed, jsonObject stays null and is sent as the body
                // anyway.
                VolleyTools.sendRequest(Request.Method.POST, url, RequestCookieUtils.getCookies(activity),
                        jsonObject, new VolleyTools.NetworkListener() {
                            @Override
                            public void onResponse(JSONObject jsonObj) {
                                super.onResponse(jsonObj);

                                LogUtils.d("jsonObj=" + jsonObj.toString());
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                                // JS receives the raw response text whether or not it reports
                                // success; only success also triggers the event and the cleanup
                                // below.
                                boolean result = HandleNetwrokResultUtils.isSuccess(jsonObj);
                                if (result) {
                                    //更新任务状态并删除缩略图
                                    updateTaskStatus();
                                    // The thumbnails are deleted first, and the original media
                                    // files are deleted only when the stored preference allows it,
                                    // defaulting to AppConstant.
                                    ImageUtils.deleteSmallImage();
                                    // picInfoList still holds the list built by uploadPicture, so
                                    // only the files of this submission are removed.
                                    if (SharedPreferencesData.getInstance().getBoolean("ALLOW_SELF_MOTION_CLEAR_FILE",
                                            AppConstant.IS_ALLOW_SELF_MOTION_CLEAR_FILE) && picInfoList != null && picInfoList.size() > 0) {
                                        for (int i = 0; i < picInfoList.size(); i++) {
                                            PicInfoVo picInfoVo = picInfoList.get(i);
                                            FileUtils.deleteFile(picInfoVo.getPicUrl2());
                                        }
                                    }
                                    if (callback != null) {
                                        callback.invoke(jsonObj.toString());
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.invoke(jsonObj.toString());
                                    }
                                }
                            }

                            @Override
                            public void onError(int stateCode) {
                                // On an HTTP error the dialog is dismissed, but the callback is
                                // not invoked.
                                super.onError(stateCode);
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                            }

                            @Override
                            public void onTimeout() {
                                super.onTimeout();
                                // An empty string tells JS the request timed out; the dialog is
                                // dismissed only when a callback exists.
                                if (callback != null) {
                                    callback.invoke("");
                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss();
                                    }
                                }
                            }
                        });
            }
        }
    }

    /**
     * 保存数据到数据库中
     *
     * @param formInfo            提交的任务信息
     * @param pictureJsonArray    图片文件
     * @param videoArray          视频文件
     * @param voiceArray          音频文件
     */
    private void save2DB(final String formInfo, String pictureJsonArray, String videoArray, String voiceArray) {
        final Activity activity = getCurrentActivity();
        if (activity != null) {
            // Stays "" when there is no media at all; otherwise it holds the combined list as
            // JSON.
            String pictureInfo = "";
            picInfoList.clear();
            // "[]" is treated like empty, so an empty JSON array adds nothing; the first non-empty
            // list replaces picInfoList, and the later ones are appended to it.
            if (!StringUtils.isEmpty(pictureJsonArray) && !pictureJsonArray.equals("[]")) {
                picInfoList = ImageTypeUtils.getPictureList(pictureJsonArray);
            }
            if (!StringUtils.isEmpty(videoArray) && !videoArray.equals("[]")) {
                picInfoList.addAll(ImageTypeUtils.getPictureList(videoArray));
            }
            if (!StringUtils.isEmpty(voiceArray) && !voiceArray.equals("[]")) {
                picInfoList.addAll(ImageTypeUtils.getPictureList(voiceArray));
            }
            // Pictures, videos and voice files are stored together in one JSON array, in that
            // order.
            if (picInfoList != null && picInfoList.size() > 0) {
                pictureInfo = GsonTools.getJsonString(picInfoList);
            }

            if (!StringUtils.isEmpty(taskDetail)) {

                // paramVO is used without a null check here, unlike in requestTaskSubmit.
                TaskParamVO paramVO = GsonTools.getObject(taskDetail, TaskParamVO.class);
                String taskInfoString = paramVO.getTaskInfo();
                if (!StringUtils.isEmpty(taskInfoString)) {
                    //解析任务信息
                    TaskInfoDetail taskInfoDetail = GsonTools.getObject(taskInfoString, TaskInfoDetail.class);

                    // The custom task id becomes the task id, and taskIsInDB must run before
                    // addTask because it is what creates taskManager; a duplicate id returns false
                    // to JS and shows a toast.
                    if (taskInfoDetail != null) {
                        //设置任务的id
                        taskInfoDetail.setTaskId(paramVO.getCustomTaskId());
                        //判断数据库中是否已存在该任务
                        if (!taskIsInDB(taskInfoDetail.getTaskId())) {
                            //保存任务到数据库
                            taskManager.addTask(DynamicTaskUtils.produceTaskInfo(taskInfoDetail, formInfo, pictureInfo));
                            // JS receives true only after the row has been added.
                            if (callback != null) {
                                callback.invoke(true);
                            }
                        } else {
                            if (callback != null) {
                                callback.invoke(false);
                            }
                            ToastUtils.showToast(activity, activity.getString(R.string.mytask_save_failed), Toast.LENGTH_LONG);
                        }
                    }
                }
            }
        }
    }

    /**
     * 判断当前的任务是否保存到数据库中
     *
     * @param taskID 任务的ID
     * @return 数据库中是否已存在该任务
     */
    private boolean taskIsInDB(int taskID) {
        // Created on first use with the current activity and reused afterwards, including by
        // save2DB.
        if (null == taskManager) {
            taskManager = new DynamicTaskManager(getCurrentActivity());
        }
        return taskManager.queryTaskExists(taskID);
    }

    /**
     * 设置任务状态
     */
    private void updateTaskStatus() {
        final Activity activity = getCurrentActivity();
        // The event is sent only when the host is a ReactActivity, since it goes through the App's
        // React instance manager.
        if (activity != null && activity instanceof ReactActivity) {
            WritableMap params = Arguments.createMap();
            params.putBoolean("status", true);
            // Emits "updateTaskStatus" with {status: true} to the current React context.
            CallJsUtils.callJS(((App) activity.getApplication()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext(), "updateTaskStatus", params);
        }
    }

    /**
     * 上传图片到云环境
     */
    private void uploadPicture(String picJsonInfo, String videoArray, String voiceJsonInfo) {
        final Activity activity = getCurrentActivity();
        if (activity != null) {
            // The dialog is reused across submissions until onHostDestroy clears it.
            if (null == loadingDialog) {
                loadingDialog = LoadingDialogUtils.getInstance(activity, true);
            }
            picInfoList.clear();
            //获取图片的URL路径
            picInfoList = ImageTypeUtils.getPictureList(picJsonInfo);
            // The list is rebuilt as pictures, then videos, then voice files, and this whole list
            // is handed to the upload task.
            picInfoList.addAll(ImageTypeUtils.getPictureList(videoArray));
            picInfoList.addAll(ImageTypeUtils.getPictureList(voiceJsonInfo));

            //有文件时先上传文件再提交任务
            if (picInfoList != null && picInfoList.size() > 0) {
                // The dialog and the upload start only when a network connection is present.
                if (NetWorkUtils.isConnectNetWork(activity)) { //联网
                    if (!activity.isFinishing()) {
                        loadingDialog.show();
                    }
                    // The handler receives a Boolean in msg.obj: true continues to
                    // requestTaskSubmit, which dismisses the dialog when it gets a response, and
                    // false dismisses it here and shows a toast.
                    ALiYunUploadAsyncTask task = new ALiYunUploadAsyncTask(activity, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            Boolean result = (Boolean) msg.obj;
                            if (result) {


                                requestTaskSubmit();
                            } else {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                                ToastUtils.showToast(activity, activity.getString(R.string.upload_picture_fail), Toast.LENGTH_SHORT);
                            }
                        }
                    }, false, picInfoList);

                    task.execute();
                }
            } else {
                // With no files there is nothing to upload, so the form is submitted straight away
                // under the loading dialog.
                if (!activity.isFinishing()) {
                    loadingDialog.show();
                }
                requestTaskSubmit();
            }
        }
    }

    /**
     * Returns true and lets submission go on unless a recorded count is exactly zero, in which
     * case it shows a hint naming the empty media type and returns false.
     */
    private boolean isTaskFormSuccess(String videoInfo, String voiceInfo) {
        Activity mContext = getCurrentActivity();
        // Both lists are read with isEmpty, so a non-null list is expected from getPictureList
        // even for null input.
        List<PicInfoVo> videoArray = ImageTypeUtils.getPictureList(videoInfo);
        List<PicInfoVo> voiceArray = ImageTypeUtils.getPictureList(voiceInfo);
        boolean result = false;

        // Example: two videos and no voice entries set videoFileSize to 2 and leave audioFileSize
        // at its earlier value, -1 on a first call, which reaches the final else and returns true.
        if (!videoArray.isEmpty()) {
            videoFileSize = videoArray.size();
        }
        if (!voiceArray.isEmpty()) {
            audioFileSize = voiceArray.size();
        }
        // The same format string receives the media name twice, e.g. "audio file and video file"
        // in both places.
        if (audioFileSize == 0 && videoFileSize == 0) {
            String message = mContext.getString(R.string.audio_file)
                    + mContext.getString(R.string.and)
                    + mContext.getString(R.string.video_file);
            showHintDialog(String.format(mContext.getString(R.string.file_size_equal_zero), message, message));
        } else if (audioFileSize == 0 && videoFileSize > 0) {
            String message = mContext.getString(R.string.audio_file);
            showHintDialog(String.format(mContext.getString(R.string.file_size_equal_zero), message, message));
        } else if (audioFileSize > 0 && videoFileSize == 0) {
            String message = mContext.getString(R.string.video_file);
            showHintDialog(String.format(mContext.getString(R.string.file_size_equal_zero), message, message));
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Shows an informational dialog only; both buttons just dismiss it and do not resume or cancel
     * anything.
     */
    private void showHintDialog(String message) {
        final Activity mContext = getCurrentActivity();
        if (null != mContext) {
            final BaseDialog dialog = new BaseDialog(mContext, R.style.baseDialog);
            dialog.setTitleText(R.string.hint);
            dialog.setContentText(message);
            dialog.setLeftButton(mContext.getString(R.string.cancel), new BaseDialog.ButtonListener() {

                @Override
                public void onClick() {
                    dialog.dismiss();
                }
            });
            dialog.setRightButton(mContext.getString(R.string.ok), new BaseDialog.ButtonListener() {

                @Override
                public void onClick() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

    }

    /**
     * Part of the React host lifecycle, called when the host activity is destroyed.
     */
    @Override
    public void onHostDestroy() {
        super.onHostDestroy();
        LogUtils.d("TaskModule onHostDestroy()========================");
        // Drops the reference so the dialog does not keep the destroyed activity. The next
        // uploadPicture creates a new one, and an answer that arrives after this dismisses none.
        loadingDialog = null;
    }
}
