/*
 * React Native bridge module that downloads an image by URL and saves it to the photo directory on
 * external storage, then reports success to JavaScript as a boolean. The file name is a timestamp
 * plus an extension taken from the URL, and success means the saved path exists on disk.
 */
package com.welvevio.reactnativelibs.core.common;

import android.graphics.Bitmap;
import android.net.Uri;

import com.welvevio.AppConstants;
import com.welvevio.libs.utils.BitmapUtils;
import com.welvevio.libs.utils.DateUtils;
import com.welvevio.libs.utils.FileUtils;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.grideasylib.core.multitask.react.base.BaseModule;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

import java.io.File;

public class FileOperationModule extends BaseModule {
    public FileOperationModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * 下载图片
     * @param imgUrl 图片地址
     * @param calllback 回调是否保存成功
     */
    @ReactMethod
    public void saveImage(String imgUrl, Callback calllback) {
        // Stays false for an empty URL, a failed download or a failed save, so the callback always
        // receives a definite answer.
        boolean result = false;
        if (!StringUtils.isEmpty(imgUrl)) {
            Bitmap bitmap = BitmapUtils.getHttpmap(imgUrl);
            if (bitmap != null) {
                String lastSegment = Uri.parse(imgUrl).getLastPathSegment();
                // The extension is the text after the last dot of the last path segment: photo.png
                // gives png, while photo, photo. or a URL with no path gives jpg.
                String fileType = (lastSegment != null && lastSegment.lastIndexOf(".") >= 0 && lastSegment.lastIndexOf(".") < lastSegment.length() - 1)
                        ? lastSegment.substring(lastSegment.lastIndexOf(".") + 1) : "jpg";
                // A timestamp down to the time fraction makes clashes unlikely, but two saves with
                // the same timestamp would get the same name.
                String fileName = DateUtils.getCurrentTime("yyyy-MM-dd-HH-mm-ss-SS") + "." + fileType;
                String filePath = FileUtils.getSDPath() + AppConstants.PHOTO_SCAN;
                // The image is compressed as JPEG at quality 100 whatever fileType is; fileType
                // only affects the name.
                String path = BitmapUtils.saveImage(bitmap,fileName, filePath, 100, Bitmap.CompressFormat.JPEG);
                if (path != null && new File(path).exists()){
                    result = true;
                }
            }
        }
        // The callback is invoked exactly once when present, including on every failure path.
        if (calllback != null){
            calllback.invoke(result);
        }

    }
}
