/*
 * Parses a JSON array of picture records into TaskFileVO upload items, each pointing to a file in
 * the PHOTO_MENU folder on the SD card.
 */
package com.welvevio.reactnativelibs.utils;

import com.welvevio.AppConstants;
import com.welvevio.libs.utils.FileUtils;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.libs.utils.upload.vo.TaskFileVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageTypeUtils {

    public static final String SYMBOL="_";
    public static final String SYMBOL_FILE="/";

    /**
     * Example: {"formId":3,"content":"a/b/c.png"} gives type 3, key "a/b/c.png" and path
     * picalPath+"a_b_c.png". Records without non-empty content are dropped. Null or empty input
     * gives an empty list, never null, and malformed JSON keeps the items parsed before the error.
     */
    public static List<TaskFileVO> getPictureList(String imgJson){
        List<TaskFileVO> pictureList=new ArrayList<>();

        if(!StringUtils.isEmpty(imgJson)){
            try {

                JSONArray jsonArray=new JSONArray(imgJson);

                TaskFileVO taskFileVO;
                JSONObject object;

                String picalPath= FileUtils.getSDPath(AppConstants.PHOTO_MENU);
                String key;

                int length=jsonArray.length();
                for(int i=0;i<length;i++){
                    object=jsonArray.getJSONObject(i);

                    taskFileVO = new TaskFileVO();

                    if(object.has("formId")){
                        int formId=object.getInt("formId");
                        taskFileVO.setType(formId);
                    }

                    if(object.has("content")){
                        key=object.getString("content");

                        if(!StringUtils.isEmpty(key)){
                            taskFileVO.setKey(key);

                            // Every slash becomes an underscore, so the key turns into a single
                            // file name inside one folder, while the original key stays on the
                            // item.
                            key=key.replaceAll(SYMBOL_FILE,SYMBOL);

                            taskFileVO.setFilePath(picalPath+key);
                        }
                    }

                    if(!StringUtils.isEmpty(taskFileVO.getFilePath())){
                        pictureList.add(taskFileVO);
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return pictureList;
    }
}
