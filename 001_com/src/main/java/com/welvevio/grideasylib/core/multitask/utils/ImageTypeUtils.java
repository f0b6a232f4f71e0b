/*
 * Converts between picture records, JSON picture arrays, upload entries and base64 images.
 * getPictureList parses a JSON array of formId/content objects into PicInfoVo records with server,
 * local and title paths, and getUploadPictureList maps such records onto TaskFileVO upload
 * entries. imgToBase64 loads a bitmap scaled by BitmapUtils, re-encodes it as PNG and returns it
 * as base64, and getImageType maps two source flags to a numeric type.
 */
package com.welvevio.grideasylib.core.multitask.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import com.welvevio.core.upload.FileUploadManager;
import com.welvevio.core.upload.vo.PicInfoVo;
import com.welvevio.grideasylib.AppContant;
import com.welvevio.libs.utils.BitmapUtils;
import com.welvevio.libs.utils.FileUtils;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.libs.utils.upload.vo.TaskFileVO;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageTypeUtils {
    /**
     * Returns null for an empty path, a bitmap that cannot be loaded, or any exception during
     * encoding, since the catch block swallows it.
     */
    public static String imgToBase64(String imgPath) {

        String base64 = null;
        Bitmap bitmap = null;
        if (!StringUtils.isEmpty(imgPath)) {
            bitmap = BitmapUtils.getSetSizeBitmap(imgPath, 80, 80);
        }
        if (bitmap != null) {
            ByteArrayOutputStream baos = null;
            try {
                baos = new ByteArrayOutputStream();
                // The stream is flushed and closed before toByteArray; closing a
                // ByteArrayOutputStream has no effect on its buffer, so the bytes are still
                // readable afterwards.
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
                baos.flush();
                baos.close();
                byte[] bitmapBytes = baos.toByteArray();
                base64 = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            } catch (Exception e) {
            } finally {
                // The stream is closed again here so it is released even when compress throws.
                try {
                    if (baos != null) {
                        baos.flush();
                        baos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return base64;
    }

    /**
     * Returns an empty list, never null, when the input is null or empty. The title becomes the
     * key, picUrl1 the local file path and attachType the type.
     */
    public static List<TaskFileVO> getUploadPictureList(List<PicInfoVo> picFList) {
        List<TaskFileVO> fileList = new ArrayList<>();
        if (picFList != null && !picFList.isEmpty()) {
            for (PicInfoVo picInfoVo : picFList) {
                TaskFileVO vo = new TaskFileVO();
                vo.setKey(picInfoVo.getTitle());
                vo.setFilePath(picInfoVo.getPicUrl1());
                vo.setType(picInfoVo.getAttachType());
                fileList.add(vo);
            }
        }
        return fileList;
    }

    public static List<PicInfoVo> getPictureList(String imgContent) {
        List<PicInfoVo> fileList = new ArrayList<>();
        // On a JSONException the objects parsed before the failing element stay in the returned
        // list.
        if (!StringUtils.isEmpty(imgContent)) {
            try {
                JSONArray syPicsArr = new JSONArray(imgContent);
                String pSdPath = FileUtils.getSDPath(AppContant.PHOTO_MENU);
                int len = syPicsArr.length();
                for (int i = 0; i < len; i++) {
                    JSONObject pObject = syPicsArr.getJSONObject(i);
                    PicInfoVo vo = new PicInfoVo();
                    // Missing formId or content keys leave those fields unset, but the record is
                    // still added.
                    if (pObject.has("formId")) {
                        vo.setAttachType(pObject.getInt("formId"));
                    }

                    if (pObject.has("content")) {
                        String picPath = pObject.getString("content");
                        // Worked example: content "a/b/c.png" gives serverPath = server root +
                        // "a/b/c.png", title "a_b_c.png" and picUrl1 = SD photo directory +
                        // "a_b_c.png", so the local file name is flat.
                        vo.setServerPath(FileUploadManager.getInstance().getFileUploadConfiguration().getServerPath() + picPath);
                        vo.setTitle(picPath.replaceAll("/", PictureNameUtils.SYMBOL));
                        picPath = pSdPath + picPath.replaceAll("/", PictureNameUtils.SYMBOL);
                        vo.setPicUrl1(picPath);
                    }
                    fileList.add(vo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return fileList;
    }

    /**
     * Only one flag set decides the type: local alone gives 2, camera alone gives 1, and both set
     * or neither set gives 0.
     */
    public static int getImageType(boolean fromLocal, boolean fromCamera) {
        int type = 0;
        if (!fromLocal || !fromCamera) {
            if (fromLocal) {
                type = 2;
            } else if (fromCamera) {
                type = 1;
            }
        }
        return type;
    }
}
