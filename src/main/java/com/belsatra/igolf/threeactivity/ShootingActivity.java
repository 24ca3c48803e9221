/*
 * Runs a video recording screen in which one shoot button both starts and stops recording in a
 * MovieRecorderView, with an optional 3 or 6 second delayed start. The TAG flag records whether a
 * recording is running, and delay, cutdownNumber and millisInFuture are set together by the delay
 * button. When a recording ends, by the recorder's finish callback or by a manual stop after
 * enough recording, the screen opens VideoActivity with the file path and posts message 1 to
 * handler. That handler calls finishActivity, which stops the recorder, stores the file path as
 * this activity's result while isFinish holds, and reopens the camera. onResume opens the camera,
 * onSaveInstanceState clears isFinish and stops recording, and onDestroy cancels any pending
 * delayed start and frees the camera.
 */
package com.belsatra.igolf.threeactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.threefragment.VideoActivity;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.util.ViewUtil;
import com.belsatra.igolf.view.MovieRecorderView;

import java.io.IOException;

/**
 * 视频拍摄页面
 */
public class ShootingActivity extends Activity implements View.OnClickListener {
	private TextView mShootBtn;
	/**
	 * Set true on every onResume and false in onSaveInstanceState; finishActivity only returns the
	 * recorded path as a result while this is true.
	 */
	private boolean isFinish = true;
	private MovieRecorderView mRecorderView;
	private LinearLayout backLayout; // 后退
	private LinearLayout delayLayout; // 延时
	private LinearLayout conversionLayout; // 转换
	private LinearLayout faceLayout; // 侧面
	private LinearLayout moreLayout; // 更多
	private ExampleApplication exampleApplication;
	private ImageView delayIcon; // 延时图标
	private ImageView faceTemplate; // 面部模板
	private TextView faceTv; // 面部文本
	private TextView cutdownNum; // 倒计时
	private Animation animation;
	/**
	 * Starting value of the countdown, set with delay in showDelayIcon and restored from delay by
	 * getCount.
	 */
	private int cutdownNumber; // 倒计时数
	/**
	 * Length of the delayed start, kept equal to delay times 1000, for example 6000 for a delay of
	 * 6.
	 */
	private int millisInFuture; // 毫秒数

	private boolean isRecrod = true;

	public final int CAMERA_OK = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.shooting);
		initView();
		initEvent();
		ViewUtil.managementActivty(exampleApplication, this);
	}

	private void initView() {
		mRecorderView = (MovieRecorderView) this
				.findViewById(R.id.movieRecorderView);
		mShootBtn = (TextView) this.findViewById(R.id.shoot_button);
		backLayout = (LinearLayout) findViewById(R.id.back_view);
		delayLayout = (LinearLayout) findViewById(R.id.delay_view);
		faceLayout = (LinearLayout) findViewById(R.id.face_view);
		conversionLayout = (LinearLayout) findViewById(R.id.conversion_view);
		moreLayout = (LinearLayout) findViewById(R.id.more_view);
		delayIcon = (ImageView) findViewById(R.id.delay_icon);
		faceTv = (TextView) findViewById(R.id.face_tv);
		faceTemplate = (ImageView) findViewById(R.id.face_template);
		cutdownNum = (TextView) findViewById(R.id.cutdown_num); // 倒计时
		// Applies the face toggle once to the label text from the layout, so the template image
		// and label start in the state that text leads to.
		changeFaceText(faceTv.getText().toString());
		animation = AnimationUtils.loadAnimation(ShootingActivity.this,
				R.anim.countdown_number);
		backLayout.setOnClickListener(this);
		delayLayout.setOnClickListener(this);
		faceLayout.setOnClickListener(this);
		conversionLayout.setOnClickListener(this);
		moreLayout.setOnClickListener(this);
	}

	/** 录制结束后处理结果 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				finishActivity();
			}
		};
	};

	@SuppressLint("ClickableViewAccessibility")
	private void initEvent() {
		mShootBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.e("==========", "+++++1" + TAG);
				// TAG false means nothing is recording, so a click starts a recording, either now
				// or after the delay; true means the click stops the current one.
				if (!TAG) {
					if (delay != 0) {
						// The button stays disabled for the whole countdown so a second tap cannot
						// start another timer; the runnable turns it back on.
						mShootBtn.setClickable(false);
						cutdownNum.setVisibility(View.VISIBLE);
						TextViewUtil.countDown(cutdownNum, faceTemplate,
								millisInFuture, cutdownNumber, animation,
								faceTv.getText().toString());
						// The delayed start fires after the same time the countdown shows, for
						// example 3000 ms for a delay of 3.
						Thandler.postDelayed(runnable, millisInFuture);
					} else {
						cutdownNum.setVisibility(View.GONE);
						mRecorderView
								.record(new MovieRecorderView.OnRecordFinishListener() {
									@Override
									public void onRecordFinish() {
										TAG = false;
										Intent intent = new Intent(
												ShootingActivity.this,
												VideoActivity.class);
										intent.putExtra(
												"Url",
												mRecorderView.getmRecordFile()
														.getPath());
										startActivityForResult(intent, 211881);
										handler.sendEmptyMessage(1);
									}
								});
						// Set after record() is called, so the next click takes the stop branch.
						TAG = true;
					}
				} else {
					// 结束录制
					if (mRecorderView.getTimeCount() < 30) {
						TAG = false;
						Toast.makeText(ShootingActivity.this, "视频录制时间太短",
								Toast.LENGTH_SHORT).show();
						mRecorderView.stop();
						if (mRecorderView.getmRecordFile() != null) {
							mRecorderView.getmRecordFile().delete();
						}
						try {
							mRecorderView.initCamera();
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else {
						// A long enough recording is handed to VideoActivity with the same request
						// code and message as the recorder's finish callback.
						TAG = false;
						Intent intent = new Intent(ShootingActivity.this,
								VideoActivity.class);
						intent.putExtra("Url", mRecorderView.getmRecordFile()
								.getPath());
						startActivityForResult(intent, 211881);
						handler.sendEmptyMessage(1);
					}
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// The camera is reopened on every resume; if it cannot be opened the user is told and
			// the screen closes.
			mRecorderView.initCamera();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(ShootingActivity.this, "相机打开失败",
					Toast.LENGTH_SHORT).show();
			finish();
		}
		isFinish = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Clearing the flag here means a later finishActivity call stops and reopens the camera
		// without setting a result.
		isFinish = false;
		mRecorderView.stop();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops a pending delayed start so record() cannot run on a destroyed screen.
		Thandler.removeCallbacks(runnable);
		mRecorderView.freeCameraResource();
	}

	/**
	 * Stops the recorder and, while isFinish holds, returns the file's absolute path under "path"
	 * with RESULT_OK; the camera is reopened in both cases so the preview resumes.
	 */
	private void finishActivity() {
		if (isFinish) {
			mRecorderView.stop();
			Intent intent = new Intent();
			LogUtil.d("TAG", mRecorderView.getmRecordFile().getAbsolutePath());
			intent.putExtra("path", mRecorderView.getmRecordFile()
					.getAbsolutePath());
			this.setResult(Activity.RESULT_OK, intent);
		}
		try {
			mRecorderView.initCamera();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for any request code or result: it deletes the recorded file and then sends message
		// 1 again.
		mRecorderView.getmRecordFile().delete();
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_view: // 后退
			finish();
			break;
		case R.id.delay_view: // 延时
			// Each tap moves the delay one step through the cycle 0, 3, 6 and back to 0.
			showDelayIcon(delay);
			break;
		case R.id.face_view: // 面部角度
			changeFaceText(faceTv.getText().toString());
			break;
		case R.id.conversion_view: // 镜头切换
			try {
				mRecorderView.changeCamera();
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/** 面部图像显示 */
	private void changeFaceText(String faceText) {
		if (faceText.equals("正面")) {
			faceTv.setText("NO");
			faceTemplate.setVisibility(View.GONE);
		} else if (faceText.equals("侧面")) {
			faceTemplate.setVisibility(View.VISIBLE);
			faceTemplate.setImageResource(R.mipmap.camera_positive);
			faceTv.setText("正面");
		} else {
			faceTemplate.setVisibility(View.VISIBLE);
			faceTemplate.setImageResource(R.mipmap.camera_side);
			faceTv.setText("侧面");
		}
	}

	public interface OnShootCompletionListener {
		public void OnShootSuccess(String path, int second);

		public void OnShootFailure();
	}

	/**
	 * On message 1 it shows the next countdown number, posts itself again 1000 ms later and
	 * replays the number animation.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				cutdownNum.setText(getCount() + "");
				mHandler.sendEmptyMessageDelayed(1, 1000);
				showAnimation();
			}
		};
	};

	public void showAnimation() {
		animation.reset();
		cutdownNum.startAnimation(animation);
	}

	private int delay = 0; // 倒计时数
	private boolean TAG = false;
	private Handler Thandler = new Handler();
	/**
	 * Fired by Thandler after the countdown: it starts recording with the same finish handling as
	 * an immediate start, enables the shoot button again and marks the recording as running.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			mRecorderView
					.record(new MovieRecorderView.OnRecordFinishListener() {
						@Override
						public void onRecordFinish() {
							TAG = false;
							Intent intent = new Intent(ShootingActivity.this,
									VideoActivity.class);
							intent.putExtra("Url", mRecorderView
									.getmRecordFile().getPath());
							startActivityForResult(intent, 211881);
							handler.sendEmptyMessage(1);
						}
					});
			mShootBtn.setClickable(true);
			TAG = true;
		}
	};

	/**
	 * 显示延时图标
	 */
	private void showDelayIcon(int currentDelay) {
		// Only 0, 3 and 6 are handled; any other value leaves the delay and the icon unchanged.
		switch (currentDelay) {
		case 0: // 0,3,6,取消
			delay = 3;
			cutdownNumber = 3;
			millisInFuture = 3000;
			delayIcon.setImageResource(R.mipmap.delayed3_icon_navbar);
			break;
		case 3:
			delay = 6;
			cutdownNumber = 6;
			millisInFuture = 6000;
			delayIcon.setImageResource(R.mipmap.delayed6_icon_navbar);
			break;
		case 6:
			delay = 0;
			cutdownNumber = 0;
			millisInFuture = 0;
			delayIcon.setImageResource(R.mipmap.n_delayed_icon_navbar);
			break;
		}
	}

	/** 设置倒计时数递减 */
	private int getCount() {
		cutdownNumber--;
		if (cutdownNumber < 0) {
			cutdownNum.setVisibility(View.GONE);
			cutdownNumber = delay;

			if (!faceTv.getText().toString().equals("NO")) {
				faceTemplate.setVisibility(View.VISIBLE);
			}
		}
		return cutdownNumber;
	}
}
