/*
 * Plays a remote video through a local caching proxy, lets the user draw shapes over it on a
 * doodle view, and on "complete" bakes the drawing into a new mp4 with ffmpeg. onCreate records
 * screen sizes, initUI wires the pen, shape, colour and speed controls, and getIntentdata builds
 * the source URL and starts playback. Work done off the main thread reports back by posting
 * numbered messages to myHandler, which shows or hides the progress dialog and toasts. mergeImage
 * sets imagePath and mergeVideo, and later steps read these two fields to delete the temporary
 * files.
 */
package com.belsatra.igolf.secondactivity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.cpacm.FloatingMusicMenu;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.FrieidBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.view.LoadDialog;
import com.belsatra.igolf.view.TuyaView;
import com.yixia.videoeditor.adapter.UtilityAdapter;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.MediaControllerImp;
import io.vov.vitamio.widget.VideoView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

//涂鸦
public class VitamioActivity extends Activity implements View.OnClickListener {

    /**
     * Log tag shared by the background request and the merge-result logging.
     */
    private static final String TAG = "VitamioActivity";
    private View titleLayout;
    private FrameLayout frame_layout;
    private String source;
    private String proxyUrl;
    private TextView title;
    private ImageView back;
    private SuperVideoPlayer mSuperVideoPlayer;
    private TuyaView tv_video;
    private ImageView iv_pen;
    private RelativeLayout rv_pen;
    /**
     * Current playback rate. It only ever holds 0.5, 1.0, 1.5 or 2.0, and both changeVideoSpeed
     * and the media controller's setSpeed read or write it.
     */
    private float speed = 1.0f;
    private TextView handDraw;
    private TextView arrowDraw;
    private TextView roundDraw;
    private TextView lineDraw;
    private TextView rectDraw;
    private LinearLayout ll_color;
    private LinearLayout tuyaTop;
    private TextView speed1;
    private TextView speed2;
    private TextView speed3;
    private TextView speed4;
    /**
     * Response parsed by the background visit-count request; the handler reads it for message 5,
     * so it must be assigned before that message is sent.
     */
    private FrieidBean frieidBean;
    /**
     * Display width from DisplayMetrics; windowWidth and windowHeight below hold the same kind of
     * size read from the default Display.
     */
    private int width2;
    private int height1;
    private FloatingMusicMenu floatingMusicMenu;

    private VideoView videoView;
    private MediaPlayer media;
    /**
     * Playback position holder, starting at 0.
     */
    private int progress = 0;
    private LinearLayout shapeOrColor;
    private String communityId;
    /**
     * Flag starting false; none of the shown methods read or change it.
     */
    private boolean isInterceptDownload = false;
    /**
     * Path of the doodle PNG written by mergeImage; the handler and onPostExecute delete the file
     * at this path when it is non-empty.
     */
    private String imagePath;
    private RelativeLayout rl_tuya;
    /**
     * Gates changeVideoSpeed: only when true does a speed tap reach the player, otherwise a
     * "loading" toast is shown. onDestroy resets it to false.
     */
    private boolean isRead = false;
    /**
     * Output mp4 path chosen by mergeImage; the handler's save-result cases delete it when it is
     * non-empty.
     */
    private String mergeVideo;
    private int videoWidth;
    private int videoHeight;

    /**
     * Swatch backgrounds, one per colour button. They are index-aligned with colors, so both
     * arrays must keep the same length and order.
     */
    private int[] drawableBg = new int[]{R.drawable.color1, R.drawable.color2, R.drawable.color3, R.drawable.color4, R.drawable.color5};
    /**
     * Paint colour resources applied to the doodle view; swatch i picks colors[i].
     */
    private int[] colors = {R.color.color1, R.color.color2, R.color.color3, R.color.color4, R.color.color5};
    /**
     * Index of the selected swatch. The default 0 matches initColors, which shows only the first
     * swatch's selection ring.
     */
    private int currentColorPosition;
    private int dp20;
    private int dp25;
    private int windowWidth;
    private int windowHeight;
    private File videoFile;
    private String rotation;

    /**
     * Main-thread dispatcher for the message codes used here. 0 and 2 show the dialog, 1 dismisses
     * it, 3 and 4 dismiss it and toast success or failure, and 5 to 7 toast request errors.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    LoadDialog.show(VitamioActivity.this, getString(R.string.video_compiling));
                    break;
                case 1:
                    LoadDialog.dismiss(VitamioActivity.this);
                    break;
                case 2:
                    LoadDialog.show(VitamioActivity.this, getString(R.string.video_saving));
                    break;
                case 3:
                    LoadDialog.dismiss(VitamioActivity.this);
                    Toast.makeText(VitamioActivity.this, R.string.video_save_sueecc, Toast.LENGTH_SHORT).show();
                    //删除文件
                    if (!TextUtils.isEmpty(mergeVideo)) {
                        Utils.delectVideo(mergeVideo);
                    }
                    if (!TextUtils.isEmpty(imagePath)) {
                        Utils.delectVideo(imagePath);
                    }

                    break;
                case 4:
                    LoadDialog.dismiss(VitamioActivity.this);
                    Toast.makeText(VitamioActivity.this, R.string.video_save_fail, Toast.LENGTH_SHORT).show();
                    //删除文件
                    if (!TextUtils.isEmpty(mergeVideo)) {
                        Utils.delectVideo(mergeVideo);
                    }
                    if (!TextUtils.isEmpty(imagePath)) {
                        Utils.delectVideo(imagePath);
                    }
                    break;
                case 5:
                    // Shows the server's own error text; it depends on frieidBean being set by
                    // updateVisiCount just before posting code 5.
                    Toast.makeText(VitamioActivity.this, frieidBean.getException(), Toast.LENGTH_SHORT).show();
                    break;
                case 6:
                    Toast.makeText(VitamioActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    Toast.makeText(VitamioActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vitamio_video_content);
        // Both sizes are captured once, in pixels, before the views are built; a later rotation
        // does not refresh them.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        height1 = dm.heightPixels;
        width2 = dm.widthPixels;
        windowWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        windowHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        initUI();
        getIntentdata();

    }

    private void initUI() {
        titleLayout = findViewById(R.id.titleLayout);
        // Every lookup below must succeed against vitamio_video_content, since the listeners that
        // follow are set on these views with no null checks.
        frame_layout = (FrameLayout) findViewById(R.id.frame_lay);
        title = (TextView) findViewById(R.id.title_name);
        title.setText(R.string.video_play);
        back = (ImageView) findViewById(R.id.back);
        back.setImageResource(R.mipmap.back_icon_navbar);
        back.setOnClickListener(this);
        shapeOrColor = (LinearLayout) findViewById(R.id.shape_color);
        rv_pen = (RelativeLayout) findViewById(R.id.rl_pen);
        ll_color = (LinearLayout) findViewById(R.id.ll_color);
        iv_pen = (ImageView) findViewById(R.id.iv_pen);
        tv_video = (TuyaView) findViewById(R.id.tv_video);
        rl_tuya = (RelativeLayout) findViewById(R.id.rl_tuya);
        tuyaTop = (LinearLayout) findViewById(R.id.tuya_layout);
        LinearLayout rl_back = (LinearLayout) findViewById(R.id.rl_back);
        TextView complete = (TextView) findViewById(R.id.complete);
        handDraw = (TextView) findViewById(R.id.hand_draw);
        arrowDraw = (TextView) findViewById(R.id.arrow_draw);
        roundDraw = (TextView) findViewById(R.id.round_draw);
        lineDraw = (TextView) findViewById(R.id.line_draw);
        rectDraw = (TextView) findViewById(R.id.rect_draw);
        speed1 = (TextView) findViewById(R.id.tv1);
        speed2 = (TextView) findViewById(R.id.tv2);
        speed3 = (TextView) findViewById(R.id.tv3);
        speed4 = (TextView) findViewById(R.id.tv4);
        floatingMusicMenu = (FloatingMusicMenu) findViewById(R.id.float_main);
        videoView = (VideoView) findViewById(R.id.vitamio);

        speed1.setOnClickListener(this);
        speed2.setOnClickListener(this);
        speed3.setOnClickListener(this);
        speed4.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        // Builds the colour swatches inside ll_color before the remaining listeners are attached.
        initColors();
        iv_pen.setOnClickListener(this);
        complete.setOnClickListener(this);
        handDraw.setOnClickListener(this);
        arrowDraw.setOnClickListener(this);
        roundDraw.setOnClickListener(this);
        lineDraw.setOnClickListener(this);
        rectDraw.setOnClickListener(this);
        // Starts in freehand mode and highlights the freehand button, so the shape state and the
        // button colours agree from the first frame.
        changeShapeColor(TuyaView.Shape.HAND_WRITE);
        // Hides the top toolbar while a finger is down on the doodle view and shows it again on
        // release, so the bar stays out of the way during a stroke.
        tv_video.setOnTouchListener(new TuyaView.OnTouchListener() {

            @Override
            public void onDown() {
                changeMode(false);
            }

            @Override
            public void onUp() {
                changeMode(true);
            }
        });
    }

    private void getIntentdata() {
        Intent mintent = getIntent();
        // The extra is appended to a fixed host; if the extra is absent the URL ends in "null".
        source = "http://api.host.example/" + mintent.getStringExtra("source");
        // Requires a non-null "type" extra, because equals is called on it. communityId is only
        // set for "normal" and stays null otherwise.
        if (mintent.getStringExtra("type").equals("normal")) {
            communityId = mintent.getStringExtra("communityid");
            // A missing network only triggers a toast; playback is still attempted, so a cached
            // copy from the proxy can still play.
            if (!Utils.isNetworkConnected(this)) {
                Toast.makeText(this, R.string.check_network, Toast.LENGTH_SHORT).show();
            }
        }
        LogUtil.e("播放视频", " source=" + source + "===" + communityId);
        HttpProxyCacheServer proxy = ExampleApplication.getProxy(this);
        // HttpProxyCacheServer hands back a local proxy URL that streams and caches the source.
        // This proxied URL, not source, is what both the player and the later ffmpeg merge read.
        proxyUrl = proxy.getProxyUrl(source);
        LogUtil.d("播放视频", " proxyUrl=" + proxyUrl);
        mSuperVideoPlayer = (SuperVideoPlayer) findViewById(R.id.video_player_item_1);
        mSuperVideoPlayer.setVideoPlayCallback(mVideoPlayCallback);
        mSuperVideoPlayer.setAutoHideController(false);
        Uri uri = Uri.parse(proxyUrl);
        // Loads the proxied URI and plays it from position 0 with the controller kept visible,
        // because auto-hide is turned off just above.
        mSuperVideoPlayer.loadAndPlay(this, uri, 0);


    }

    /**
     * Reports a view of communityId to the server on a worker thread, then maps the outcome to
     * handler codes. The two sentinel strings from OkHttpUtil map to 7 and 6, an empty body maps
     * to 6, and a parsed body whose isSuccess is false maps to 5.
     */
    private void updateVisiCount() {
        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {

            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url = "http://api.host.example/api/send_message?msg_handler=PlayerVideoMsgHdr&opt_type=p_update_visitycount&videoId=" + communityId;
                LogUtil.e(TAG, url);
                String result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e(TAG, result);
                // The sentinel strings are compared before the JSON is parsed, so they must match
                // OkHttpUtil's return values exactly. A null result would throw here.
                if (result.equals("网络异常")) {
                    Message msg = new Message();
                    msg.what = 7;
                    myHandler.sendMessage(msg);

                } else if (result.equals("网络不给力")) {
                    Message msg = new Message();
                    msg.what = 6;
                    myHandler.sendMessage(msg);
                } else {
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        // The parse assigns the shared field first, so the handler can read
                        // getException once message 5 arrives. A successful response posts
                        // nothing.
                        frieidBean = gson.fromJson(result, new TypeToken<FrieidBean>() {
                        }.getType());
                        if (!frieidBean.isSuccess()) {
                            Message msg = new Message();
                            msg.what = 5;
                            myHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 6;
                        myHandler.sendMessage(msg);
                    }

                }
            }
        });
    }

    /**
     * Called with true when a touch lifts and false when it goes down, which toggles the doodle
     * toolbar's visibility.
     */
    private void changeMode(boolean flag) {

        if (flag) {
            tuyaTop.setVisibility(View.VISIBLE);
        } else {
            tuyaTop.setVisibility(View.GONE);
        }
    }

    private void initColors() {
        // Dimensions are converted to whole pixels by truncation. They size each swatch's 20dp
        // colour dot and its larger 25dp selection ring.
        dp20 = (int) getResources().getDimension(R.dimen.dp_20);
        dp25 = (int) getResources().getDimension(R.dimen.dp_25);
        // Each swatch is an equal-weight RelativeLayout whose child 0 is the colour dot and whose
        // child 1 is the ring. The click handler depends on that child order.
        for (int x = 0; x < drawableBg.length; x++) {
            RelativeLayout relativeLayout = new RelativeLayout(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            relativeLayout.setLayoutParams(layoutParams);
            View view = new View(this);
            view.setBackgroundDrawable(getResources().getDrawable(drawableBg[x]));
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(dp20, dp20);
            layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
            view.setLayoutParams(layoutParams1);
            relativeLayout.addView(view);
            final View view2 = new View(this);
            view2.setBackgroundResource(R.mipmap.color_click);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(dp25, dp25);
            layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
            view2.setLayoutParams(layoutParams2);
            // Only the first ring starts visible, matching currentColorPosition's default of 0.
            if (x != 0) {
                view2.setVisibility(View.GONE);
            }
            relativeLayout.addView(view2);
            final int position = x;
            relativeLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    // Tapping the swatch that is already selected does nothing. Otherwise the new
                    // ring is shown and the old one hidden, then the paint colour is updated.
                    if (currentColorPosition != position) {
                        view2.setVisibility(View.VISIBLE);
                        ViewGroup parent = (ViewGroup) v.getParent();
                        // Finds the previous swatch by its index in ll_color. This works because
                        // each swatch is inserted at position x and ll_color holds nothing else in
                        // front of them.
                        ViewGroup child = (ViewGroup) parent.getChildAt(currentColorPosition);
                        child.getChildAt(1).setVisibility(View.GONE);
                        currentColorPosition = position;
                        tv_video.setPaintColor(getResources().getColor(colors[position]));
                    }
                }
            });
            ll_color.addView(relativeLayout, x);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // The undo button removes the most recent path from the doodle view.
                tv_video.backPath();
                break;
            case R.id.complete:
                finishVideo();
                break;
            case R.id.iv_pen:
                // The pen button toggles: if the shape and colour panel is hidden it turns drawing
                // on, otherwise it turns drawing off.
                boolean canVisible = shapeOrColor.getVisibility() != View.VISIBLE;
                changePenState(canVisible);
                break;
            case R.id.hand_draw:
                changeShapeColor(TuyaView.Shape.HAND_WRITE);
                break;
            case R.id.arrow_draw:
                changeShapeColor(TuyaView.Shape.ARROW);
                break;
            case R.id.round_draw:
                changeShapeColor(TuyaView.Shape.HOLLOW_CIRCLE);
                break;
            case R.id.line_draw:
                changeShapeColor(TuyaView.Shape.LINE);
                break;
            case R.id.rect_draw:
                changeShapeColor(TuyaView.Shape.HOLLOW_RECT);
                break;
            case R.id.tv1:
                changeVideoSpeed(0.5f);
                break;
            case R.id.tv2:
                changeVideoSpeed(1.0f);
                break;
            case R.id.tv3:
                changeVideoSpeed(1.5f);
                break;
            case R.id.tv4:
                changeVideoSpeed(2.0f);
                break;

            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Maps a speed-button value onto speed and pushes it to the Vitamio view, but only once isRead
     * is true. A value other than the four known ones leaves speed as it was and reapplies that
     * old value.
     */
    private void changeVideoSpeed(float v) {
        if (isRead) {
            if (v == 0.5f) {
                speed = 0.5f;
            } else if (v == 1.0f) {
                speed = 1.0f;
            } else if (v == 1.5f) {
                speed = 1.5f;
            } else if (v == 2.0f) {
                speed = 2.0f;
            }
            videoView.setSpeed(speed);
        } else {
            Toast.makeText(this, R.string.video_loading, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets the doodle view's shape and turns exactly one of the five shape labels white and the
     * rest gray, so the highlight always matches the active shape.
     */
    private void changeShapeColor(TuyaView.Shape shape) {
        switch (shape) {
            case HAND_WRITE:
                tv_video.setShape(TuyaView.Shape.HAND_WRITE);
                handDraw.setTextColor(Color.WHITE);
                arrowDraw.setTextColor(Color.GRAY);
                roundDraw.setTextColor(Color.GRAY);
                lineDraw.setTextColor(Color.GRAY);
                rectDraw.setTextColor(Color.GRAY);
                break;
            case ARROW:
                tv_video.setShape(TuyaView.Shape.ARROW);
                handDraw.setTextColor(Color.GRAY);
                arrowDraw.setTextColor(Color.WHITE);
                roundDraw.setTextColor(Color.GRAY);
                lineDraw.setTextColor(Color.GRAY);
                rectDraw.setTextColor(Color.GRAY);
                break;
            case HOLLOW_CIRCLE:
                tv_video.setShape(TuyaView.Shape.HOLLOW_CIRCLE);
                handDraw.setTextColor(Color.GRAY);
                arrowDraw.setTextColor(Color.GRAY);
                roundDraw.setTextColor(Color.WHITE);
                lineDraw.setTextColor(Color.GRAY);
                rectDraw.setTextColor(Color.GRAY);
                break;
            case LINE:
                tv_video.setShape(TuyaView.Shape.LINE);
                handDraw.setTextColor(Color.GRAY);
                arrowDraw.setTextColor(Color.GRAY);
                roundDraw.setTextColor(Color.GRAY);
                lineDraw.setTextColor(Color.WHITE);
                rectDraw.setTextColor(Color.GRAY);
                break;
            case HOLLOW_RECT:
                tv_video.setShape(TuyaView.Shape.HOLLOW_RECT);
                handDraw.setTextColor(Color.GRAY);
                arrowDraw.setTextColor(Color.GRAY);
                roundDraw.setTextColor(Color.GRAY);
                lineDraw.setTextColor(Color.GRAY);
                rectDraw.setTextColor(Color.WHITE);
                break;

        }
    }

    /**
     * Runs the merge off the main thread. onPreExecute posts 0 to show the "compiling" dialog,
     * doInBackground calls mergeImage, and onPostExecute posts 1 to dismiss it and then toasts the
     * outcome.
     */
    private void finishVideo() {

        new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPreExecute() {
                Message msg = new Message();
                msg.what = 0;
                myHandler.sendMessage(msg);
            }

            @Override
            protected String doInBackground(Void... params) {
                return mergeImage();
            }

            @Override
            protected void onPostExecute(String result) {
                Message msg = new Message();
                msg.what = 1;
                myHandler.sendMessage(msg);
                // A non-empty result is the merged mp4 path. On success only the PNG is deleted
                // and the new video is kept; on failure neither file is touched here.
                if (!TextUtils.isEmpty(result)) {
                    Toast.makeText(VitamioActivity.this, R.string.video_compiling_succeed, Toast.LENGTH_SHORT).show();
                    if (!TextUtils.isEmpty(imagePath)) {
                        Utils.delectVideo(imagePath);
                        LogUtil.d(TAG, "delete picture！");
                    }
                } else {
                    Toast.makeText(VitamioActivity.this, R.string.video_compiling_fail, Toast.LENGTH_SHORT).show();
                }


            }
        }.execute();

    }

    /**
     * Renders the doodle layer to tuya.png, then has ffmpeg overlay it on the proxied video and
     * write a time-stamped mp4. It returns that mp4's path when ffmpeg returns 0, and "" if the
     * PNG cannot be written or ffmpeg fails.
     */
    private String mergeImage() {

        // The bitmap is sized to rl_tuya's laid-out size. A width or height of 0 makes
        // createBitmap throw, so this needs the layout to have been measured first.
        Bitmap bitmap = Bitmap.createBitmap(rl_tuya.getWidth(), rl_tuya.getHeight(), Bitmap.Config.ARGB_8888);
        LogUtil.d("涂鸦", "rl_tuya.getWidth()=" + rl_tuya.getWidth() + "rl_tuya.getHeight()=" + rl_tuya.getHeight());
        Canvas canvas = new Canvas(bitmap);
        rl_tuya.draw(canvas);
        Matrix matrix = new Matrix();
        // An identity matrix with filtering gives a bitmap of the same size with the same pixels.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // A fixed file name, so every merge overwrites the previous doodle PNG.
        imagePath = ExampleApplication.VIDEO_PATH + "tuya.png";
        File file = new File(imagePath);
        try {
            BufferedOutputStream bos;
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        // The output name is the date as yyyyMMdd followed by the time as HHmmss, which gives 14
        // digits plus ".mp4". For example, a time of 09:05:07 adds "090507". Two merges within the
        // same second would produce the same name.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        String date = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("HHmmss");
        String date2 = simpleDateFormat2.format(new Date(System.currentTimeMillis()));
        mergeVideo = ExampleApplication.VIDEO_PATH + date + date2 + ".mp4";
        // The command is one space-separated string, so each argument carries a leading space and
        // any whitespace in the URL becomes %20 to keep it a single argument.
        String inputVideoName = " " + proxyUrl.replaceAll("\\s", "%20");
        String imagePathVideo = " " + imagePath;
        String mergeVideoName = " " + mergeVideo;

        // overlay the doodle image on the video and encode the result as mp4
        String videoCmd = "ffmpeg -i" + inputVideoName + " -i" + imagePathVideo + " -filter_complex overlay=0:0 " +
                "-vcodec libx264 -profile:v baseline -preset ultrafast -b:v " + "3000" +
                "k -g 25 -f mp4" +
                mergeVideoName;
        String str = "";
        // Runs the command natively and blocks this worker thread until it ends. A return of 0 is
        // treated as success.
        int i = UtilityAdapter.FFmpegRun(str, videoCmd);
        LogUtil.d("合成", "i=" + i);
        if (i == 0) {
            LogUtil.d("合成", "sucess");
            return mergeVideo;
        } else {
            return "";

        }
    }


    /**
     * The same flag drives the view's draw mode, the panel's visibility and the pen icon, so the
     * three always change together.
     */
    private void changePenState(boolean canVisible) {
        if (canVisible) {
            tv_video.setDrawMode(canVisible);
            iv_pen.setImageResource(R.mipmap.pen_click);
            shapeOrColor.setVisibility(View.VISIBLE);
        } else {
            tv_video.setDrawMode(canVisible);
            shapeOrColor.setVisibility(View.GONE);
            iv_pen.setImageResource(R.mipmap.pen);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the Vitamio view and the SuperVideoPlayer and drops both references. isRead is
        // then cleared, so speed changes are refused again.
        if (videoView != null) {
            videoView.destroyDrawingCache();
            videoView.stopPlayback();
            videoView = null;
        }
        if (mSuperVideoPlayer != null) {
            mSuperVideoPlayer.destroyDrawingCache();
            mSuperVideoPlayer.close();
            mSuperVideoPlayer = null;
        }
        isRead = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Only acts if landscape was requested. It switches back to portrait and shrinks the player to
     * match.
     */
    private void resetPageToPortrait() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mSuperVideoPlayer.setPageType(com.android.tedcoder.wkvideoplayer.view.MediaController.PageType.SHRINK);
        }
    }

    /**
     * Controller callbacks for the Vitamio view. onPageTurn flips the orientation and page type,
     * and setSpeed cycles through the four rates.
     */
    private MediaControllerImp mediaControllerImp = new MediaControllerImp() {
        @Override
        public void onPageTurn() {
            // Decides from the configuration's current orientation rather than the requested one.
            // Portrait goes to landscape with EXPAND, and anything else goes to portrait with
            // SHRINK.
            Configuration mConfiguration = VitamioActivity.this.getResources().getConfiguration(); //获取设置的配置信息
            int ori = mConfiguration.orientation; //获取屏幕方向
            if (ori == Configuration.ORIENTATION_PORTRAIT) {

                VitamioActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                videoView.setPageType(MediaController.PageType.EXPAND);
            } else {
                VitamioActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                videoView.setPageType(MediaController.PageType.SHRINK);
            }
        }

        @Override
        public void setSpeed() {
            // Cycles 1.0 to 1.5 to 2.0 to 0.5 and back to 1.0. Any other current rate is reapplied
            // unchanged because no branch matches.
            speed = videoView.getSpeed();
            if (speed == 1.0f) {
                speed = 1.5f;
            } else if (speed == 1.5f) {
                speed = 2.0f;
            } else if (speed == 2.0f) {
                speed = 0.5f;
            } else if (speed == 0.5f) {
                speed = 1.0f;
            }
            videoView.setSpeed(speed);
            LogUtil.d("播放速度", "当前播放速度:" + speed + "kb/s");
        }
    };


    /**
     * Callbacks from SuperVideoPlayer: closing pauses playback and forces portrait, and the
     * page-type switch toggles between portrait SHRINK and landscape EXPAND.
     */
    private SuperVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new SuperVideoPlayer.VideoPlayCallbackImpl() {
        @Override
        public void onCloseVideo() {
            // Pauses playback and keeps the player visible, then drops out of landscape if the
            // user had expanded it.
            mSuperVideoPlayer.pausePlay(true);
            mSuperVideoPlayer.setVisibility(View.VISIBLE);
            resetPageToPortrait();
        }

        @Override
        public void onSwitchPageType() {
            // Uses the requested orientation, unlike onPageTurn, so the result depends on what
            // this activity last asked for rather than on how the device is actually held.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                VitamioActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mSuperVideoPlayer.setPageType(com.android.tedcoder.wkvideoplayer.view.MediaController.PageType.SHRINK);
            } else {
                VitamioActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                mSuperVideoPlayer.setPageType(com.android.tedcoder.wkvideoplayer.view.MediaController.PageType.EXPAND);
            }
        }

        // Reaching the end of the video triggers no action.
        @Override
        public void onPlayFinish() {

        }
    };


}
