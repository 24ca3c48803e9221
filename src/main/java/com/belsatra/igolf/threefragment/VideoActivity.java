package com.belsatra.igolf.threefragment;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.belsatra.igolf.R;
import com.belsatra.igolf.secondactivity.BaseActivity;

/**
 * Plays back the swing just recorded by ShootingActivity (file path in the "Url" extra). The
 * recorder deletes the clip when this screen closes.
 */
public class VideoActivity extends BaseActivity {
    private String path;
    private VideoView videoView;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.video_preview;
    }

    @Override
    protected void onIntentDate(Intent intent) {
        path = intent.getStringExtra("Url");
    }

    @Override
    protected void setTitleName(TextView title) {
        title.setText("视频回放");
    }

    @Override
    protected void initView() {
        videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.start();
            }
        });
        // A local file: it plays without a network too, so it is not left to initData.
        videoView.setVideoPath(path);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
    }
}
