// Stands in for iFlytek's dictation dialog: asks for the words as typed text and hands them back as one final iat
// result ({"sn":1,"ls":true,"ws":[{"cw":[{"w":"..."}]}]}, isLast true); empty text is a "no speech" error; cancel ends
// with no answer.
package com.iflytek.cloud.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import org.json.JSONObject;

public class RecognizerDialog {

    private static final int NO_SPEECH = 10118;

    private final Context context;
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
        this.context = context;
        if (initListener != null) {
            initListener.onInit(ErrorCode.SUCCESS);
        }
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        final EditText input = new EditText(context);
        new AlertDialog.Builder(context)
                .setTitle("请输入要说的话")
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer(input.getText().toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void answer(String words) {
        if (listener == null) {
            return;
        }
        if (words.trim().length() == 0) {
            listener.onError(new SpeechError(NO_SPEECH, "没有听到说话"));
            return;
        }
        // The service's iat result also has fields such as bg, ed and each word's sc score; this
        // one holds only sn, ls and the typed words as one cw entry.
        String json = "{\"sn\":1,\"ls\":true,\"ws\":[{\"cw\":[{\"w\":" + JSONObject.quote(words) + "}]}]}";
        listener.onResult(new RecognizerResult(json), true);
    }
}
