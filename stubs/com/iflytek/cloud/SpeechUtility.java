// Stands in for iFlytek's speech service set-up; dictation here is typed text, so there is no service to log in to.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
