/*
 * Turns a task's stored base info into the formInfo JSON string and builds the JSON payload for
 * one picture. getFormInfo picks the path from the first character of the base info: an object
 * yields its "formInfo" field, while an array is passed with the task's photo info to
 * getOlcVersionFormInfo, which appends one entry per picture. getPictureInfo pairs a base64
 * thumbnail from ImageTypeUtils with a path rebuilt from the file name.
 */
package com.welvevio.grideasylib.core.multitask.utils;

import com.welvevio.core.upload.vo.PicInfoVo;
import com.welvevio.grideasylib.db.vo.DynamicTaskVO;
import com.welvevio.libs.utils.GsonTools;
import com.welvevio.libs.utils.LogUtils;
import com.welvevio.libs.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormInfoUtils {
    public static String getFormInfo(DynamicTaskVO dynamicTaskVO) {

        // Stays empty when the task is null, the base info is empty or starts with neither brace,
        // or the object has no formInfo key; the array path can instead yield null.
        String json = "";
        if (dynamicTaskVO != null) {
            String baseInfo = dynamicTaskVO.getTaskBaseInfo();
            if (!StringUtils.isEmpty(baseInfo)) {
                if (baseInfo.startsWith("{")) {
                    try {
                        JSONObject bsObj = new JSONObject(baseInfo);
                        if (bsObj.has("formInfo")) {
                            String formInfo = bsObj.getString("formInfo");
                            json = formInfo;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (baseInfo.startsWith("[")) {
                    String picInfo = dynamicTaskVO.getTaskPhotoInfo();
                    if (!StringUtils.isEmpty(picInfo)) {
                        json = getOlcVersionFormInfo(dynamicTaskVO);
                    }
                }
            }
        }
        return json;
    }

    /**
     * 将任务图片信息追加到数组形式的基础信息中，生成formInfo
     */
    public static String getOlcVersionFormInfo(DynamicTaskVO dynamicTaskVO) {
        try {
            JSONArray sArray = new JSONArray(dynamicTaskVO.getTaskBaseInfo());
            ArrayList<PicInfoVo> picList = (ArrayList<PicInfoVo>) GsonTools.getObjects(dynamicTaskVO.getTaskPhotoInfo(), PicInfoVo.class);
            if (picList != null && !picList.isEmpty()) {
                for (PicInfoVo info :
                        picList) {
                    JSONObject obj = new JSONObject();
                    obj.put("formId", info.getAttachType());
                    obj.put("content", PictureNameUtils.getPictureName(3, dynamicTaskVO.getTaskID(), info.getAttachType()));
                    sArray.put(obj);
                }
                return sArray.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getPictureInfo(String filePath, String fileName) {
        String imgBase64 = ImageTypeUtils.imgToBase64(filePath);
        if (imgBase64 != null) {
            // Base64.DEFAULT wraps its output with line breaks, and these are removed so the value
            // is one line inside the JSON.
            imgBase64 = imgBase64.replaceAll("\n", "");
            LogUtils.d("base64===" + imgBase64);
        }
        JSONObject obj = new JSONObject();
        try {
            // Reverses the title encoding in ImageTypeUtils.getPictureList, e.g. "3_12_5_AB.png"
            // becomes "3/12/5/AB.png"; any underscore is turned into a slash.
            obj.put("picturePath", fileName.replaceAll("_", "/"));
            obj.put("base64", imgBase64);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
