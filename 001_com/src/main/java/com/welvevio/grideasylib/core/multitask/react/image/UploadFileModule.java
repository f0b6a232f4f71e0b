/*
 * Gives JavaScript three callback methods: one uploads a single local file, one uploads a JSON
 * list of local and server paths, and one returns the upload configuration as a string. Both
 * upload methods first check network connectivity and report false at once when offline. They then
 * start an upload task whose Handler receives a boolean in msg.obj and passes it to the callback.
 * All upload settings come from the FileUploadManager singleton.
 */
package com.welvevio.grideasylib.core.multitask.react.image;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.welvevio.core.upload.FileUploadConfiguration;
import com.welvevio.core.upload.FileUploadManager;
import com.welvevio.core.upload.task.ALiYunSigleUploadAsyncTask;
import com.welvevio.core.upload.task.ALiYunUploadAsyncTask;
import com.welvevio.core.upload.vo.PicInfoVo;
import com.welvevio.libs.utils.GsonTools;
import com.welvevio.libs.utils.LogUtils;
import com.welvevio.libs.utils.NetWorkUtils;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.grideasylib.core.multitask.react.base.BaseModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadFileModule extends BaseModule{

    public UploadFileModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    //上传图片
    public void uploadFile(String filePath, final com.facebook.react.bridge.Callback callback){
        final Activity activity = this.getCurrentActivity();
        if(!NetWorkUtils.isConnectNetWork(activity)){
            callback.invoke(false);
            return;
        }
        File pictureFile = new File(filePath);
        String pictureFileName = pictureFile.getName();
        String aliPath = FileUploadManager.getInstance().getFileUploadConfiguration().getServerPath();
        // The remote key is the configured server path plus the file name with every underscore
        // turned into a slash, e.g. prefix "p/" and file "9_12_3.jpg" give "p/9/12/3.jpg".
        aliPath = aliPath + pictureFileName.replaceAll("_","/");
        String serverPath = FileUploadManager.getInstance().getServerPath(aliPath);
        serverPath = serverPath.substring(0, serverPath.length()-1);
        // The task reports back through this Handler; msg.obj is unboxed to boolean, so it must
        // carry a Boolean.
        ALiYunSigleUploadAsyncTask aliyunUploadAsyncTask = new ALiYunSigleUploadAsyncTask(activity, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                boolean uploadResult = (boolean) msg.obj;
                if(uploadResult){
                    callback.invoke(true);
                }else {
                    callback.invoke(false);
                }
            }
        },false,filePath,aliPath);
        aliyunUploadAsyncTask.execute();
    }

    @ReactMethod
    //上传图片配置
    public void getUploadFileConfig(com.facebook.react.bridge.Callback callback) {
        FileUploadConfiguration fileUploadConfiguration = FileUploadManager.getInstance().getFileUploadConfiguration();
        // The callback runs only when a configuration exists and converts to a non-empty string;
        // otherwise JavaScript gets no reply.
        if (fileUploadConfiguration != null) {
            String str = GsonTools.class2String(fileUploadConfiguration);
            if (StringUtils.isEmpty(str))
                return;
            LogUtils.d("getUploadFileConfig=" + str);
            if (callback != null) {
                callback.invoke(str);
            }
        }
    }

    @ReactMethod
    //多层上传图片
    public void uploadFileList(final String str, final com.facebook.react.bridge.Callback callback) {
        final Activity activity =this.getCurrentActivity();
        // With no current activity, or an empty string, the method returns without invoking the
        // callback.
        if (activity != null) {
            if(!NetWorkUtils.isConnectNetWork(activity)){
                callback.invoke(false);
                return;
            }
            if (!StringUtils.isEmpty(str)) {
                final List<PicInfoVo> picInfoVoList = getPictureList(str);
                // Null means the JSON could not be read as expected. An empty array gives an empty
                // list, and an upload still starts.
                if (picInfoVoList == null) {
                    callback.invoke(false);
                    return;
                }
                // The task and its Handler are built on the UI thread, so the no-argument Handler
                // binds to the main Looper and results are delivered there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ALiYunUploadAsyncTask aliyunUploadAsyncTask = new ALiYunUploadAsyncTask(activity, new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                Boolean result = (Boolean) msg.obj;
                                // Passes the Boolean from msg.obj unchanged, unlike the single
                                // upload, which maps it to a literal true or false.
                                callback.invoke(result);
                            }
                        }, true, picInfoVoList);
                        aliyunUploadAsyncTask.execute();
                    }
                });
            }
        }
    }

    /**
     * Expects a JSON array of objects with "nativePath" and "serverPath". Invalid JSON or a
     * missing key gives null.
     */
    private List<PicInfoVo> getPictureList(String str) {
        List<PicInfoVo> list = new ArrayList<PicInfoVo>();
        try {
            JSONArray jsonArray = new JSONArray(str);
            if (jsonArray != null && jsonArray.length() > 0) {
                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {
                        PicInfoVo vo = new PicInfoVo();
                        // getString throws JSONException when the key is absent, which turns the
                        // whole list into null rather than skipping the item.
                        String nativePath = jsonObject.getString("nativePath");
                        String serverPath = jsonObject.getString("serverPath");
                        vo.setPicUrl1(nativePath);
                        vo.setServerPath(serverPath);
                        list.add(vo);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }
}
