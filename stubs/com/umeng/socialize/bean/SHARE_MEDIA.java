package com.umeng.socialize.bean;

// Stands in for Umeng's share platforms.
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
