/*
 * Scans a code from the camera preview: onCreate shows a SurfaceView, surfaceCreated opens the
 * camera and starts the preview with this activity as frame callback, and each frame goes to the
 * zxing reader until one decodes. The decoded text is then either returned to the caller as a
 * result extra or sent to the server as the UUID, and the activity finishes; surfaceDestroyed
 * stops the preview and releases the camera.
 */
package com.welvevio.grideasylib.zxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.welvevio.grideasylib.Constant;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.UrlContant;
import com.welvevio.grideasylib.utils.RequestUtils;
import com.welvevio.libs.utils.CommonUtils;
import com.welvevio.libs.utils.HandleNetwrokResultUtils;
import com.welvevio.libs.utils.LogUtils;
import com.welvevio.libs.utils.ToastUtils;
import com.welvevio.libs.utils.VolleyTools;

import org.json.JSONObject;

/**
 * 扫码：相机预览的每一帧交给 zxing 解码。EID_SACN 为 true 时解出的内容以 extra "url" 返回，
 * 否则作为 UUID 发给服务器（用户鉴权）
 */
@Route(path = "/mine/scanCode")
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera camera;
    /**
     * One reader is reused for every frame and reset after each attempt.
     */
    private MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView surfaceView = new SurfaceView(this);
        setContentView(surfaceView);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() with no argument opens the first back-facing camera.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            // 没有相机或没有相机权限
            LogUtils.e(e);
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // Cleared before stopping so no more frames are delivered while the camera is stopped
            // and released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Only the first width×height bytes are read as luminance, the Y plane at the front of the
        // default NV21 preview frame; a 640×480 preview gives 307200 of them.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            // 解出一次就不再收帧，关闭前的帧不会再发一次
            camera.setPreviewCallback(null);
            if (getIntent().getBooleanExtra(Constant.EID_SACN, false)) {
                // The caller receives the text with RESULT_OK; no result is set on the UUID path.
                setResult(RESULT_OK, new Intent().putExtra(Constant.EID_SACN_URL, result.getText()));
            } else {
                sendUUID(result.getText());
            }
            finish();
        } catch (NotFoundException e) {
            // 这一帧里没有码，等下一帧
        } finally {
            reader.reset();
        }
    }

    /**
     * 用户鉴权：扫到的 UUID 以当前用户的会话发给服务器，提示服务器的回答
     */
    private void sendUUID(String uuid) {
        // The application context outlives this activity, which finishes right after the request
        // starts, so the response can still show its toast.
        final Context context = getApplicationContext();
        // Uri.encode percent-escapes the scanned text before it is formatted into the request
        // address.
        String url = CommonUtils.getRequestAddressUrl(String.format(UrlContant.GET_SENDUUID, Uri.encode(uuid)));
        VolleyTools.sendRequest(0, url, RequestUtils.getCookies(context), null, new VolleyTools.NetworkListener() {
            @Override
            public void onResponse(JSONObject jsonObj) {
                // On success a fixed string is shown; otherwise the server's "msg" field, or an
                // empty string when it has none.
                String answer = HandleNetwrokResultUtils.isSuccess(jsonObj) ? context.getString(R.string.my_zxing_success) : jsonObj.optString("msg");
                ToastUtils.showToast(context, answer, Toast.LENGTH_SHORT);
            }
        });
    }
}
