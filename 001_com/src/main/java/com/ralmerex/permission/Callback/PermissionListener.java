package com.ralmerex.permission.Callback;

import java.util.List;

/**
 * Results carry the request code and a list of either the granted or the denied permissions.
 */
public interface PermissionListener {

    /**
     * @description: Authorization succeeded callback
     * @param requestCode
     * @param grantedPermission
     */
    void onSucceed(int requestCode, List<String> grantedPermission);

    /**
     * @description: Authorization failed callback
     * @param requestCode
     * @param deniedPermission
     */
    void onFailed(int requestCode, List<String> deniedPermission);

}
