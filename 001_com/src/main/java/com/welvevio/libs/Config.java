package com.welvevio.libs;

/**
 * 统一管理环境配置
 */
public class Config {
    /**
     * 是否隐藏GPS弹框
     */
    public static boolean isHideGPSDialog = false;
    /**
     * 是否启动任务
     */
    public static boolean isStartTask = false;
}
