/*
 * Compresses a local video to H.264 at 15 fps and scale 1.0 with LocalMediaCompress, running the
 * work in an AsyncTask. A loading dialog is shown while the task runs. compressionVideo starts the
 * task and returns the static field at once. The task stores its result in that field later, in
 * onPostExecute on the UI thread, so the returned value is whatever the field held when execute()
 * returned. getVideoPath builds the config and passes that value through.
 */
package com.belsatra.igolf.util;

import android.content.Context;
import android.os.AsyncTask;

import com.belsatra.igolf.view.LoadDialog;
import com.mabeijianxi.smallvideorecord2.LocalMediaCompress;
import com.mabeijianxi.smallvideorecord2.model.AutoVBRMode;
import com.mabeijianxi.smallvideorecord2.model.LocalMediaConfig;
import com.mabeijianxi.smallvideorecord2.model.OnlyCompressOverBean;

public class VideoUtil {

    private static OnlyCompressOverBean onlyCompressOverBean;
    public static OnlyCompressOverBean getVideoPath(Context mContext, String path){
        LocalMediaConfig.Buidler buidler = new LocalMediaConfig.Buidler();
        AutoVBRMode mode = new AutoVBRMode(28);
        mode.setVelocity("veryfast");
        final LocalMediaConfig config2 = buidler
                .setVideoPath(path)
                .captureThumbnailsTime(1)
                .doH264Compress(mode)
                .setFramerate(15)
                .setScale(1.0f)
                .build();
        OnlyCompressOverBean onlly = compressionVideo(mContext,config2);
        if(onlly == null){
            onlly = null;
        }

        return onlly;
    }

    public static OnlyCompressOverBean compressionVideo(final Context mContext,final LocalMediaConfig config2){
        new AsyncTask<Object , Object ,OnlyCompressOverBean>(){
            @Override
            protected OnlyCompressOverBean doInBackground(Object... params) {
                OnlyCompressOverBean onlyCompressOverBean =
                        new LocalMediaCompress(config2).startCompress();
                return onlyCompressOverBean;
            }

            @Override
            protected void onPreExecute() {
                // Runs on the UI thread before doInBackground, and the matching dismiss is in
                // onPostExecute.
                LoadDialog.show(mContext, "请稍后...");
            }

            @Override
            protected void onPostExecute(OnlyCompressOverBean result) {
                LoadDialog.dismiss(mContext);
                if(result != null){
                    onlyCompressOverBean = result;
                }else {
                    // On a null result, shows a toast and clears the shared field so no older
                    // result remains.
                    TextViewUtil.MyToaest(mContext,"压缩视频失败");
                    onlyCompressOverBean = null;
                }
            }
        }.execute();

        // Read right after execute() returns, so this task's result has not reached the field yet.
        return onlyCompressOverBean;
    }
}
