// Stands in for Umeng's push message; a run fills the fields and hands it to PushAgent.deliverMessage.
package com.umeng.message.entity;

public class UMessage {

    /**
     * "custom" for a message the app handles itself; anything else is shown as a notification.
     */
    public String display_type;
    public String custom;
    public String title;
    public String text;
    public int builder_id;
}
