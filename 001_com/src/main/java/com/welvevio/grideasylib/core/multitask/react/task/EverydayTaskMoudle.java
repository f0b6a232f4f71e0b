/*
 * Saves task drafts from React Native JavaScript into a local database through
 * EverydayTaskManager. save2DB builds a record keyed by user id, task id and type, and condenses
 * the extra-info JSON into one list of media entries. It then inserts or updates depending on type
 * before reporting true to JS. Media parsing runs through handleExtrInfo, which writes the media
 * fields and picInfoList that persist between calls.
 */
package com.welvevio.grideasylib.core.multitask.react.task;

import android.app.Activity;
import android.widget.Toast;

import com.welvevio.core.upload.vo.PicInfoVo;
import com.welvevio.grideasylib.AppUserManager;
import com.welvevio.grideasylib.core.multitask.utils.ImageTypeUtils;
import com.welvevio.grideasylib.db.manager.EverydayTaskManager;
import com.welvevio.grideasylib.db.vo.EverydayTaskVO;
import com.welvevio.libs.utils.GsonTools;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.libs.utils.ToastUtils;
import com.welvevio.grideasylib.core.multitask.react.base.BaseModule;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EverydayTaskMoudle extends BaseModule {

    private EverydayTaskManager taskManager;
    /**
     * Reused across calls: cleared or replaced at the start of each error-free parse, then filled
     * with pictures, videos and voice entries in that order.
     */
    private List<PicInfoVo> picInfoList = new ArrayList<PicInfoVo>();

    /**
     * These media fields are reset on each call. A key missing from extraInfo leaves its field
     * null.
     */
    private String pictureInfo = null;

    private String videoInfo = null;

    private String voiceInfo = null;


    public EverydayTaskMoudle(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void save2DB(int id, int type, int dataType, String submitTaskInfo, String displayInfo, String extraInfo, Callback callback) {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            if (taskManager == null) {
                taskManager = new EverydayTaskManager(activity);
            }
            // Example: user id 7, id 12, type 0 gives the key 7_12_0; because type is part of the
            // key, a draft saved with type 1 never matches one saved with type 0.
            String taskKey = AppUserManager.getUserId() + "_" + String.valueOf(id) + "_" + String.valueOf(type);
            EverydayTaskVO vo = new EverydayTaskVO();
            vo.setTaskKey(taskKey);
            vo.setUserId(AppUserManager.getUserId());
            vo.setId(id);
            vo.setType(type);
            vo.setSubmitInfo(submitTaskInfo);
            vo.setDisplayInfo(displayInfo);
            // Null when extraInfo is empty, carries an error, or holds no media; the record then
            // stores null extra info.
            String pictureInfo = handleExtrInfo(extraInfo);
            vo.setExtraInfo(pictureInfo);
            vo.setDataType(dataType);
            vo.setSaveTime(System.currentTimeMillis());

            //类别（1：新增一条草稿；0：更新草稿）
            if (type == 1) {
                // Type 1 calls addTask without checking for an existing key.
                taskManager.addTask(vo);
            } else if (type == 0) {
                // Type 0 acts as an upsert: insert when the key is new, otherwise update the saved
                // row.
                if (!taskManager.queryTaskExists(taskKey)) {
                    taskManager.addTask(vo);
                } else {
                    // updateTask matches TASK_ID, so the saved draft's id is taken
                    for (EverydayTaskVO saved : taskManager.queryAllTask(dataType)) {
                        // If several saved drafts share the key, the last one listed supplies the
                        // id.
                        if (taskKey.equals(saved.getTaskKey())) {
                            vo.setTaskId(saved.getTaskId());
                        }
                    }
                    taskManager.updateTask(vo);
                }
            }

            // Any type other than 0 or 1 writes nothing, yet JS still receives true.
            if (callback != null) {
                callback.invoke(true);
            }
        }
    }

    private String handleExtrInfo(String extraInfo) {
        // Returns a JSON array of all media entries, or null.
        String result = null;
        Activity activity = getCurrentActivity();
        if (!StringUtils.isEmpty(extraInfo)) {
            String errors = null;
            pictureInfo = null;
            videoInfo = null;
            voiceInfo = null;
            try {
                JSONObject jsonObject = new JSONObject(extraInfo);
                if (jsonObject.has("picInfo")) {
                    pictureInfo = jsonObject.getString("picInfo");
                }

                if (jsonObject.has("videoInfo")) {
                    videoInfo = jsonObject.getString("videoInfo");
                }

                if (jsonObject.has("voiceInfo")) {
                    voiceInfo = jsonObject.getString("voiceInfo");
                }

                // A non-empty error string skips all media handling and is shown as a toast
                // instead.
                if (jsonObject.has("error")) {
                    errors = jsonObject.getString("error");
                }
            } catch (JSONException e) {
                // On malformed JSON, keys read before the failure keep their values and the rest
                // stay null.
                e.printStackTrace();
            }

            if (!StringUtils.isEmpty(errors)) {
                ToastUtils.showToast(activity, errors, Toast.LENGTH_SHORT);
            } else {
                picInfoList.clear();
                if(!StringUtils.isEmpty(pictureInfo)) {
                    // 包含所有圖片信息
                    if (!pictureInfo.equals("[]")){
                        // Pictures replace the list, so they come first; a literal "[]" is treated
                        // as an empty array and skipped.
                        picInfoList = ImageTypeUtils.getPictureList(pictureInfo);
                    }
                }
                if(!StringUtils.isEmpty(videoInfo)) {
                    // 包含所有视频信息
                    if (!videoInfo.equals("[]")){
                        List<PicInfoVo> videoInfoList = ImageTypeUtils.getPictureList(videoInfo);
                        // Videos and then voice entries are appended after the pictures.
                        picInfoList.addAll(videoInfoList);
                    }
                }
                if(!StringUtils.isEmpty(voiceInfo)){
                    if(!voiceInfo.equals("[]")) {
                        List<PicInfoVo> voiceInfoList = ImageTypeUtils.getPictureList(voiceInfo);
                        picInfoList.addAll(voiceInfoList);
                    }
                }

                // An empty list yields null rather than "[]".
                if (picInfoList != null && picInfoList.size() > 0) {
                    result = GsonTools.getJsonString(picInfoList);
                }
            }
        }
        return result;
    }
}
