/*
 * Camera permission, camera and surface are handled in an order where each event may come first.
 * initView registers the surface callback and asks for the permission if it is missing. openCamera
 * runs from onResume when the permission is already held, or from onRequestPermissionsResult after
 * it is granted. The preview starts only once both the camera and the surface exist: openCamera
 * starts it if the surface is already there, and otherwise surfaceCreated does. onPause releases
 * the camera so the next onResume opens it again. Each frame passes through onPreviewFrame to
 * ZXing until the scanned flag is set, and then loginPc sends the text to the backend.
 */
package com.belsatra.igolf.threeactivity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.belsatra.igolf.secondactivity.BaseActivity;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.ToastUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

/**
 * 扫一扫: shows the back camera's preview and reads each preview frame for a QR code. The text of
 * the first one found goes to the backend as the PC terminal's login address; the answer is shown
 * and the screen closes.
 */
public class QRScanActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String TAG = "QRScanActivity";
    /**
     * Request code of the camera permission prompt; onRequestPermissionsResult handles only
     * answers carrying it.
     */
    private static final int CAMERA_OK = 1;
    private final QRCodeReader reader = new QRCodeReader();
    private SurfaceHolder holder;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; openCamera reads it to decide whether
     * it starts the preview itself or leaves that to surfaceCreated.
     */
    private boolean surfaceReady;
    /**
     * Null while no camera is held; openCamera returns early when it is set, so calls from both
     * onResume and the permission result open the camera only once.
     */
    private Camera camera;
    /**
     * Read once when the camera opens, and used by onPreviewFrame to size every frame's luminance
     * source.
     */
    private Camera.Size previewSize;
    // Set once a QR code is found: later frames are not read.
    private boolean scanned;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_qr_scan;
    }

    @Override
    protected void onIntentDate(Intent intent) {
    }

    @Override
    protected void setTitleName(TextView title) {
        title.setText("扫一扫");
    }

    @Override
    protected void initView() {
        holder = ((SurfaceView) findViewById(R.id.qr_scan_preview)).getHolder();
        holder.addCallback(this);
        // 动态申请相机权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives in onRequestPermissionsResult; until then the camera stays
            // closed.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_OK);
        }
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_OK) {
            // An empty result array counts as a refusal, the same as a denied one, and closes the
            // screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                ToastUtil.showShortToast(this, "没有相机权限，无法扫码");
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The frame callback is removed before the preview stops and the camera is released, so no
        // frame arrives for a released camera; camera is reset to null so openCamera runs again on
        // resume.
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Opens the back camera; its preview starts as soon as the surface exists. */
    private void openCamera() {
        if (camera != null) {
            return;
        }
        try {
            // Camera.open throws a RuntimeException when the camera is busy or unavailable, and
            // returns null when there is no back camera; both cases end in the null check below.
            camera = Camera.open();
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "camera not available: " + e);
        }
        if (camera == null) {
            ToastUtil.showShortToast(this, "无法打开相机");
            finish();
            return;
        }
        // The screen is used upright.
        camera.setDisplayOrientation(90);
        previewSize = camera.getParameters().getPreviewSize();
        camera.setPreviewCallback(this);
        // If the surface is not created yet, surfaceCreated starts the preview when it is.
        if (surfaceReady) {
            startPreview();
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            // On failure no preview runs and no frames arrive, but the screen stays open.
            LogUtil.e(TAG, "preview failed: " + e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera itself is stopped in onPause, not here.
        surfaceReady = false;
    }

    /** A preview frame (NV21: its first width x height bytes are the brightness). */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (scanned) {
            return;
        }
        // The whole frame is read, from offset (0, 0), at full preview size and unmirrored; for a
        // 640 x 480 preview that is the first 307200 bytes.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewSize.width, previewSize.height,
                0, 0, previewSize.width, previewSize.height, false);
        try {
            String text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            // The flag is set before the network call, so frames that arrive while the answer is
            // awaited return at once.
            scanned = true;
            loginPc(text);
        } catch (ReaderException e) {
            // No QR code in this frame: the next one is read.
        }
    }

    //移动端扫描后传给后台
    private void loginPc(String url) {
        Observable<Response<String>> observable = ExampleApplication.rxJavaInterface.loginPc(url);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<String>() {
                    @Override
                    protected void doOnNext(String s) {
                        // Only the exact text "true" counts as success; either way the screen
                        // closes.
                        ToastUtil.showShortToast(QRScanActivity.this, s.equals("true") ? "终端机登录成功" : "终端机登录失败");
                        finish();
                    }

                    @Override
                    protected void doNoHasData() {

                    }
                });
    }
}
