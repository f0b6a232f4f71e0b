/*
 * Holds one image entry of a React Native update package: its file name and md5, read-only.
 */
package com.welvevio.reactnativelibs.update.vo;

import com.welvevio.libs.common.base.BaseVO;

/**
 * React Native 更新包中的图片：文件名和 md5
 */
public class ImageVO extends BaseVO {

    private String name;
    private String md5;

    public String getName() {
        return name;
    }

    public String getMd5() {
        return md5;
    }
}
