/*
 * Feeds synthetic camera preview frames to the QR scan screen and checks through the app's API
 * interface whether the backend's terminal ended up logged in. openScanScreen must run first: it
 * logs in, grants the camera permission, builds the screen and reads its private camera field.
 * show then uses that camera for the preview size and to deliver the frame. The terminal helper
 * reads the login state back as the body of a blocking request.
 */
package com.belsatra.igolf.threeactivity;

import android.Manifest;
import android.hardware.Camera;
import android.os.Looper;

import com.belsatra.igolf.Backend;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 扫一扫: the QR code a PC terminal shows, held to the scan screen's camera, logs the terminal in;
 * a frame with no QR code, or a code holding other text, logs nothing in.
 */
@RunWith(RobolectricTestRunner.class)
public class QRScanTest {
    @Rule
    public final Backend backend = new Backend();

    private QRScanActivity scan;
    private Camera camera;

    private void openScanScreen() {
        backend.logIn("13800000003");
        // Granted before the screen is built, so the permission is already held while setup runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scan = Robolectric.buildActivity(QRScanActivity.class).setup().get();
        // The screen keeps its camera in a private field, so it is read by reflection to reach the
        // instance the screen opened.
        camera = ReflectionHelpers.getField(scan, "camera");
    }

    /** Shows the camera one preview frame (NV21, white) with a QR code of text in it, or none. */
    private void show(String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 holds width×height luma bytes followed by half as many interleaved chroma bytes;
        // for a 640×480 preview that is 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Luma 255 throughout makes the whole picture white.
        Arrays.fill(frame, 0, size.width * size.height, (byte) 255);
        // Chroma 128 is neutral, so the picture carries no colour.
        Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
        if (text != null) {
            // The code is a square as tall as the frame, so it fits within the frame's height.
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
            for (int y = 0; y < size.height; y++) {
                for (int x = 0; x < size.height; x++) {
                    if (code.get(x, y)) {
                        // Dark modules set luma to 0; the offset (width − height) / 2 centres the
                        // square horizontally, for example 80 for 640×480.
                        frame[y * size.width + (size.width - size.height) / 2 + x] = 0;
                    }
                }
            }
        }
        // Hands the frame to the screen's preview callback, as the camera would deliver it.
        shadowOf(camera).invokePreviewCallback(frame);
    }

    private static String terminal() {
        // blockingFirst waits for the first response, and body is its content, "true" or "false"
        // in these tests.
        return ExampleApplication.rxJavaInterface.getTerminal().blockingFirst().body();
    }

    @Test
    public void aTerminalsLoginCodeLogsTheTerminalIn() throws Exception {
        openScanScreen();
        show("http://webapi.backend.example/terminal/login?terminalId=7");
        assertTrue(Backend.waitFor(scan::isFinishing));
        assertEquals("终端机登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("true", terminal());
    }

    @Test
    public void aFrameWithoutACodeOrACodeOfOtherTextLogsNothingIn() throws Exception {
        openScanScreen();
        show(null);
        // Runs the queued main-thread work; the screen not finishing afterwards shows that a frame
        // without a code is ignored.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(scan.isFinishing());

        show("http://webapi.backend.example/view/strategy?id=1");
        // A readable code with other text still ends the scan, but it is reported as a failed
        // terminal login.
        assertTrue(Backend.waitFor(scan::isFinishing));
        assertEquals("终端机登录失败", ShadowToast.getTextOfLatestToast());
        assertEquals("false", terminal());
    }
}
