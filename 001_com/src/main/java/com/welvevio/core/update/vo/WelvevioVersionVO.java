/*
 * Read-only server version info. des holds the update notes as a string array and is null when
 * absent.
 */
package com.welvevio.core.update.vo;

import com.welvevio.libs.common.base.BaseVO;

/**
 * @desc 版本管理-服务器版本信息：版本名、更新说明和下载地址
 */
public class WelvevioVersionVO extends BaseVO {

    private String versionName;
    private String[] des;
    private String url;

    public String getVersionName() {
        return versionName;
    }

    public String[] getDes() {
        return des;
    }

    public String getUrl() {
        return url;
    }
}
