/*
 * Bridges a React Native call into an upload. It reads the URL, cookies and params from the
 * ReadableMap and pulls a picture list and a "wrap" field out of the params JSON. It then runs
 * UploadAsyncTask behind a loading dialog and hands the reply text to the JS callback as {result:
 * text}.
 */
package com.welvevio.reactnativelibs.utils;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.welvevio.AppConstants;
import com.welvevio.libs.utils.LoadingDialogUtils;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.libs.utils.upload.task.UploadAsyncTask;
import com.welvevio.libs.utils.upload.vo.TaskFileVO;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传文件和表单
 */

public final class RequestHandleManager {
    public static final String REQUEST_URL="REQUEST_URL";
    public static final String REQUEST_PARAMS="REQUEST_PARAMS";
    public static final String REQUEST_COOKIES="REQUEST_COOKIES";
    /**
     * Needs a thread with a Looper, because new Handler() binds to the calling thread's looper and
     * the reply is handled there. A null map, a null callback or an empty URL means no upload and
     * no callback.
     */
    public static void sendRequest(final Activity context, ReadableMap readableMap, final Callback callback){
        if(readableMap != null && callback != null){
            String requestUrl=null;
            String cookies=null;
            String wrap=null;
            List<TaskFileVO> pictrueList=new ArrayList<>();

            // A path built from the external storage root plus PHOTO_SMALL, passed to the upload
            // task as it is.
            String newFilePath = Environment.getExternalStorageDirectory().getAbsolutePath()+
                    AppConstants.PHOTO_SMALL;

            if(readableMap.hasKey(REQUEST_URL)){
                requestUrl=readableMap.getString(REQUEST_URL);
            }

            if(readableMap.hasKey(REQUEST_COOKIES)){
                cookies=readableMap.getString(REQUEST_COOKIES);
            }

            if(readableMap.hasKey(REQUEST_PARAMS)){
                String json=readableMap.getString(REQUEST_PARAMS);
                if(!StringUtils.isEmpty(json)){
                    try {
                        // Malformed params JSON leaves the picture list empty and wrap null, but
                        // the upload still runs if a URL was given.
                        JSONObject jsob= new JSONObject(json);
                        if(jsob.has("picInfo")){
                            String imgInfo=jsob.getString("picInfo");
                            if(!StringUtils.isEmpty(imgInfo)){
                                pictrueList=ImageTypeUtils.getPictureList(imgInfo);
                            }
                        }
                        if(jsob.has("wrap")){
                            wrap=jsob.getString("wrap");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            HashMap<String ,String > params=new HashMap<>();
            // Only a non-empty wrap is sent as a form field; otherwise the params map stays empty.
            if(!StringUtils.isEmpty(wrap)){
                params.put("wrap",wrap);
            }

            if(!StringUtils.isEmpty(requestUrl)){
                final LoadingDialogUtils loadingDialogUtils = LoadingDialogUtils.getInstance(context);
                UploadAsyncTask uploadAsyncTask = new UploadAsyncTask(context, false, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);

                        // The dialog is dismissed before the reply is checked, so it also closes
                        // on an empty reply.
                        loadingDialogUtils.dismiss();

                        String str= (String) msg.obj;

                        // A null or empty reply never invokes the callback, so the JS side gets no
                        // answer in that case.
                        if(!StringUtils.isEmpty(str)){
                            WritableMap map= Arguments.createMap();
                            map.putString("result",str);
                            if(callback!= null)
                                callback.invoke(map);
                        }

                    }
                }, requestUrl, params, pictrueList, newFilePath, cookies);
                uploadAsyncTask.execute();
                // Shown after execute, but the handler runs on this same looper thread, so dismiss
                // can't run before show returns.
                loadingDialogUtils.show();
            }
        }
    }


}
