/*
 * Gives portrait screens with a title bar one shared startup order. onCreate inflates the subclass
 * layout, passes it the launching Intent, binds the left, right and title views and makes the left
 * area close the screen. It then calls setTitleName, initView, initEvent and initData in that
 * order. The instance stays registered with EventBus from onCreate to onDestroy, so a
 * LoginSuccessEvent can run initData again.
 */
package com.belsatra.igolf.threeactivity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belsatra.igolf.R;
import com.belsatra.igolf.eventbus.LoginSuccessEvent;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.util.ViewUtil;

import de.greenrobot.event.EventBus;

public abstract class BaseTextActivity extends AppCompatActivity {
    protected TextView leftText, rightText, titleName;
    protected Context mContext = null;
    protected ImageView leftIcon;
    protected RelativeLayout leftLayout;
    private ExampleApplication exampleApplication;
    private static final String TAG = "BaseTextActivity";
    private String name;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The id is read twice, so getContentViewLayoutID must return the same nonzero value both
        // times; zero stops creation with an exception.
        if (getContentViewLayoutID() != 0) {
            setContentView(getContentViewLayoutID());
        } else {
            throw new IllegalArgumentException("You must return a right contentView layout resource Id");
        }
        Intent intent = getIntent();
        if (intent != null) {
            onIntentDate(intent);
        }
        EventBus.getDefault().register(this);
        // Every subclass layout must contain these ids; otherwise findViewById returns null and
        // the setOnClickListener call below throws.
        leftText = (TextView) findViewById(R.id.left_text);
        rightText = (TextView) findViewById(R.id.right_text);
        titleName = (TextView) findViewById(R.id.title_name);
        leftIcon = (ImageView) findViewById(R.id.back_iv);
        leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Titles are set before initView, so subclasses must not rely here on views they create
        // later.
        setTitleName(leftText, titleName, rightText);
        initView();
        initEvent();

        // When offline, only a toast is shown and initData is not called.
        if (Utils.isNetworkConnected(mContext)) {
            initData();
        } else {
            Toast.makeText(mContext, R.string.check_network, Toast.LENGTH_SHORT).show();
        }
        ViewUtil.managementActivty(exampleApplication, this);
    }
    /**
     * EventBus calls this on the main thread because of the onEventMainThread name; it reloads
     * only when isMes() is true.
     */
    public void onEventMainThread(LoginSuccessEvent orderStatusEvent) {
        if (orderStatusEvent.isMes()) {
            initData();
        }
    }

    protected abstract void setTitleName(TextView leftTextView, TextView titleTextView, TextView rightTextView);

    //根据子类的需求设置layoutID
    protected abstract int getContentViewLayoutID();

    //获得从前一个Activity中获得Intent
    protected abstract void onIntentDate(Intent intent);

    //初始化activity中控件
    protected abstract void initView();

    //初始化监听事件
    protected abstract void initEvent();

    protected abstract void initData();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
