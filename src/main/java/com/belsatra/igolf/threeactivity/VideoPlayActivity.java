/*
 * Plays one video from the launching Intent and can hand it off to a terminal at a chosen speed.
 * The video streams through the application's caching HTTP proxy. onCreate reads the extras ids,
 * type and source. Unless type is "circle", it reports the play through getPlays and shows the
 * button that opens the speed panel. Picking a speed first calls getTerminal, and only a "true"
 * reply leads to setPlayVideo, whose own "true" reply opens CastScreenActivity. The player
 * callback handles closing, orientation switching and finish, while the lifecycle methods pause,
 * resume and close the player.
 */
package com.belsatra.igolf.threeactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tedcoder.wkvideoplayer.view.MediaController;
import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.danikula.videocache.HttpProxyCacheServer;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.model.MediumEvent;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.ToastUtil;
import com.belsatra.igolf.util.ViewUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class VideoPlayActivity extends Activity implements View.OnClickListener{

    private static final String TAG = "VideoPlayActivity";
    private RelativeLayout relativeLayout;
    private SuperVideoPlayer mSuperVideoPlayer;//播放器
    private ImageView ToBack,ToImg;
    private int windowWidth, windowHeight,height1,width2;
    /**
     * ids is sent to getPlays and setPlayVideo, type decides whether the cast button and the play
     * report apply, and source becomes the playback URL.
     */
    private String ids,proxyUrl,type,source;
    private TextView txt1,txt2,txt4,txt5;
    /**
     * The speed panel holds txt1, txt2, txt4 and txt5. It is shown by the right-hand button and
     * hidden again after a speed is picked or txt5 is tapped.
     */
    private LinearLayout layout;//倍速布局
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_play_content);
        relativeLayout = (RelativeLayout) findViewById(R.id.main_layout);
        ToBack = (ImageView) findViewById(R.id.videoplay_back);
        ToImg = (ImageView) findViewById(R.id.videoplay_right);
        txt1 = (TextView) findViewById(R.id.videoplay_txt1);
        txt2 = (TextView) findViewById(R.id.videoplay_txt2);
        txt4 = (TextView) findViewById(R.id.videoplay_txt4);
        txt5 = (TextView) findViewById(R.id.videoplay_txt5);
        layout = (LinearLayout) findViewById(R.id.videoplay_lay);
        // The panel starts hidden, so a speed can only be chosen after tapping videoplay_right.
        layout.setVisibility(View.GONE);

        ids = getIntent().getStringExtra("ids");//播放id
        type = getIntent().getStringExtra("type");//type推荐的话取下用
        source = getIntent().getStringExtra("source");//视频
        LogUtil.e("视频播放++++","id="+ids+"|||"+type+"|||"+source);
        // "circle" items hide the cast button and skip the play report. Every other type shows the
        // button and reports the play with ids.
        if(type.equals("circle")){
            ToImg.setVisibility(View.GONE);
        }else {
            ToImg.setVisibility(View.VISIBLE);
            setPlays(ids);
        }

        ToBack.setOnClickListener(this);
        ToImg.setOnClickListener(this);
        txt1.setOnClickListener(this);
        txt2.setOnClickListener(this);
        txt4.setOnClickListener(this);
        txt5.setOnClickListener(this);

        // Runs after the listeners are set and starts playback at once, so the video begins
        // loading as soon as the activity is created.
        initenView();
    }

    private void initenView() {
        // 获得屏幕参数：主要是分辨率，像素等。
        DisplayMetrics dm = getResources().getDisplayMetrics();
        height1 = dm.heightPixels;
        width2 = dm.widthPixels;
        windowWidth = getWindowManager().getDefaultDisplay().getWidth();
        windowHeight = getWindowManager().getDefaultDisplay().getHeight();
        LogUtil.i(TAG, "http://api.example/" + source);
        //通过代理实现视频缓存
        HttpProxyCacheServer proxy = ExampleApplication.getProxy(this);
        // source is first normalised by ViewUtil.avatarUrlType, then mapped by the proxy to a
        // local URL, so the player reads through the cache instead of the remote address.
        proxyUrl = proxy.getProxyUrl(ViewUtil.avatarUrlType(source));
        LogUtil.e("播放视频"," proxyUrl="+proxyUrl+"==="+source+"==="+ViewUtil.avatarUrlType(source));

        mSuperVideoPlayer = (SuperVideoPlayer)findViewById(R.id.video_player_item_1);
        // The callback is registered before loadAndPlay so that close, rotate and finish events
        // from the first playback reach mVideoPlayCallback.
        mSuperVideoPlayer.setVideoPlayCallback(mVideoPlayCallback);
        // Keeps the controller on screen instead of letting it auto-hide.
        mSuperVideoPlayer.setAutoHideController(false);

        Uri uri = Uri.parse(proxyUrl);
        // The third argument 0 starts playback from the beginning.
        mSuperVideoPlayer.loadAndPlay(this, uri, 0);
    }


    /**
     * The request runs on the IO scheduler and its reply is delivered on the main thread. The
     * reply is only logged, and an empty result does nothing.
     */
    private void setPlays(String ids) {
        // 网络请求
        Observable<Response<String>> observable = ExampleApplication.rxJavaInterface.getPlays(ids);
        observable.subscribeOn(Schedulers.io())  // 指定发射事件的线程
                .observeOn(AndroidSchedulers.mainThread())// 指定接受事件的线程
                .subscribe(new RxJavaObserver<String>() {
                    @Override
                    protected void doOnNext(String data) {
                        LogUtil.e("添加课程学习记录",""+data);
                    }

                    @Override
                    protected void doNoHasData() {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.videoplay_back:
                finish();
                break;
            case R.id.videoplay_right:
                // This only reveals the speed panel; the cast request starts when a speed label is
                // tapped.
                layout.setVisibility(View.VISIBLE);
                break;
            case R.id.videoplay_txt1:
                // Each label sends a fixed speed: txt1 sends 25, txt2 sends 50 and txt4 sends 100.
                // The request starts before the label is marked selected and the panel closes.
                getTerminal(25);
                setTxtSelet(1);
                break;
            case R.id.videoplay_txt2:
                getTerminal(50);
                setTxtSelet(2);
                break;
            case R.id.videoplay_txt4:
                getTerminal(100);
                setTxtSelet(4);
                break;
            case R.id.videoplay_txt5:
                layout.setVisibility(View.GONE);
                break;
        }
    }
    /**
     * Selects exactly the label whose number matches, so 2 selects txt2 and clears txt1 and txt4.
     * A value other than 1, 2 or 4 clears all three, and the panel is hidden in every case.
     */
    private void setTxtSelet(int type) {
        txt1.setSelected(type==1);
        txt2.setSelected(type==2);
        txt4.setSelected(type==4);
        layout.setVisibility(View.GONE);
    }


    /**
     * speed is final so the anonymous observer can pass it to setPlayVideo. Only the exact reply
     * "true" counts as a logged-in terminal; any other text shows the not-logged-in toast.
     */
    private void getTerminal(final int speed) {
        // 网络请求
        Observable<Response<String>> observable = ExampleApplication.rxJavaInterface.getTerminal();
        observable.subscribeOn(Schedulers.io())  // 指定发射事件的线程
                .observeOn(AndroidSchedulers.mainThread())// 指定接受事件的线程
                .subscribe(new RxJavaObserver<String>() {
                    @Override
                    protected void doOnNext(String data) {
                        if (data.equals("true")) { //已登录
                            setPlayVideo(speed);
                        } else {
                            //未登录
                            ToastUtil.showShortToast(VideoPlayActivity.this,"您未登录终端机，请登录终端机！");
                        }
                    }

                    @Override
                    protected void doNoHasData() {
                    }
                });
    }
    private void setPlayVideo(final int speed) {

        // 网络请求
        Observable<Response<String>> observable = ExampleApplication.rxJavaInterface.setPlayVideo(ids==null?"":ids,speed+"");
        observable.subscribeOn(Schedulers.io())  // 指定发射事件的线程
                .observeOn(AndroidSchedulers.mainThread())// 指定接受事件的线程
                .subscribe(new RxJavaObserver<String>() {
                    @Override
                    protected void doOnNext(String data) {
                            // On "true" the cast screen opens and this activity finishes, so Back
                            // does not return to the local player. Any other reply shows a retry
                            // toast and leaves playback here.
                            if (data.equals("true")) {
                                Intent intent = new Intent(VideoPlayActivity.this,CastScreenActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                ToastUtil.showShortToast(VideoPlayActivity.this, "投屏失败，请重试!");
                            }
                    }
                    @Override
                    protected void doNoHasData() {
                    }
                });
    }

    /**
     * 播放器回调
     */
    private SuperVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new SuperVideoPlayer.VideoPlayCallbackImpl() {

        /**
         * 播放器关闭按钮回调
         */
        @Override
        public void onCloseVideo() {
            // Pauses with true, keeps the player view visible and then drops back to portrait if
            // needed.
            mSuperVideoPlayer.pausePlay(true);
            mSuperVideoPlayer.setVisibility(View.VISIBLE);
            resetPageToPortrait();
        }

        /**
         * 横竖屏切换回调
         */
        @Override
        public void onSwitchPageType() {
            // The toggle is chosen by the requested orientation, so any value other than
            // landscape, including an unset one, switches to landscape. Going landscape hides
            // main_layout and expands the player, while returning shows main_layout and shrinks
            // it.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                relativeLayout.setVisibility(View.VISIBLE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
            } else {
                relativeLayout.setVisibility(View.GONE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                mSuperVideoPlayer.setPageType(MediaController.PageType.EXPAND);
            }
        }

        /**
         * 播放完成回调
         */
        @SuppressLint("WrongConstant")
        @Override
        public void onPlayFinish() {
            // The user detail data is refreshed only for non-"circle" videos, matching the types
            // that reported the play in onCreate.
            if(!type.equals("circle")){
                new MediumEvent(VideoPlayActivity.this).getUserDetailData();//刷新用户分数
            }
        }
    };

    /**
     * 恢复屏幕至竖屏
     */
    private void resetPageToPortrait() {
        // Acts only when landscape was requested, so closing in portrait changes neither
        // orientation nor page type.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // The null check matters because onDestroy clears mSuperVideoPlayer.
        if (mSuperVideoPlayer != null) {
            mSuperVideoPlayer.pausePlay(false);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (mSuperVideoPlayer != null) {
            // Continues the paused video when the activity returns to the foreground.
            mSuperVideoPlayer.goOnPlay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSuperVideoPlayer != null) {
            mSuperVideoPlayer.destroyDrawingCache();
            // The player is closed and then the field is nulled, so the guards in onPause and
            // onResume skip it afterwards.
            mSuperVideoPlayer.close();
            mSuperVideoPlayer = null;
        }
    }
}
