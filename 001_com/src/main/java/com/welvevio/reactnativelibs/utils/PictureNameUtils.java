/*
 * Builds random media file names of the form type_taskId_formId_uuid plus a fixed suffix, and
 * checks a name against that prefix. The UUID loses its dashes and the whole stem is upper-cased,
 * so its hex letters become capitals while the suffix stays lower case.
 */
package com.welvevio.reactnativelibs.utils;

import com.welvevio.libs.utils.StringUtils;

import java.util.UUID;

/**
 * 图片文件名 命名规则 类型_taskId_form_
 */

public class PictureNameUtils {
    public static final String SUFFIX=".png";
    public static final String VIDEO_SUFFIX=".mp4";
    public static final String VOICE_SUFFIX=".aac";
    public static final String SYMBOL="_";
    public static final String SYMBOL_FILE="/";

    public static String getPictureName(int type,int taskId,int formId){
        // Example: type 1, taskId 25, formId 3 gives "1_25_3_" followed by 32 capital hex digits
        // and ".png". Each call draws a new random UUID, so repeated calls give different names.
        String uuid= UUID.randomUUID().toString().replaceAll("-","");
        StringBuffer buffer=new StringBuffer();
        buffer.append(type).append(SYMBOL).append(taskId)
                .append(SYMBOL).append(formId).append(SYMBOL).append(uuid);
        String newUUid=buffer.toString().toUpperCase()+SUFFIX;
        return newUUid;
    }

    public static String getVideoName(int type,int taskId,int formId){
        String uuid= UUID.randomUUID().toString().replaceAll("-","");
        StringBuffer buffer=new StringBuffer();
        buffer.append(type).append(SYMBOL).append(taskId)
                .append(SYMBOL).append(formId).append(SYMBOL).append(uuid);
        String newUUid=buffer.toString().toUpperCase()+VIDEO_SUFFIX;
        return newUUid;
    }

    public static String getVoiceName(int type,int taskId,int formId){
        String uuid= UUID.randomUUID().toString().replaceAll("-","");
        StringBuffer buffer=new StringBuffer();
        buffer.append(type).append(SYMBOL).append(taskId)
                .append(SYMBOL).append(formId).append(SYMBOL).append(uuid);
        String newUUid=buffer.toString().toUpperCase()+VOICE_SUFFIX;
        return newUUid;
    }

    /**
     * Rebuilds a prefix such as "1_25_3_" and tests startsWith; the trailing underscore stops
     * taskId 2 from matching a name that starts "1_25_". A null pictureName throws
     * NullPointerException.
     */
    public static boolean isAliPictureNameFormat(String pictureName,int type,int taskId,int formId){
        StringBuffer buffer=new StringBuffer();

        buffer.append(type).append(SYMBOL).append(taskId)
                .append(SYMBOL).append(formId).append(SYMBOL);
        return pictureName.startsWith(buffer.toString().toUpperCase());
    }

    /**
     * Replaces every "//" with "/_", for example "a//b.png" becomes "a/_b.png"; null or empty keys
     * come back unchanged.
     */
    public static String getPictureName(String key){
        if(!StringUtils.isEmpty(key)&&key.contains(SYMBOL_FILE+SYMBOL_FILE)){
            key=key.replaceAll(SYMBOL_FILE+SYMBOL_FILE,SYMBOL_FILE+SYMBOL);
        }
        return key;
    }

    /**
     * Two-part form without a form id, for example type 2, task 7 gives "2_7_" followed by the
     * UUID and ".png".
     */
    public static String getUploadPictureName(int type,int operation_task_id){
        String uuid= UUID.randomUUID().toString().replaceAll("-","");
        StringBuffer buffer=new StringBuffer();
        buffer.append(type).append(SYMBOL).append(operation_task_id)
                .append(SYMBOL).append(uuid);
        String newUUid=buffer.toString().toUpperCase()+SUFFIX;
        return newUUid;
    }
}
