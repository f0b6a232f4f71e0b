/*
 * Plain value object for a version check result: the current and oldest supported app version
 * strings, description lines, a list of ReactInfo entries and a React Native version code. Getters
 * hand back the stored lists themselves and setters store the caller's lists, so edits through
 * either side are shared.
 */
package com.welvevio.core.update.vo;

import com.welvevio.libs.common.base.BaseVO;

import java.util.ArrayList;

/**
 * @desc 版本管理-版本信息
 */
public class UpdateInfo extends BaseVO
{
    /**
     * 当前版本号
     */
    private String currentVersion;

    /**
     * 最小版本号
     */
    private String obsoleteVersion;

    /**
     * 版本信息描述
     */
    private ArrayList<String> desc;

    /**
     * ReactNative版本信息
     */
    private ArrayList<ReactInfo> reactNative;

    /**
     * ReactNative版本号
     */
    private int reactVersionCode;

    public String getCurrentVersion()
    {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion)
    {
        this.currentVersion = currentVersion;
    }

    public String getObsoleteVersion()
    {
        return obsoleteVersion;
    }

    public void setObsoleteVersion(String obsoleteVersion)
    {
        this.obsoleteVersion = obsoleteVersion;
    }

    public ArrayList<String> getDesc()
    {
        return desc;
    }

    public void setDesc(ArrayList<String> desc)
    {
        this.desc = desc;
    }

    public ArrayList<ReactInfo> getReactNative()
    {
        return reactNative;
    }

    public int getReactVersionCode()
    {
        return reactVersionCode;
    }

    public void setReactVersionCode(int reactVersionCode)
    {
        this.reactVersionCode = reactVersionCode;
    }

    public void setReactNative(ArrayList<ReactInfo> reactNative)
    {
        this.reactNative = reactNative;
    }

    @Override
    public String toString()
    {
        // Leaves reactVersionCode out of the printed text.
        return "UpdateInfo{" +
                "currentVersion='" + currentVersion + '\'' +
                ", obsoleteVersion='" + obsoleteVersion + '\'' +
                ", desc=" +
                desc +
                ", reactNative=" +
                reactNative +
                '}';
    }

    /**
     * reactVersionCode is not a parameter and stays 0 until setReactVersionCode is called.
     */
    public UpdateInfo(String currentVersion, String obsoleteVersion, ArrayList<String> desc,
                      ArrayList<ReactInfo> reactNative)
    {
        this.currentVersion = currentVersion;
        this.obsoleteVersion = obsoleteVersion;
        this.desc = desc;
        this.reactNative = reactNative;
    }

    /**
     * Leaves every field at its default, null for the strings and lists and 0 for the code, for
     * setter-based filling.
     */
    public UpdateInfo()
    {
    }
}
