/*
 * Holds two millisecond intervals, a string key named TYPE, and two integer codes, 1 and 2.
 */
package com.welvevio.grideasylib.core.index.trace;

public class TraceConstants {

    /**
     * This is 1*60*30*1000 = 1,800,000 ms, which is thirty minutes; the field is not final, so any
     * code can reassign it at runtime.
     */
    public static long SEND_REQUEST_INTERVAL_TIME = 1 * 60 * 30 * 1000;
    /**
     * 30 * 1000 = 30,000 ms, which is thirty seconds.
     */
    public static long RECORD_MESSAGE_DB_INTERVAL_TIME = 30 * 1000;

    public static final String TYPE = "TYPE";
    public static final int SEND_REQUEST = 1;
    public static final int RECORD_MESSAGE_DB = 2;
}
