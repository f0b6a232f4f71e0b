package com.ralmerex.permission.Callback;

import android.support.annotation.NonNull;

/**
 * This is a chained request. Set the code, the permissions and an optional rationale listener,
 * then call send() to start it.
 */
public interface Permission {

    /**
     * @description: permission request code
     */
    @NonNull
    Permission requestCode(int requestCode);

    /**
     * @description: Request permission data source
     * @param permissions
     */
    @NonNull
    Permission permission(String... permissions);

    /**
     * @description: set Rationale listener.
     * @param listener
     */
    @NonNull
    Permission rationale(RationaleListener listener);

    /**
     * @description: start request for permission
     */
    void send();

}
