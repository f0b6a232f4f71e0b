/*
 * Builds the ReactPackage list for a React Native host. A fixed set of built-in packages comes
 * first, then extra packages named in assets/package.json under "packageList", each created by
 * name through ReactPackageFactory. The list order is the order in which the packages are
 * registered.
 */
package com.welvevio.reactnativelibs.utils;

import android.content.Context;

import com.welvevio.libs.utils.FileUtils;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.grideasylib.core.multitask.react.date.ReactDatePackage;
import com.welvevio.reactnativelibs.core.image.ImagePickerPackage;
import com.welvevio.reactnativelibs.core.reactnativebaidumap.ReactMapPackage;
import com.welvevio.grideasylib.core.multitask.react.sound.RNAudioRecorderPackage;
import com.welvevio.grideasylib.core.multitask.react.sound.RNSoundPackage;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * rn 第三方插件工具类
 */

public final class WelvevioReactPackageUtils {
    public static final String REACT_PACKAGE_LIST_KEY="packageList";
    public static final String REACT_PACKAGE_LIST_KEY_NAME="name";
    public static final String REACT_PACKAGE_NAME="package.json";

    /**
     * RN页面需要的第三方插件 list
     */
    public static List<ReactPackage> getReactPackageList(Context context){
        List<ReactPackage> packageList=new ArrayList<>();
        // Defaults must go in first, because handleCustomePackage does nothing when the list is
        // empty.
        addPackage(packageList);
        handleCustomePackage(context,packageList);
        return packageList;
    }

    /**
     * 默认添加的第三方集合
     */
    private static void addPackage(List<ReactPackage> packageList){
        packageList.add(new MainReactPackage());
        packageList.add(new ImagePickerPackage());
        packageList.add(new RNAudioRecorderPackage());
        packageList.add(new RNSoundPackage());
        packageList.add(new ReactDatePackage());
        packageList.add(new ReactMapPackage());
    }

    public static void handleCustomePackage(Context context,List<ReactPackage> packageList){
        if(!packageList.isEmpty()){
            // Expected shape: {"packageList":["nameA","nameB"]}. An empty result or no
            // "packageList" key adds nothing.
            String json= FileUtils.getAssetsJsonFile(context,REACT_PACKAGE_NAME);
            if(!StringUtils.isEmpty(json)){
                try {
                    JSONObject jsonobj=new JSONObject(json);
                    if(jsonobj!=null && jsonobj.has(REACT_PACKAGE_LIST_KEY)){
                        JSONArray jsarray= jsonobj.getJSONArray(REACT_PACKAGE_LIST_KEY);
                        if(jsarray!=null&&jsarray.length()>0){
                            int length=jsarray.length();
                            String packageName;
                            ReactPackage temp;
                            for(int i=0;i<length;i++){
                                // Each entry is read as a string, and names for which the factory
                                // returns null are skipped. A JSONException stops the loop but
                                // keeps the packages already added.
                                packageName=jsarray.getString(i);
                                if(!StringUtils.isEmpty(packageName)){
                                    temp=ReactPackageFactory.createPackage(packageName);
                                    if(temp!=null)
                                        packageList.add(temp);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
