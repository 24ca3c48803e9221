/*
 * Takes a video picked by content Uri, resolves it to a file path and, if its extension is an
 * accepted video type, compresses it to H.264 on a background thread behind a loading dialog. On
 * success the compressed video path, its thumbnail path and its file size go to doVideoNextConfig,
 * which a subclass must implement; failures only show a toast. getVideoPath is the entry point and
 * creates fileSizeUtil. The worker thread stores the compression result in onlyCompressOverBean,
 * which the main-thread consumer reads afterwards.
 */
package com.belsatra.igolf.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.belsatra.igolf.view.LoadDialog;
import com.mabeijianxi.smallvideorecord2.LocalMediaCompress;
import com.mabeijianxi.smallvideorecord2.model.AutoVBRMode;
import com.mabeijianxi.smallvideorecord2.model.LocalMediaConfig;
import com.mabeijianxi.smallvideorecord2.model.OnlyCompressOverBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public abstract class VideoCompressUtil {
    /**
     * Written on the io thread by the compression step and read later on the main thread. It is
     * meaningful only after a 1 has been emitted.
     */
    private OnlyCompressOverBean onlyCompressOverBean;
    private FileSizeUtil fileSizeUtil;
    public void getVideoPath(final Context context,Uri uri) {
        String v_path = null;
        // From 4.4 onward a helper resolves the Uri to a path, and older versions read the
        // provider row directly.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4以后
             v_path = GetPathFromUri4kitkat.getPath(context,uri);
        }else
        {//4.4以下下系统调用方法
             // This path takes the file path from column 1, the size from column 2 and the name
             // from column 3. Column 0 is read and discarded, and size and name are only logged.
             Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
             cursor.moveToFirst();
             cursor.getString(0);
             v_path = cursor.getString(1);
            String v_size = cursor.getString(2);
            String v_name = cursor.getString(3);
            cursor.close();
            LogUtil.e("视频","v_path="+v_path);
            LogUtil.e("视频","v_size="+v_size);
            LogUtil.e("视频","v_name="+v_name);
        }
        fileSizeUtil = new FileSizeUtil();
        String filename=Utils.getExtensionName(v_path);
        // An empty extension stops the flow with an open-failed toast. "avi" is refused even when
        // isVideoFormat accepts it.
        if (!TextUtils.isEmpty(filename)) {
            if(!filename.equals("avi")&&Utils.isVideoFormat(filename)) {
                compressVideo(context, v_path);
            }else{
                Toast.makeText(context, "不支持该格式类型的视频！",
                        Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(context, "文件无法打开！",
                    Toast.LENGTH_SHORT).show();
        }
    }
    private void compressVideo(final Context context,final String videoPath) {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                /**
                 * 压缩视频的配置
                 */
                LocalMediaConfig.Buidler buidler = new LocalMediaConfig.Buidler();
                final LocalMediaConfig config2;
                //自动码率模式
                AutoVBRMode mode = new AutoVBRMode(28);
                mode.setVelocity("veryfast");
                config2 = buidler.setVideoPath(videoPath)
                        .captureThumbnailsTime(1)
                        .doH264Compress(mode)
                        .setFramerate(15)
                        .setScale(1.0f)
                        .build();
                // The result counts as success and emits 1 only when it exists and carries a
                // non-empty video path; otherwise 0 is emitted.
                onlyCompressOverBean = new LocalMediaCompress(config2).startCompress();
                if(onlyCompressOverBean!=null){
                    if(!TextUtils.isEmpty(onlyCompressOverBean.getVideoPath())){
                        e.onNext(1);
                    }else{
                        e.onNext(0);
                    }
                }else{
                    e.onNext(0);
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        LoadDialog.show(context, "压缩视频中，请稍后....");
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        LoadDialog.dismiss(context);
                    }
                })
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        if(integer==1){
                            LogUtil.d("video","success");
                            String v_path=onlyCompressOverBean.getVideoPath();
                            String p_path=onlyCompressOverBean.getPicPath();
                            LogUtil.e("====+++",v_path+"==="+p_path);
                            double size=fileSizeUtil.getFileOrFilesSize(v_path,3);
                            // Runs on the main thread because of observeOn, so doVideoNextConfig
                            // may touch views directly.
                            doVideoNextConfig(v_path,p_path,size);
                        }else{
                            TextViewUtil.MyToaest(context, "压缩失败!");
                        }
                        LoadDialog.dismiss(context);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Exceptions from the compression step arrive here and get the same
                        // failure toast as a 0 result.
                        TextViewUtil.MyToaest(context, "压缩失败!");
                    }
                });
    }
    /**
     * Called once per successful compression, on the main thread, with the compressed video path,
     * the thumbnail path and the measured size.
     */
    protected abstract void doVideoNextConfig(String vPath, String pPath,double videoSize);
}
