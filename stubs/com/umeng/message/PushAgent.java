// Stands in for Umeng's push agent: keeps the handlers the app registers and the aliases in memory. There is no push
// server, so a run or test delivers a message itself: deliverMessage(msg) as it arrives, clickNotification(msg) as the
// user taps its notification.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    private Context context;
    private final Set<String> aliases = Collections.synchronizedSet(new HashSet<String>());
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();
    String registrationId = "";

    /**
     * One agent per process; it works with the application of the latest caller.
     */
    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * Nothing to report: there is no push server.
     */
    public void onAppStart() {
    }

    /**
     * Registers this device: it gets its registration id.
     */
    public void enable() {
        if (registrationId.length() == 0) {
            registrationId = UUID.randomUUID().toString();
        }
    }

    /**
     * Every notification stays shown; no count is kept.
     */
    public void setDisplayNotificationNumber(int number) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /**
     * Binds the alias of the given type; true once bound.
     */
    public boolean addAlias(String alias, String type) {
        aliases.add(type + ":" + alias);
        return true;
    }

    /**
     * Unbinds the alias of the given type; false if it was not bound.
     */
    public boolean removeAlias(String alias, String type) {
        return aliases.remove(type + ":" + alias);
    }

    /**
     * A message arrives: it goes to the message handler the app registered.
     */
    public void deliverMessage(UMessage msg) {
        messageHandler.handleMessage(context, msg);
    }

    /**
     * The user taps the message's notification: it goes to the click handler the app registered.
     */
    public void clickNotification(UMessage msg) {
        clickHandler.dealWithCustomAction(context, msg);
    }
}
