/*
 * Two callbacks that let a rationale prompt continue or abandon the request.
 */
package com.ralmerex.permission.Callback;

public interface Rationale {

    void resume();

    void cancel();

}
