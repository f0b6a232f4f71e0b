/*
 * Checks the page-to-scanner round trip: ZxingModule.startScan opens CaptureActivity for a result,
 * the test feeds it a camera preview frame that frame() builds holding a QR code, and the result
 * handed back to the page must reach the Answer unchanged.
 */
package com.welvevio.grideasylib.core.multitask.react.zxing;

import static com.welvevio.grideasylib.core.multitask.react.ReactPage.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welvevio.grideasylib.core.multitask.react.ReactPage;
import com.welvevio.grideasylib.core.multitask.react.ReactPage.Answer;
import com.welvevio.grideasylib.zxing.CaptureActivity;
import com.welvevio.reactnativelibs.common.base.WelvevioReactActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * ZxingModule: the page starts the scanner, which decodes the camera's frames and hands the url back.
 */
@RunWith(RobolectricTestRunner.class)
public class ZxingModuleTest {

    /**
     * The text encoded into the QR code and expected back unchanged as the answer.
     */
    private static final String URL = "http://127.0.0.1:18080/eid/authorize?cardId=110101198001011234";

    @Test
    public void startScanAnswersTheUrlOfTheCodeInFrontOfTheCamera() throws Exception {
        WelvevioReactActivity page = ReactPage.open("EID").get();
        Answer answer = new Answer();
        call("ZxingModule", "startScan", answer);
        // startScan must open the scanner for a result, with EID_SACN set.
        ShadowActivity.IntentForResult scan = shadowOf(page).getNextStartedActivityForResult();
        assertTrue(scan.intent.getBooleanExtra("EID_SACN", false));

        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        // The scanner is sized from the camera's preview size, so the frame is built at that size.
        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // One readable frame is enough: the scanner finishes with the decoded text as its result.
        capture.onPreviewFrame(frame(URL, size.width, size.height), camera);
        assertTrue(capture.isFinishing());

        // The scanner's result code and intent go back to the page, which must answer with the
        // URL.
        shadowOf(page).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals(URL, answer.last()[0]);
    }

    /** A preview frame (NV21) showing the QR code of text. */
    public static byte[] frame(String text, int width, int height) throws Exception {
        // The code is drawn at the preview's full size, so each matrix cell is one pixel of the
        // frame.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        // NV21 has a full-size Y plane followed by chroma at half that size, so 640x480 takes
        // 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Only the Y plane is written: a dark cell becomes luma 0 and a light one 255, and
                // the chroma bytes stay 0.
                frame[y * width + x] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
        return frame;
    }
}
