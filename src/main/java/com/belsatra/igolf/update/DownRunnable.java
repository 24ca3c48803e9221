/*
 * Fetches a fixed web page and saves it under the IGOLF folder on external storage, using the name
 * that Utils.getH5FileName returns. run is meant for a worker thread and copies in 1024-byte
 * chunks. It sends codes to handler: 0 on finish, 1 per chunk, and 3 on a malformed URL or an I/O
 * error. Once opened, the file stream, then the input stream and connection, are closed through
 * the nested finally blocks even when copying throws.
 */
package com.belsatra.igolf.update;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.belsatra.igolf.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownRunnable implements Runnable {
    private static final String TAG = "DownRunnable";
    private File videoFile;
    private String downFile;
    private String savePath;//保存文件的路径
    private int progress = 0;
    /**
     * The copy loop stops early once this becomes true.
     */
    private boolean isInterceptDownload = false;//是否中断下载

    /**
     * Takes no arguments because the source address is fixed inside run.
     */
    public DownRunnable() {
    }

    @Override
    public void run() {
        try {
            URL url2;
            url2 = new URL("http://webapi.sample-host.example//app/index_android.jsp");
            HttpURLConnection conn = (HttpURLConnection) url2.openConnection();
            conn.connect();

            int length = conn.getContentLength();//获取长度

            Log.d(TAG, "videoPath  =" + "http://webapi.sample-host.example//app/index_android.jsp");
            Log.d(TAG, "length  =" + length);
            InputStream is = conn.getInputStream();//获取输入流
            try {

/*
    获取SD卡跟目录 并创建文件
*/
            String sdc = Utils.getSDPath();
            // With no storage path, nothing is written, no message is sent, and only a log line
            // records it.
            if (sdc != null) {
                savePath = sdc + "/IGOLF/";
                File file = new File(savePath);
                Log.d(TAG, "file =" + file);
                if (!file.exists()) {
                    file.mkdir();
                }

                downFile = savePath + Utils.getH5FileName();
                Log.d(TAG, "apkFile =" + downFile);
                videoFile = new File(downFile);
                Log.d(TAG, "ApkFile =" + videoFile);

                FileOutputStream fos = new FileOutputStream(videoFile);
                try {
                Log.d(TAG, "fos  =" + fos);

/*
    写入到文件中
*/
                int count = 0;
                byte[] buffer = new byte[1024];
                do {
                    int numRead = is.read(buffer);
                    count += numRead;
                    // For example, 2048 of 4096 bytes gives 50. The float cast keeps integer
                    // division from yielding 0.
                    progress = (int) ((float) count / length * 100);
                    Log.d(TAG, "progress  =" + progress);

                    handler.sendEmptyMessage(1);

                    // read returns -1 at end of stream. Message 0 is sent, and the loop ends
                    // before a negative count reaches write.
                    if (numRead <= 0) {
                        Log.d(TAG, "下载完成-----" + progress);
                        handler.sendEmptyMessage(0);
                        break;
                    }
                    fos.write(buffer, 0, numRead);
                } while (!isInterceptDownload);
                } finally {
                    fos.close();
                }
            } else {
                Log.d(TAG, "no sdcar");
            }
            } finally {
                is.close();
                conn.disconnect();
            }
        } catch (MalformedURLException e) {
            handler.sendEmptyMessage(3);
            e.printStackTrace();
        } catch (IOException e) {
            handler.sendEmptyMessage(3);
            e.printStackTrace();
        }
    }


    /**
     * Bound to the Looper of the thread constructing DownRunnable. Only code 0 is acted on, by
     * logging the saved path held in downFile.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Log.d(TAG, "有网情况下的downFile=" + downFile);
                    break;
            }
        }
    };


}
