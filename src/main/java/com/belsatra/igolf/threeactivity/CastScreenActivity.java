/*
 * Screen for leaving screen casting. It exposes its live object through the static instance field,
 * set in onCreate and cleared in onDestroy. The back icon just closes the screen. The exit button
 * fires a stop request and closes the screen at once, and the request's result handlers do
 * nothing.
 */
package com.belsatra.igolf.threeactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

//投屏界面
public class CastScreenActivity extends Activity {

	private ImageView back;
	private TextView title;
	private Button btn;
	/**
	 * Holds the running screen so other code can reach it; null before onCreate and after
	 * onDestroy.
	 */
	public static CastScreenActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_cast_screen);
		title = (TextView) findViewById(R.id.castscreen_title);
		back = (ImageView) findViewById(R.id.castscreen_back);
		btn = (Button) findViewById(R.id.castscreen_goout);
		title.setText("退出投屏");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The stop request is only subscribed here; finish() runs right away without
				// waiting for a reply.
				setOutAc();
				finish();
			}
		});
	}

	//退出投屏
	private void setOutAc(){
		Observable<Response<String>> observable = ExampleApplication.rxJavaInterface.getStopUp();
		observable.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RxJavaObserver<String>() {
					@Override
					protected void doOnNext(String s) {

					}

					@Override
					protected void doNoHasData() {

					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}
}
