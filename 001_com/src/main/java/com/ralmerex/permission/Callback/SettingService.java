package com.ralmerex.permission.Callback;

/**
 * execute opens the system settings page, and cancel closes the authorization page.
 */
public interface SettingService {

    /**
     * @description: Open the authorization page,into system settings page.
     */
    void execute();

    /**
     * @description: close the authorization page
     */
    void cancel();

}
