/*
 * Shared key names for message-related Bundle and Intent extras, so sender and receiver use
 * identical strings.
 */
package com.welvevio.grideasylib.utils;

public class MessageBundleUtils {
    //消息
    public static final String messageInfo = "messageInfo";
    public static final String isPushMessage = "isPushMessage";
    public static final String messageType = "messageType";

    public static final String page = "page";

    public static final String messageTotalNumber = "messageTotalNumber";
    public static final String messageNoticeNumber = "messageNoticeNumber";
    public static final String messageServiceNumber = "messageServiceNumber";

    /**
     * The stored value is capitalised, RedirectParam, unlike the other keys.
     */
    public static final String redirectParam = "RedirectParam";

    public static final String position = "position";
}
