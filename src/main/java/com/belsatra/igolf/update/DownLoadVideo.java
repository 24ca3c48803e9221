/*
 * Downloads a video from a given address into an IGOLF folder on external storage while a dialog
 * is shown. DownLoad shows the dialog and then starts a worker thread running downApkRunnable. The
 * worker streams the response into a file and posts message codes to handler, which dismisses the
 * dialog on completion (0) or failure (3). On completion the worker also asks the media scanner to
 * index the new file.
 */
package com.belsatra.igolf.update;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.view.WindowManager;

import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.util.ToastUtil;
import com.belsatra.igolf.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownLoadVideo {
    private static final String TAG = "DownLoadVideo";
    private final Handler mHandler = new Handler();
    private final Handler mHandler2 = new Handler();
    private String videoPath;
    private File videoFile;
    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder mBuilder;
    private int progress = 0;
    /**
     * The copy loop stops early once this becomes true.
     */
    private boolean isInterceptDownload = false;//是否中断下载
    private Context mContext;
    private Dialog alertDialog;
    private Uri localUri;
    private int id = 1;//消息通知的id

    /**
     * Only stores the address; nothing is fetched until DownLoad is called.
     */
    public DownLoadVideo(String path) {
        videoPath = path;
    }

    public void DownLoad(Context context) {
        LogUtil.d(TAG, "start download -----");
        mContext = context;
        //显示进度对话框
        alertDialog = new Dialog(context, R.style.AlertDialog3);
        alertDialog.show();
        // The dialog is shown before its window attributes and content are set. FLAG_DIM_BEHIND
        // with a dimAmount of 0 leaves the screen behind it undimmed. Because the dialog is not
        // cancelable, it stays up until handler dismisses it.
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.0f;
        alertDialog.setCancelable(false);
        alertDialog.getWindow().setAttributes(params);
        alertDialog.getWindow().setContentView(R.layout.download_video_progress);
        // The transfer runs off the calling thread because Android does not allow network access
        // on the main thread.
        Thread downLoadThread = new Thread(downApkRunnable);
        downLoadThread.start();
    }

    private Runnable downApkRunnable = new Runnable() {

        @Override
        public void run() {
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                URL url2 = new URL(videoPath);
                conn = (HttpURLConnection) url2.openConnection();
                conn.connect();

                // getContentLength returns -1 when the server sends no length.
                int length = conn.getContentLength();//获取长度

                LogUtil.d(TAG, "videoPath  =" + videoPath);
                LogUtil.d(TAG, "length  =" + length);
                is = conn.getInputStream();//获取输入流

/*
    获取SD卡跟目录 并创建视频文件
*/
                String sdc = Utils.getSDPath();
                // A null storage path means nothing is saved, and message 3 closes the dialog.
                if (sdc != null) {
                    String savePath = sdc + "/IGOLF/";
                    File file = new File(savePath);
                    LogUtil.d(TAG, "file =" + file);
                    if (!file.exists()) {
                        // mkdir creates only the last folder, so the storage path above it must
                        // already exist.
                        file.mkdir();
                    }

                    String downFile = savePath + Utils.getVideoFileName();

                    LogUtil.d(TAG, "apkFile =" + downFile);
                    videoFile = new File(downFile);
                    LogUtil.d(TAG, "ApkFile =" + videoFile);

                    fos = new FileOutputStream(videoFile);
                    LogUtil.d(TAG, "fos  =" + fos);

/*
    写入到文件中
*/
                    int count = 0;
                    byte[] buffer = new byte[1024];

                    // Reads in 1024-byte chunks and computes progress as a percent of length. For
                    // example, 512000 of 1024000 bytes gives 0.5 * 100 = 50. The float cast
                    // prevents integer division from turning every partial value into 0.
                    do {
                        int numRead = is.read(buffer);
                        count += numRead;
                        progress = (int) ((float) count / length * 100);
                        LogUtil.d(TAG, "progress  =" + progress);

                        handler.sendEmptyMessage(1);


                        // read returns -1 at end of stream. Message 0 is sent, and the loop ends
                        // before a negative count reaches write.
                        if (numRead <= 0) {
                            LogUtil.d(TAG, "下载完成-----" + progress);
                            handler.sendEmptyMessage(0);
                            //通知视频的扫描广播
                            Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri uri = Uri.fromFile(videoFile);
                            LogUtil.d(TAG, "URI==" + uri);
                            intentBc.setData(uri);
                            mContext.sendBroadcast(intentBc);
                            break;
                        }
                        fos.write(buffer, 0, numRead);


                    } while (!isInterceptDownload);

                    fos.close();
                    is.close();
                } else {
                    LogUtil.d(TAG, "no sdcar");
                    handler.sendEmptyMessage(3);
                }
            } catch (MalformedURLException e) {
                // Reports the exception text with a toast on the application context, then sends 3
                // so the dialog does not stay on screen.
                ToastUtil.postShortToast(ExampleApplication.mContext, e.toString());
                handler.sendEmptyMessage(3);
                e.printStackTrace();
            } catch (IOException e) {
                ToastUtil.postShortToast(ExampleApplication.mContext, e.toString());
                handler.sendEmptyMessage(3);
                e.printStackTrace();
            } finally {
                // Also runs after the normal closes above; closing an already closed stream has no
                // effect.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ignored) {
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ignored) {
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }

        }
    };


    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs DownLoadVideo, and handleMessage runs there. That thread must therefore have a
     * Looper.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    alertDialog.dismiss();
                    TextViewUtil.MyToaest(ExampleApplication.mContext, "下载完成！");
                    break;
                case 3:
                    alertDialog.dismiss();
                    break;
            }
        }
    };


}
