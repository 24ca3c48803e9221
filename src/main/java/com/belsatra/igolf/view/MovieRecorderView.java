package com.belsatra.igolf.view;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.LinearLayout;

import com.belsatra.igolf.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Camera preview with video recording. initCamera opens the back (or, after changeCamera, the
 * front) camera and shows its preview once the surface exists; record writes an mp4 file with
 * sound until stop is called or the maximum length is reached, in which case the finish listener
 * is called on the main thread. The recorded length is counted in tenths of a second.
 */
public class MovieRecorderView extends LinearLayout implements SurfaceHolder.Callback {

    private static final String TAG = "MovieRecorderView";

    public interface OnRecordFinishListener {
        void onRecordFinish();
    }

    /** One tick of getTimeCount, in milliseconds. */
    private static final int TICK_MS = 100;
    /** Recording ends by itself after 15 seconds. */
    private static final int MAX_TIME_COUNT = 150;

    private final SurfaceHolder surfaceHolder;
    private boolean surfaceReady;
    private Camera camera;
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private MediaRecorder mediaRecorder;
    private File mRecordFile;
    private int timeCount;
    private OnRecordFinishListener onRecordFinishListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            timeCount++;
            if (timeCount >= MAX_TIME_COUNT) {
                stop();
                if (onRecordFinishListener != null) {
                    onRecordFinishListener.onRecordFinish();
                }
            } else {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public MovieRecorderView(Context context) {
        this(context, null);
    }

    public MovieRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            try {
                startPreview();
            } catch (IOException e) {
                LogUtil.e(TAG, "preview failed: " + e);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        stop();
    }

    /**
     * Opens the camera of the current facing (releasing one already open) and starts its preview
     * as soon as the surface exists. Throws IOException when no such camera can be opened.
     */
    public void initCamera() throws IOException {
        if (camera != null) {
            freeCameraResource();
        }
        try {
            camera = Camera.open(findCamera(cameraFacing));
        } catch (RuntimeException e) {
            throw new IOException("camera not available", e);
        }
        if (camera == null) {
            throw new IOException("camera not available");
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            camera.setParameters(parameters);
        }
        // The screen is used upright.
        camera.setDisplayOrientation(90);
        if (surfaceReady) {
            startPreview();
        }
    }

    private void startPreview() throws IOException {
        camera.setPreviewDisplay(surfaceHolder);
        camera.startPreview();
    }

    /** Id of the first camera with the given facing; 0 when none reports it. */
    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return 0;
    }

    private static boolean hasCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return true;
            }
        }
        return false;
    }

    /** Switches between the back and the front camera; does nothing where only one exists. */
    public void changeCamera() throws IOException {
        int other = cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        if (!hasCamera(other)) {
            return;
        }
        cameraFacing = other;
        initCamera();
    }

    /** Starts recording into a new file; the listener is told when the maximum length is reached. */
    public void record(OnRecordFinishListener listener) {
        onRecordFinishListener = listener;
        try {
            File dir = getContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
            dir.mkdirs();
            mRecordFile = null;
            mRecordFile = File.createTempFile("recording", ".mp4", dir);
            if (camera == null) {
                initCamera();
            }
            initRecord();
            timeCount = 0;
            handler.postDelayed(tick, TICK_MS);
        } catch (IOException e) {
            LogUtil.e(TAG, "recording failed: " + e);
            releaseRecord();
            timeCount = 0;
            if (mRecordFile != null) {
                mRecordFile.delete();
                mRecordFile = null;
            }
        }
    }

    private void initRecord() throws IOException {
        mediaRecorder = new MediaRecorder();
        camera.unlock();
        mediaRecorder.setCamera(camera);
        mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setVideoSize(640, 480);
        mediaRecorder.setVideoFrameRate(30);
        mediaRecorder.setVideoEncodingBitRate(2 * 1024 * 1024);
        // Files play upright: the front camera's picture is mirrored, so it needs the other turn.
        mediaRecorder.setOrientationHint(cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90);
        mediaRecorder.setOutputFile(mRecordFile.getAbsolutePath());
        mediaRecorder.prepare();
        mediaRecorder.start();
    }

    /** Ends a recording in progress (the file is kept) and releases the camera. */
    public void stop() {
        handler.removeCallbacks(tick);
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                // Stopping right after the start leaves no valid data; the file stays as it is.
                LogUtil.e(TAG, "stop failed: " + e);
            }
        }
        releaseRecord();
        freeCameraResource();
    }

    private void releaseRecord() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    public void freeCameraResource() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.lock();
            camera.release();
            camera = null;
        }
    }

    /** Length of the current or last recording in tenths of a second. */
    public int getTimeCount() {
        return timeCount;
    }

    public File getmRecordFile() {
        return mRecordFile;
    }
}
