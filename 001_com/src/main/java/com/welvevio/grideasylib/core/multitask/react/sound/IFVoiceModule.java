/*
 * Runs speech dictation for JavaScript under the name IFVoice, using the iFlytek recognizer
 * dialog. startIFVoice checks the microphone permission and stores the callback and a fresh result
 * map. It then creates the recognizer on the UI thread, configures it and shows the dialog.
 * Partial results are collected by sequence number and joined when the last one arrives. The
 * joined text, or an error description, goes under the key iFReseult and is sent through the
 * stored callback.
 */
package com.welvevio.grideasylib.core.multitask.react.sound;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.welvevio.grideasylib.utils.JsonParser;
import com.welvevio.libs.utils.SharedPreferencesData;
import com.welvevio.libs.utils.ToastUtils;
import com.ralmerex.permission.Callback.Rationale;
import com.ralmerex.permission.Callback.RationaleListener;
import com.ralmerex.permission.PermissionSteward;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IFVoiceModule extends ReactContextBaseJavaModule {

    //识别对象
    private SpeechRecognizer mIat;

    //权限请求2
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 10;
    //权限请求码
    private static final int REQUEST_CODE_SETTING = 300;
    //引擎类型
    private String mEngineType = "cloud";

    // 用HashMap存储听写结果
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

    //回调对象
    private Callback mCallback;
    //回调结果
    private WritableMap response;

    public IFVoiceModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * 初始化监听。
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            // Any code other than success only shows a toast with that code; the JavaScript caller
            // is not told.
            if (code != ErrorCode.SUCCESS) {
                Toast.makeText(getCurrentActivity(), "初始化失败，错误码：" + code, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public String getName() {
        return "IFVoice";
    }

    @ReactMethod
    public void startIFVoice(final Callback callback) {
        // A new map for each call, shared with the dialog listener, which fills it and sends it
        // through mCallback.
        response = Arguments.createMap();
        final Activity activity =getCurrentActivity();
        mCallback = callback;
        // Without the microphone permission, the callback runs at once with an empty map and no
        // dictation starts; JavaScript must call again once the permission is granted.
        if (!PermissionSteward.hasPermission(activity, Manifest.permission.RECORD_AUDIO)) {
            // If the system asks for a rationale, the permission is requested with code 10 behind
            // a dialog; otherwise a settings dialog opens with code 300.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)) {
                RationaleListener rationaleListener = new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        PermissionSteward.baseDialog(activity, "需要开启权限才能正常使用", rationale);
                    }
                };
                PermissionSteward.requestPermission(activity, rationaleListener, REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS, new String[]{Manifest.permission.RECORD_AUDIO});
                callback.invoke(response);
                return;
            } else {
                PermissionSteward.baseSettingDialog(getCurrentActivity(), REQUEST_CODE_SETTING);
                callback.invoke(response);
                return;
            }
        }
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The recognizer must be created before setParam, which writes every parameter
                    // to mIat.
                    mIat = SpeechRecognizer.createRecognizer(activity, mInitListener);
                    RecognizerDialog iatDialog = new RecognizerDialog(activity, mInitListener);
                    // Clearing here keeps pieces from an earlier session out of the joined text.
                    mIatResults.clear();
                    setParam();
                    iatDialog.setListener(mRecognizerDialogListener);
                    iatDialog.show();
                }
            });
        }
    }

    /**
     * 参数设置
     */
    public void setParam() {
        // 清空参数
        mIat.setParameter(SpeechConstant.PARAMS, null);
        // 设置听写引擎
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType);
        // 设置返回结果格式
        mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");
        // 设置语音前端点
        mIat.setParameter(SpeechConstant.VAD_BOS, SharedPreferencesData.getInstance().getString("iat_vadbos_preference","4000"));
        // 设置语音后端点
        mIat.setParameter(SpeechConstant.VAD_EOS, SharedPreferencesData.getInstance().getString("iat_vadeos_preference","1000"));
        // 设置标点符号,默认：1（有标点）
        mIat.setParameter(SpeechConstant.ASR_PTT, SharedPreferencesData.getInstance().getString("iat_punc_preference","1"));
        // 设置音频保存路径，保存音频格式支持pcm、wav.设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        mIat.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        // The path is fixed, so every session uses msc/iat.wav under external storage.
        mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment.getExternalStorageDirectory() + "/msc/iat.wav");
    }

    /**
     * 听写UI监听器
     */
    private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {
        // Called once for each partial result; isLast marks the final one.
        public void onResult(RecognizerResult results, boolean isLast) {
            printResult(results, isLast);
        }

        /**
         * 识别回调错误.
         */
        public void onError(SpeechError error) {
            // The same description is shown as a toast and returned under iFReseult through the
            // callback stored by startIFVoice.
            ToastUtils.showToast(getCurrentActivity(), error.getPlainDescription(true), Toast.LENGTH_SHORT);
            response.putString("iFReseult", error.getPlainDescription(true));
            mCallback.invoke(response);
        }

    };

    private void printResult(RecognizerResult results, boolean isLast) {
        String text = JsonParser.parseIatResult(results.getResultString());

        String sn = null;
        // 读取json结果中的sn字段
        try {
            // If the JSON cannot be parsed, sn stays null and the piece is stored under the null
            // key, which LinkedHashMap accepts; a missing sn field gives an empty-string key.
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // mIatResults keeps insertion order, so the join below follows arrival order. A repeated
        // sn replaces the earlier piece: pieces with sn 1 and 2, then a final sn 2, yield piece 1
        // followed by the final text.
        mIatResults.put(sn, text);
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        // Earlier pieces only build up; the callback fires once, on the last piece, with all
        // pieces joined.
        if (isLast) {
            response.putString("iFReseult", resultBuffer.toString());
            mCallback.invoke(response);
        }
    }
}
