/*
 * Builds unique media file names from numeric parts joined by underscores, a UUID with dashes
 * removed, and a file suffix. Names are uppercased before the suffix is added, so the hex UUID
 * appears in capitals while the suffix stays lowercase. isAliPictureNameFormat checks a name
 * against the prefix that getPictureName produces, and getFileNameCode supplies the user part of
 * bug picture names.
 */
package com.welvevio.grideasylib.core.multitask.utils;

import com.welvevio.grideasylib.AppUserManager;
import com.welvevio.libs.utils.StringUtils;

import java.util.UUID;

public class PictureNameUtils {
    public static final String SYMBOL = "_";
    public static final String SYMBOL_FILE = "/";
    public static final String SUFFIX = ".png";
    public static final String VIDEO_SUFFIX = ".mp4";
    public static final String VOICE_SUFFIX = ".aac";

    /**
     * Example: type 3, task 12, form 5 gives "3_12_5_" plus 32 uppercase hex characters plus
     * ".png".
     */
    public static String getPictureName(int type, int taskId, int formId) {
        String id = UUID.randomUUID().toString();
        id = id.replaceAll("-", "");
        StringBuffer sb = new StringBuffer();
        sb.append(type).append(SYMBOL).append(taskId).append(SYMBOL).append(formId).append(SYMBOL).append(id);
        String name = sb.toString().toUpperCase() + SUFFIX;
        return name;
    }

    /**
     * Matches only names built with the same three numbers; the trailing underscore in the prefix
     * keeps form 5 from also matching form 50.
     */
    public static boolean isAliPictureNameFormat(String pictureName, int type, int taskId, int formId) {
        StringBuffer sb = new StringBuffer();
        sb.append(type).append(SYMBOL).append(taskId).append(SYMBOL).append(formId).append(SYMBOL);
        return pictureName.startsWith(sb.toString().toUpperCase());
    }

    /**
     * Replaces each double slash with a slash followed by an underscore, e.g. "a//b" becomes
     * "a/_b"; empty or null names are returned unchanged.
     */
    public static String getPictureName(String pictureName) {
        if (!StringUtils.isEmpty(pictureName) && pictureName.contains("//")) {
            pictureName = pictureName.replaceAll("//", "/" + SYMBOL);
        }
        return pictureName;
    }

    /**
     * 文件名格式：类型_用户标识_uuid.png
     */
    public static String getPictureBugName(int bisCode) {
        String id = UUID.randomUUID().toString();
        id = id.replaceAll("-", "");
        StringBuffer sb = new StringBuffer();
        // The user code is uppercased together with the UUID, so a letter-containing session id
        // appears in capitals.
        sb.append(bisCode).append(SYMBOL).append(getFileNameCode()).append(SYMBOL).append(id);
        String name = sb.toString().toUpperCase() + SUFFIX;
        return name;
    }

    /**
     * Prefers the numeric user id; when it is -1 the session id is used, and when that is also
     * empty the result is "-1".
     */
    public static String getFileNameCode(){
        String ssoUserId;
        int uid = AppUserManager.getUserId();
        if (uid != -1) {
            ssoUserId = String.valueOf(uid);

        } else {
            ssoUserId = AppUserManager.getSSZID();
            if (StringUtils.isEmpty(ssoUserId)) {
                ssoUserId = String.valueOf(uid);
            }
        }
        return ssoUserId;
    }
    /**
     * Same layout as getPictureName but with only two numeric parts before the UUID.
     */
    public static String getUploadPictureName(int type, int ID) {
        String id = UUID.randomUUID().toString();
        id = id.replaceAll("-", "");
        StringBuffer sb = new StringBuffer();
        sb.append(type).append(SYMBOL).append(ID).append(SYMBOL).append(id);
        String name = sb.toString().toUpperCase() + SUFFIX;
        return name;
    }


    /**
     * Same layout as getPictureName, with a ".aac" suffix instead of ".png".
     */
    public static String getVoiceName(int bisCode, int taskId, int formId) {
        String id = UUID.randomUUID().toString();
        id = id.replaceAll("-", "");
        StringBuffer sb = new StringBuffer();
        sb.append(bisCode).append(SYMBOL).append(taskId).append(SYMBOL).append(formId).append(SYMBOL).append(id);
        String name = sb.toString().toUpperCase() + VOICE_SUFFIX;
        return name;
    }


    /**
     * Same layout as getPictureName, with a ".mp4" suffix instead of ".png".
     */
    public static String getVideoName(int bisCode, int taskId, int formId) {
        String id = UUID.randomUUID().toString();
        id = id.replaceAll("-", "");
        StringBuffer sb = new StringBuffer();
        sb.append(bisCode).append(SYMBOL).append(taskId).append(SYMBOL).append(formId).append(SYMBOL).append(id);
        String name = sb.toString().toUpperCase() + VIDEO_SUFFIX;
        return name;
    }
}
