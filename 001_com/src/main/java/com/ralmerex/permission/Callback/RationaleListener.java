/*
 * A single callback that hands over a request code and a Rationale to show an explanation.
 */
package com.ralmerex.permission.Callback;

public interface RationaleListener {

    void showRequestPermissionRationale(int requestCode, Rationale rationale);
    
}
