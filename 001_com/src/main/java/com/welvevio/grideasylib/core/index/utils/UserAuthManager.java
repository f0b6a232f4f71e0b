/*
 * Holds the current user's feature flags in one lazily created instance. getInstance is
 * synchronized, so concurrent first calls still create only one instance.
 */
package com.welvevio.grideasylib.core.index.utils;

/**
 * 当前用户的功能权限
 */
public class UserAuthManager {

    private static UserAuthManager instance;

    /**
     * 是否显示审核
     */
    private boolean showAudit;

    public static synchronized UserAuthManager getInstance() {
        if (instance == null) {
            instance = new UserAuthManager();
        }
        return instance;
    }

    public void setShowAudit(boolean showAudit) {
        this.showAudit = showAudit;
    }
}
