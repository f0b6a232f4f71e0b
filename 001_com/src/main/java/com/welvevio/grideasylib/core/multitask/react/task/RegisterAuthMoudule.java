/*
 * Submits a user registration from React Native JavaScript, optionally uploading a head picture
 * first. submitRegisterInfo shows a loading dialog on the UI thread, then either posts the
 * registration directly or calls updatePicture. The upload handler in updatePicture posts the
 * registration with the picture's server path once the upload reports success. requestRegister
 * sends the JSON as a POST with the stored cookies. Each outcome dismisses the shared loading
 * dialog and shows a toast, or on success a dialog that leads to a fresh login screen.
 */
package com.welvevio.grideasylib.core.multitask.react.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.welvevio.core.upload.FileUploadManager;
import com.welvevio.core.upload.task.ALiYunSigleUploadAsyncTask;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.core.multitask.react.base.BaseModule;
import com.welvevio.grideasylib.core.my.activity.LoginActivity;
import com.welvevio.grideasylib.core.my.activity.RegisterActivity;
import com.welvevio.grideasylib.utils.PhoneInfoUtils;
import com.welvevio.grideasylib.utils.RequestUtils;
import com.welvevio.libs.common.AppManager;
import com.welvevio.libs.utils.CommonUtils;
import com.welvevio.libs.utils.GsonTools;
import com.welvevio.libs.utils.LoadingDialogUtils;
import com.welvevio.libs.utils.LogUtils;
import com.welvevio.libs.utils.NetWorkUtils;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.libs.utils.ToastUtils;
import com.welvevio.libs.utils.VolleyTools;
import com.welvevio.libs.widget.dialog.SingleButtonDialog;
import com.welvevio.user.RegiterUser;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterAuthMoudule extends BaseModule {

    /**
     * Shared by every step of one submission; dismissDialog sets it to null so the next submission
     * builds one for the current activity.
     */
    private LoadingDialogUtils loadingDialog;

    public RegisterAuthMoudule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void submitRegisterInfo(final String json, final String picturePath){
        final Activity activity = getCurrentActivity();
        // With empty json or no activity nothing happens and no dialog is shown.
        if(!StringUtils.isEmpty(json) && activity != null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(loadingDialog == null){
                        loadingDialog = LoadingDialogUtils.getInstance(activity);
                    }
                    // The dialog is skipped for a finishing activity, but the request still
                    // proceeds.
                    if(!activity.isFinishing()){
                        loadingDialog.show();
                    }
                    if(StringUtils.isEmpty(picturePath)){
                        // With no picture, the empty path itself is passed on as the head URL.
                        requestRegister(json,picturePath);
                    }else{
                        updatePicture(json,picturePath);
                    }
                }
            });
        }
    }

    /**
     * Ali上传文件
     * @param json
     */
    private void updatePicture(final String json,String filePath){
        final Activity activity = getCurrentActivity();
        // Network is checked before uploading; when offline the dialog is closed and a toast is
        // shown.
        if (NetWorkUtils.isConnectNetWork(activity)){
            File file = new File(filePath);
            String pictureFileName= file.getName();
            String aliPath = FileUploadManager.getInstance().getFileUploadConfiguration().getServerPath();
            // Underscores in the file name become path separators: file "u_12_head.jpg" under
            // server path "pic/" maps to "pic/u/12/head.jpg".
            String serverPath = aliPath + pictureFileName.replaceAll("_", "/");
            String path = FileUploadManager.getInstance().getServerPath(serverPath);
            // The head URL sent to the server is the resolved path minus its last character.
            final String picturePath = path.substring(0,path.length()-1);
            // This Handler is built on the UI thread, since updatePicture runs inside
            // submitRegisterInfo's runnable, so the upload result is handled on the main thread.
            ALiYunSigleUploadAsyncTask task = new ALiYunSigleUploadAsyncTask(activity, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // msg.obj must carry a Boolean; a failed upload closes the dialog without a
                    // message and does not register.
                    boolean result = (Boolean) msg.obj;
                    if(result) {
                        requestRegister(json,picturePath);
                    }else{
                        if(loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                }
            }, true, filePath, serverPath);
            // The empty array passes no inputs; the task gets its file and server path from the
            // constructor.
            task.execute(new JSONObject[0]);
        }else {
            if(loadingDialog != null) {
                loadingDialog.dismiss();
            }
            ToastUtils.showToast(activity, activity.getString(R.string.adq_downloading_network_fail),Toast.LENGTH_SHORT);
        }
    }

    private void handleRegisterSuccess(){
        final Activity activity = getCurrentActivity();
        // The button finishes any open register and login screens, starts a new login screen, then
        // finishes the current activity; starting before finishing keeps a live activity as the
        // context.
        final SingleButtonDialog limitDialog = new SingleButtonDialog(
                activity, R.style.welvevioDialog,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppManager.getInstance().finishActivity(RegisterActivity.class);
                        AppManager.getInstance().finishActivity(LoginActivity.class);
                        Intent intent = new Intent(activity,LoginActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                });
        limitDialog.setTitleText(R.string.hint);
        limitDialog.setContentText(R.string.register_success_hint);
        limitDialog.setButtonText(R.string.ok);
        limitDialog.show();
    }

    /**
     * 提交注册信息
     * @param json
     */
    private void requestRegister(String json,String pictureUrl){
        final Activity activity = getCurrentActivity();
        String url = CommonUtils.getRequestAddressUrl("/appUser/register.go");
        LogUtils.d("url==========" + url);
        JSONObject jsonObject = null;
        try {
            // The JSON is round-tripped through RegiterUser so phone info and head URL can be
            // added; on JSONException the body stays null and the request is still sent.
            RegiterUser regiterUserEx = GsonTools.getObject(json,RegiterUser.class);
            regiterUserEx.setUserClientInfo(PhoneInfoUtils.getPhoneInfo(activity));
            regiterUserEx.setHeadUrl(pictureUrl);
            jsonObject = new JSONObject(GsonTools.class2String(regiterUserEx));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        VolleyTools.sendRequest(Request.Method.POST,url,
                RequestUtils.getCookies(activity),jsonObject,
                new VolleyTools.NetworkListener() {
                    @Override
                    public void onResponse(JSONObject jsonObj) {
                        super.onResponse(jsonObj);
                        // isFinishing is checked because the response can arrive after the user
                        // has left the screen.
                        if(loadingDialog != null && !activity.isFinishing()){
                            loadingDialog.dismiss();
                        }
                        LogUtils.d("jsonObj==="+ jsonObj.toString());
                        try {
                            // A response without a boolean success throws here and is only logged,
                            // so the user sees no message.
                            boolean isSuccess = jsonObj.getBoolean("success");
                            if(isSuccess){
                                handleRegisterSuccess();
                            }else{
                                String msg = jsonObj.getString("msg");
                                if(!StringUtils.isEmpty(msg)){
                                    ToastUtils.showToast(activity,msg,Toast.LENGTH_SHORT);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        super.onError(errorCode);
                        // Error, timeout and auth failure each close the dialog and show their own
                        // toast.
                        if(loadingDialog != null){
                            loadingDialog.dismiss();
                        }
                        ToastUtils.showToast(activity,activity.getString(R.string.adq_downloading_network_fail),Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onTimeout() {
                        super.onTimeout();
                        if(loadingDialog != null){
                            loadingDialog.dismiss();
                        }
                        ToastUtils.showToast(activity,activity.getString(R.string.request_timeout),Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onAuthFailure() {
                        super.onAuthFailure();
                        if(loadingDialog != null){
                            loadingDialog.dismiss();
                        }
                        ToastUtils.showToast(activity,activity.getString(R.string.umeng_auth_fail),Toast.LENGTH_SHORT);
                    }
                });
    }

    private void dismissDialog(){
        if(loadingDialog != null){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onHostPause() {
        // Closing on pause and destroy keeps the dialog from staying over a host that is leaving;
        // a response arriving later finds the field null and skips its dismiss.
        super.onHostPause();
        dismissDialog();
    }

    @Override
    public void onHostDestroy() {
        super.onHostDestroy();
        dismissDialog();
    }
}
