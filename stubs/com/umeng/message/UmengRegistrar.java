// Stands in for Umeng's device registration: the id PushAgent.enable gave this device, "" before.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

    public static String getRegistrationId(Context context) {
        return PushAgent.getInstance(context).registrationId;
    }
}
