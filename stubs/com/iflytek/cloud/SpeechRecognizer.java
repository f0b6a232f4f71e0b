// Stands in for iFlytek's recognizer: the words come as typed text through RecognizerDialog, so no audio is recorded
// and the parameters change nothing.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechRecognizer {

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        if (listener != null) {
            listener.onInit(ErrorCode.SUCCESS);
        }
        return new SpeechRecognizer();
    }

    public void setParameter(String key, String value) {
    }
}
