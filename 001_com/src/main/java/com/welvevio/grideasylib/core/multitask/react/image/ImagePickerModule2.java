/*
 * Lets JavaScript pick an image from the gallery or take a photo, and saves the result as a JPEG
 * in the app cache. A launch method stores the JS callback and starts a system activity. The
 * camera path may first go through a permission request. onActivityResult then writes the file and
 * answers the stored callback once. Only one request can be pending at a time, because the
 * callback is a single field.
 */
package com.welvevio.grideasylib.core.multitask.react.image;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.welvevio.grideasylib.core.multitask.react.base.BaseModule;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选图模块：相册选图或拍照，回调 {uri, path, fileName}，取消时 {didCancel: true}，出错时 {error}
 */
public class ImagePickerModule2 extends BaseModule {

    /**
     * These request codes differ from each other, which lets the result handlers ignore results
     * meant for other requests.
     */
    private static final int REQUEST_LAUNCH_IMAGE_LIBRARY = 13001;
    private static final int REQUEST_LAUNCH_IMAGE_CAPTURE = 13002;
    private static final int REQUEST_PERMISSIONS_FOR_CAMERA = 14001;

    /**
     * This holds the callback of the request in progress. A second launch before the first one
     * finishes replaces it, and the first callback is never answered.
     */
    private Callback callback;

    public ImagePickerModule2(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // Overrides the class-name default from BaseModule, so JavaScript uses this fixed name.
        return "ImagePickerManager";
    }

    /**
     * 相册选图
     */
    @ReactMethod
    public void launchImageLibrary(ReadableMap options, Callback callback) {
        // Without an activity, the error is sent at once and no callback is stored.
        Activity activity = getCurrentActivity();
        if (activity == null) {
            responseError(callback, "can't find current Activity");
            return;
        }
        // The callback must be stored before the activity starts, because the answer comes later
        // through onActivityResult.
        this.callback = callback;
        // The options argument is not read by either launch method.
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_LAUNCH_IMAGE_LIBRARY);
    }

    /**
     * 拍照，没有相机权限时先申请
     */
    @ReactMethod
    public void launchCamera(ReadableMap options, Callback callback) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            responseError(callback, "can't find current Activity");
            return;
        }
        this.callback = callback;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // After asking for the permission, the method returns, and capture continues in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSIONS_FOR_CAMERA);
            return;
        }
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_LAUNCH_IMAGE_CAPTURE);
    }

    /**
     * BaseModule does not declare this method, so it runs only if the host passes the permission
     * result on to it.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSIONS_FOR_CAMERA || callback == null) {
            return;
        }
        Activity activity = getCurrentActivity();
        // An empty grantResults array, as when the request is interrupted, is treated as a denial.
        if (activity != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_LAUNCH_IMAGE_CAPTURE);
        } else {
            responseError(callback, "Permissions weren't granted");
            // Clearing the field means a later activity result for this request is ignored.
            callback = null;
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Results for other request codes, or results with no pending callback, are left alone.
        if ((requestCode != REQUEST_LAUNCH_IMAGE_LIBRARY && requestCode != REQUEST_LAUNCH_IMAGE_CAPTURE) || callback == null) {
            return;
        }
        WritableMap response = Arguments.createMap();
        // A cancelled or empty result is reported as didCancel and no file is created.
        if (resultCode != Activity.RESULT_OK || data == null) {
            response.putBoolean("didCancel", true);
        } else {
            // 选中的图片存为本地文件，JS端可直接上传
            File file = new File(activity.getCacheDir(), "IMG" + System.currentTimeMillis() + ".jpg");
            try {
                OutputStream out = new FileOutputStream(file);
                try {
                    if (requestCode == REQUEST_LAUNCH_IMAGE_LIBRARY) {
                        // A gallery pick is copied byte for byte from its content URI, so the
                        // original encoding is kept.
                        InputStream in = activity.getContentResolver().openInputStream(data.getData());
                        try {
                            byte[] buffer = new byte[8192];
                            int len;
                            while ((len = in.read(buffer)) != -1) {
                                out.write(buffer, 0, len);
                            }
                        } finally {
                            in.close();
                        }
                    } else {
                        ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                    }
                } finally {
                    // The output stream is closed whether or not the copy or compression throws.
                    out.close();
                }
                // uri, path and fileName are set only after the write succeeds. On an IOException
                // the response carries error instead.
                response.putString("uri", Uri.fromFile(file).toString());
                response.putString("path", file.getAbsolutePath());
                response.putString("fileName", file.getName());
            } catch (IOException e) {
                e.printStackTrace();
                response.putString("error", e.getMessage());
            }
        }
        // A React callback may be invoked only once. Clearing the field makes any repeated result
        // return at the guard above.
        callback.invoke(response);
        callback = null;
    }

    /**
     * The stored callback field is left untouched here, because error paths answer before the
     * field is set or clear it themselves.
     */
    private void responseError(Callback callback, String error) {
        WritableMap response = Arguments.createMap();
        response.putString("error", error);
        callback.invoke(response);
    }
}
