/*
 * Lets the logged-in user view their profile, change the avatar, open the phone, password and
 * binding screens, and log out. The avatar change runs as a chain of activity results. The camera
 * or gallery choice puts the source image in tempUri. startPhotoZoom crops it into the file behind
 * pictureUri. updatePicture uploads that file, and dataHandler receives the upload outcome.
 * requestImage then posts the new remote path, and onResponseResult finally shows the cropped
 * image. Each step reads fields written by the previous one, so the steps only work in this order.
 */
package com.welvevio.grideasylib.core.my.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley.Request;
import com.welvevio.core.upload.FileUploadManager;
import com.welvevio.core.upload.task.ALiYunSigleUploadAsyncTask;
import com.welvevio.grideasylib.AppContant;
import com.welvevio.grideasylib.AppUserManager;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.common.base.BaseRequestActivity;
import com.welvevio.grideasylib.core.multitask.utils.PictureNameUtils;
import com.welvevio.grideasylib.utils.BitmapUtil;
import com.welvevio.libs.AppConstant;
import com.welvevio.libs.utils.BitmapUtils;
import com.welvevio.libs.utils.CommonUtils;
import com.welvevio.libs.utils.FileUtils;
import com.welvevio.libs.utils.GsonTools;
import com.welvevio.libs.utils.LogUtils;
import com.welvevio.libs.utils.NetWorkUtils;
import com.welvevio.libs.utils.SharedPreferencesData;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.libs.utils.ToastUtils;
import com.welvevio.libs.utils.VolleyTools;
import com.welvevio.libs.widget.RoundImageView;
import com.welvevio.libs.widget.dialog.BaseDialog;
import com.welvevio.reactnativelibs.utils.UMengBindUtils;
import com.welvevio.user.UserInfo;
import com.welvevio.widget.CameraPopupWindow;
import com.ralmerex.permission.Callback.PermissionListener;
import com.ralmerex.permission.PermissionSteward;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/mine/userData")
public class UserDataActivity extends BaseRequestActivity implements PermissionListener {

    private RelativeLayout myNameLayout;
    private RoundImageView myDataPic;
    private TextView myNameTv;
    private TextView myPhoneTv;
    private TextView myDepartmentTv;
    private TextView myPositionTv;
    private RelativeLayout myPhoneLayout;
    private RelativeLayout myUpdatePwdLayout;
    private Button exitLayout;
    private RelativeLayout eidLayout;
    /**
     * Passed as the business type when the avatar file name is built, in both takePhotoAction and
     * startPhotoZoom.
     */
    private static final int BIZ_TYPE_USER = 0;
    /**
     * Request codes: PHONE_PICTURE marks the camera capture, PHONE_CHOICE the crop result, and
     * PHONE_CHOICE_GALLEY the gallery pick. REQUEST_PHONE marks the return from
     * ChangePhoneActivity, and MODIFY_USER_PICTURE_INFO tags the icon-update request so that
     * onResponseResult can recognise its reply.
     */
    private static final int PHONE_PICTURE = 1001;
    private static final int PHONE_CHOICE = 1002;
    private static final int PHONE_CHOICE_GALLEY = 1003;
    private static final int REQUEST_PHONE = 2;
    private static final int MODIFY_USER_PICTURE_INFO = 5;
    private CameraPopupWindow cameraPopupWindow;
    /**
     * Source image for the crop: the camera output file, or the content URI returned by the
     * gallery.
     */
    private Uri tempUri;
    /**
     * File the crop writes into; it is later uploaded, shown, and then deleted in
     * onResponseResult.
     */
    private Uri pictureUri;
    private String absPath;
    /**
     * Name of the cropped file, kept so the remote path can be derived from it.
     */
    private String pictureFileName;
    /**
     * Full remote address of the uploaded avatar, stored before the upload starts and sent to the
     * server once dataHandler reports success.
     */
    private String aLiYunServerPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_data);
        // Lets the router fill in any injected fields before the views and data are set up.
        ARouter.getInstance().inject(this);
        initView();
        initData();
    }

    private void initView() {
        getNavigationBar().getLeftButton().setBackgroundResource(R.drawable.btn_back_selector);
        setTitleText(R.string.my_user_data);
        myNameLayout = (RelativeLayout) findViewById(R.id.my_name_layout);
        myDataPic = (RoundImageView) findViewById(R.id.my_data_pic);
        myNameTv = (TextView) findViewById(R.id.my_name_tv);
        myPhoneTv = (TextView) findViewById(R.id.my_phone_tv);
        myDepartmentTv = (TextView) findViewById(R.id.my_department_tv);
        myPositionTv = (TextView) findViewById(R.id.my_position_tv);
        myPhoneLayout = (RelativeLayout) findViewById(R.id.my_phone_layout);
        myUpdatePwdLayout = (RelativeLayout) findViewById(R.id.my_update_pwd_layout);
        eidLayout = (RelativeLayout) findViewById(R.id.eidLayout);
        exitLayout = (Button) findViewById(R.id.exitLayout);
        myNameLayout.setOnClickListener(this);
        myPhoneLayout.setOnClickListener(this);
        myUpdatePwdLayout.setOnClickListener(this);
        exitLayout.setOnClickListener(this);
        eidLayout.setOnClickListener(this);
    }

    /**
     * Fills the screen from the cached login info rather than from a network request.
     */
    private void initData() {
        UserInfo userInfo = AppUserManager.getLoginUserInfo();
        updateView(userInfo);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.my_name_layout) {//设置头像
            showPopupWindow();
        } else if (id == R.id.my_phone_layout) {//设置手机号
            Intent mIntent = new Intent(mContext, ChangePhoneActivity.class);
            // On return, onActivityResult re-reads the cached user so the new phone number is
            // shown.
            startActivityForResult(mIntent, REQUEST_PHONE);
        } else if (id == R.id.my_update_pwd_layout) {//修改密码
            ARouter.getInstance().build("/mine/modifyPassword").navigation();
        } else if (id == R.id.exitLayout) {//退出
            showExitDialog();
        } else if (id == R.id.eidLayout) {//Eid绑定
            ARouter.getInstance().build("/eid/binding").navigation();
        }
    }

    /**
     * 拍照
     */
    public void showPopupWindow() {
        // The popup and its listener are built only once and then reused on later taps.
        if (cameraPopupWindow == null) {
            cameraPopupWindow = new CameraPopupWindow(mContext, new CameraPopupWindow.CameraStateListener() {
                @Override
                public void photoGraph() {
                    takePhoto();
                }

                @Override
                public void gallery() {
                    // The gallery result is only a source image; the actual cropping happens
                    // afterwards in startPhotoZoom.
                    Intent intentImage = new Intent(Intent.ACTION_PICK);
                    intentImage.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    intentImage.putExtra("aspectX", 1);// 裁剪框比例
                    intentImage.putExtra("aspectY", 1);
                    intentImage.putExtra("outputX", 200);
                    intentImage.putExtra("outputY", 200);
                    intentImage.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    intentImage.putExtra("return-data", false);
                    intentImage.putExtra("noFaceDetection", true); // no face detection
                    startActivityForResult(intentImage, PHONE_CHOICE_GALLEY);
                }

            });
        }
        // The exit button's view serves as the anchor the popup is shown against.
        cameraPopupWindow.show(exitLayout);
    }

    /**
     * Request code 200 is the one that onSucceed and onFailed switch on, so the camera only opens
     * once both permissions are granted.
     */
    private void takePhoto() {
        PermissionSteward.requestPermission(this, 200, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA});
    }

    private void takePhotoAction() {
        // Without a logged-in user there is no id to build the file name from, so nothing happens.
        if (AppUserManager.isLogin() && AppUserManager.getLoginUserInfo() != null) {
            String cameraDir = AppContant.PHOTO_HEAD;
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes the full-size photo into this file, which then becomes the input
            // for the crop.
            tempUri = Uri.fromFile(FileUtils.getPhotoFileMenu(cameraDir,
                    PictureNameUtils.getUploadPictureName(BIZ_TYPE_USER, AppUserManager.getLoginUserInfo().getId())));
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
            startActivityForResult(cameraIntent, PHONE_PICTURE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to the permission helper, which calls back onSucceed or onFailed on
        // this activity.
        PermissionSteward.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    @Override
    protected void onResponseResult(JSONObject jsonObject, int requestCode) {
        switch (requestCode) {
            case MODIFY_USER_PICTURE_INFO:
                // The avatar is drawn from the local cropped file, requested at 80 by 80, not
                // downloaded again from the new URL.
                Bitmap bitmap = BitmapUtils.getSmallBitmap(pictureUri.getEncodedPath(), 80, 80);
                myDataPic.setImageBitmap(bitmap);
                if (AppUserManager.isLogin()) {
                    try {
                        // The cached user's icon URL is replaced with the "result" string the
                        // server returns, so later screens read the new value.
                        AppUserManager.getLoginUserInfo().setIconUrl(jsonObject.getString("result"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The local crop is deleted only after it has been drawn, because drawing needs
                // the file.
                FileUtils.deleteFile(pictureUri.getEncodedPath());
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch for 300 is the return from the permission settings screen opened in onFailed;
        // it does nothing.
        if (requestCode == REQUEST_PHONE) {//修改手机号
            updateView(AppUserManager.getLoginUserInfo());
        } else if (requestCode == 300) {//权限设置Activity返回

        } else if (requestCode == PHONE_PICTURE) {
            // A cancelled capture leaves the activity as it was, with no crop started.
            if (resultCode == Activity.RESULT_OK) {
                startPhotoZoom();
            }
        } else if (requestCode == PHONE_CHOICE) {
            // The crop counts unless it was cancelled; pictureUri must already be set by
            // startPhotoZoom, because the crop's own Intent data is not read.
            if (pictureUri != null && resultCode != Activity.RESULT_CANCELED) {
                try {
                    absPath = pictureUri.getEncodedPath();
                    LogUtils.i("sf", "picUri path=" + absPath);
                    updatePicture(absPath);
                    LogUtils.d("pictureUri.getEncodedPath()==" + absPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == PHONE_CHOICE_GALLEY && data != null) {
            // The picked image's URI replaces tempUri so that startPhotoZoom crops it.
            tempUri = data.getData();
            startPhotoZoom();
        }
    }

    /**
     * 更新页面
     */
    private void updateView(UserInfo userInfo) {
        // A missing session or missing user info sends the user to the login screen instead of
        // filling the views.
        if (AppUserManager.isLogin() && userInfo != null) {
            String userName = userInfo.getUserName();
            String phone = userInfo.getPhone();
            String iconUrl = userInfo.getIconUrl();
            String deptNames = userInfo.getDeptNames();
            String postionNames = userInfo.getPostionNames();

            // The avatar is set only when a user name exists. When there is no icon URL, a picture
            // is generated from the name and phone. When the name is empty, neither the avatar nor
            // the name view changes.
            if (userName != null && !StringUtils.isEmpty(userName)) {
                myNameTv.setText(userName);
                if (iconUrl != null && !StringUtils.isEmpty(iconUrl)) {
                    getHeaderImage(iconUrl);
                } else {
                    myDataPic.setImageBitmap(BitmapUtil.GetUserImageByNickName(mContext,userName,phone));
                }
            }
            // Each field is written only when it is non-empty, so an empty value leaves the
            // previous text on screen, for example after returning from the phone change.
            if (phone != null && !StringUtils.isEmpty(phone)) {
                myPhoneTv.setText(phone);
            }
            if (deptNames != null && !StringUtils.isEmpty(deptNames)) {
                myDepartmentTv.setText(deptNames);
            }
            if (postionNames != null && !StringUtils.isEmpty(postionNames)) {
                myPositionTv.setText(postionNames);
            }
        } else {
            ARouter.getInstance().build("/mine/login").navigation();
        }
    }

    /**
     * The image loads asynchronously, and the view is updated in the listener once the bitmap
     * arrives.
     */
    private void getHeaderImage(String url) {
        VolleyTools.sendBitmapRequest(url, new VolleyTools.BitmapNetworkListener() {
            @Override
            public void onResponse(Bitmap result) {
                LogUtils.d("result=" + result.toString());
                myDataPic.setImageBitmap(result);
            }
        });
    }

    /**
     * 显示退出
     */
    private void showExitDialog() {
        final BaseDialog dialog = new BaseDialog(mContext, R.style.baseDialog);
        dialog.setTitleText(R.string.my_exit);
        dialog.setContentText(R.string.my_exit_text);
        dialog.setLeftButton(getString(R.string.cancel), new BaseDialog.ButtonListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });
        dialog.setRightButton(getString(R.string.ok), new BaseDialog.ButtonListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
                // The dialog is dismissed before logging out, because loginOut finishes this
                // activity.
                loginOut();
            }
        });
        dialog.show();
    }

    /**
     * 退出.
     */
    private void loginOut() {
        // The user id is read here, before AppUserManager.loginOut(), so the push alias being
        // unbound is still the logged-in user's, in the form the login bound it.
        UMengBindUtils.unbindUmeng(mContext, "userId", AppConstant.SERVER_URL_ROOT + "_" + AppUserManager.getUserId());
        // Clears the stored auth code along with the session, then resets the first-run flag and
        // the saved user name before routing to login.
        SharedPreferencesData.getInstance().putString("USER_AUTH_CODE", "");
        AppUserManager.loginOut();
        AppUserManager.setIsFirst(true);
        AppUserManager.setUserName("");
        ARouter.getInstance().build("/mine/login").navigation();
        finish();

    }

    @Override
    public void onSucceed(int requestCode, List<String> list) {
        // Only request code 200, the camera and storage request, has follow-up work here.
        switch (requestCode) {
            case 200:
                takePhotoAction();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailed(int requestCode, List<String> deniedPermissionList) {
        switch (requestCode) {
            case 200:
                // A list with two entries means both permissions were denied. Otherwise a single
                // entry names the one that was denied. For example, a list holding only CAMERA
                // means storage was granted and the camera was not.
                if (deniedPermissionList.size() == 2) {
                    ToastUtils.showToast(this, "\u83b7\u53d6\u76f8\u673a\u3001\u5b58\u50a8\u6743\u9650\u5931\u8d25", Toast.LENGTH_SHORT);
                } else if (deniedPermissionList.get(0).equals(Manifest.permission.CAMERA)) {
                    ToastUtils.showToast(this, "\u83b7\u53d6\u5b58\u50a8\u6743\u9650\u6210\u529f\u3001\u83b7\u53d6\u76f8\u673a\u6743\u9650\u5931\u8d25", Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.showToast(this, "\u83b7\u53d6\u76f8\u673a\u6743\u9650\u6210\u529f\u3001\u83b7\u53d6\u5b58\u50a8\u6743\u9650\u5931\u8d25", Toast.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }

        // After any denial, the settings dialog opens with code 300, and its return arrives at
        // onActivityResult.
        PermissionSteward.baseSettingDialog(this, 300);
    }

    /**
     * 修改用户信息.
     */
    private void requestImage(String iconUrl) {
        // Posts a UserInfo with only the icon URL set, serialised through Gson into JSON. If
        // parsing fails, jsonObject stays null and is still sent.
        String url = CommonUtils.getRequestAddressUrl("/appUser/updateUserIcon.do");
        UserInfo info = new UserInfo();
        info.setIconUrl(iconUrl);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(GsonTools.class2String(info));
            LogUtils.d("jsonObject=" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The last argument tags the reply so that onResponseResult updates the avatar.
        sendRequest(Request.Method.POST, url, jsonObject, true, MODIFY_USER_PICTURE_INFO);
    }

    /**
     * 上传文件 更新图片
     */
    private void updatePicture(String absPath) {
        // When there is no network, nothing is uploaded and a failure message is shown instead.
        if (NetWorkUtils.isConnectNetWork(mContext)) {
            pictureFileName = (new File(absPath)).getName();
            String aliPath = FileUploadManager.getInstance().getFileUploadConfiguration().getServerPath();
            // The remote key is the configured server path plus the file name, with each
            // underscore turned into a slash. For example, a path of "img/" and a name of
            // "a_b.jpg" give "img/a/b.jpg".
            String serverPath = aliPath + pictureFileName.replaceAll("_", "/");
            aLiYunServerPath = FileUploadManager.getInstance().getALiYunServerPath("/") + serverPath;
            // The upload runs in the background and reports back through dataHandler rather than
            // returning a value.
            ALiYunSigleUploadAsyncTask task = new ALiYunSigleUploadAsyncTask(mContext, dataHandler
                    , false, absPath, serverPath);
            task.execute();
        } else {
            showNetWorkFailMessage(mContext);
        }

    }

    /**
     * Receives the upload result, carried as a Boolean in msg.obj. Only a true result goes on to
     * the icon-update request.
     */
    private Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            boolean result = (boolean) msg.obj;
            if (result) {
                pictureFileName.replaceAll("_", "/");
                // Uses the address saved in updatePicture, so it relies on that method having run
                // for this same upload.
                requestImage(aLiYunServerPath);
            }
        }
    };

    /**
     * 裁剪图片方法实现
     */
    private void startPhotoZoom() {
        // Square crop at 200 by 200, with JPEG output written to a file instead of being returned
        // in the Intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(tempUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("outputFormat", "JPEG");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        // The crop target file is named from the logged-in user's id. Its URI is saved in
        // pictureUri for the PHONE_CHOICE handler and for onResponseResult.
        pictureUri = Uri.fromFile(FileUtils.getPhotoFileMenu(AppContant.PHOTO_HEAD,
                PictureNameUtils.getUploadPictureName(BIZ_TYPE_USER, AppUserManager.getLoginUserInfo().getId())));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true); // no face detection
        // The result arrives as PHONE_CHOICE, which starts the upload.
        startActivityForResult(intent, PHONE_CHOICE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
