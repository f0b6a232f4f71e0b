/*
 * Keeps the React Native page config, loaded from the assets file reactPageConfig.json, in a
 * lazily created process-wide singleton. It chooses the next activity to start from that config
 * and from the login state stored in SharedPreferences. init must succeed first; until then
 * getNextActivity returns null.
 */
package com.welvevio.reactnativelibs.utils;

import android.content.Context;

import com.welvevio.libs.utils.FileUtils;
import com.welvevio.libs.utils.GsonTools;
import com.welvevio.libs.utils.SharedPreferencesData;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.reactnativelibs.update.vo.WelvevioReactPageVO;

/**
 * RN 配置信息读取类
 */

public class WelvevioReactPageManager {
    public static final String WELVEVIO_PAGE_JSON_FILE_NAME = "reactPageConfig.json";
    public static final String TEMP_PREFIX="_";
    private static WelvevioReactPageManager INSTANCE;
    private WelvevioReactPageManager() {
    }
    public static WelvevioReactPageManager getInstance() {
        if(INSTANCE==null){
            INSTANCE=new WelvevioReactPageManager();
        }
        return INSTANCE;
    }
    private WelvevioReactPageVO welvevioReactPageVO;
    public WelvevioReactPageVO getWelvevioReactPageVO() {
        return welvevioReactPageVO;
    }

    public void setWelvevioReactPageVO(WelvevioReactPageVO welvevioReactPageVO) {
        this.welvevioReactPageVO = welvevioReactPageVO;
    }

    /**
     * 初始化RNmanager
     */
    public static boolean init(Context context){
        // Returns false and keeps any earlier config when the context is null, the file is empty
        // or Gson yields null.
        if(context!=null){
            String json= FileUtils.getAssetsJsonFile(context,WELVEVIO_PAGE_JSON_FILE_NAME);
            if(!StringUtils.isEmpty(json)){
                WelvevioReactPageVO welvevioReactPageVO=GsonTools.getObject(json,WelvevioReactPageVO.class);
                if(welvevioReactPageVO!=null){
                    getInstance().setWelvevioReactPageVO(welvevioReactPageVO);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取下一个需要跳转的Activity
     */
    public String getNextActivity(){
        // Decision order: a set guide activity always wins; otherwise, when login is needed, the
        // main activity for a logged-in user or the login activity for others; otherwise the main
        // activity.
        String nextActivityName=null;
        if(welvevioReactPageVO!=null){
            String guideAcitivtyName=welvevioReactPageVO.getReactGuideActivityName();
            if(!StringUtils.isEmpty(guideAcitivtyName)){
                nextActivityName=guideAcitivtyName;
            }else{
                if(welvevioReactPageVO.isNeedLogin()){
                    if(isLogin()){
                        nextActivityName=welvevioReactPageVO.getReactMainActivityName();
                    }else{
                        nextActivityName=welvevioReactPageVO.getRecatLoginActivityName();
                    }
                }else{
                    nextActivityName=welvevioReactPageVO.getReactMainActivityName();
                }
            }
        }
        return nextActivityName;
    }


    public static boolean isLogin(){
       String value= SharedPreferencesData.getInstance().getString("USER_AUTH_CODE","");
       // Logged in means USER_AUTH_CODE is non-empty and, once "SSZID=" is removed, does not start
       // with "_". Example: "SSZID=_x" gives "_x", which is false, while "SSZID=42" gives "42",
       // which is true.
       return !StringUtils.isEmpty(value)&& !getSSZID().startsWith(TEMP_PREFIX);
    }


    public static String getSSZID() {
        String userInfo = SharedPreferencesData.getInstance()
                .getString("USER_AUTH_CODE", "");
        String sszid = userInfo;
        if (!StringUtils.isEmpty(userInfo) && userInfo.contains("SSZID=")) {
            // replace removes every "SSZID=" occurrence, not just a leading one; a value without
            // it is returned unchanged.
            sszid = userInfo.replace("SSZID=", "");
        }
        return sszid;
    }
}
