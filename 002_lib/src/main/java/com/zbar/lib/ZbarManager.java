/*
 * Loads the zbar native library once at class initialization, exposing a native decode call.
 */
package com.zbar.lib;

public class ZbarManager {
    static{
        System.loadLibrary("zbar");
    }
    public native String decode(byte[] data, int dataWidth, int dataHeight, boolean isCrop, int x, int y, int width, int height);
}
