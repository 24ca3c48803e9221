/*
 * Template base for portrait screens with a shared title bar, run by onCreate in a fixed order.
 * The steps are layout, intent data, EventBus registration, title-bar wiring, setTitleName,
 * initView, initEvent, and then initData only when the network is up. A LoginSuccessEvent with
 * isMes true reruns initData, so a screen reloads after login. Registration in onCreate is paired
 * with unregistration in onDestroy.
 */
package com.belsatra.igolf.secondactivity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belsatra.igolf.R;
import com.belsatra.igolf.eventbus.LoginSuccessEvent;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.util.ViewUtil;

import de.greenrobot.event.EventBus;

public abstract  class BaseActivity extends AppCompatActivity {

    private static final String TAG = "BaseActivity";
    protected Context mContext=null;
    private String name;
    private ExampleApplication exampleApplication;
    protected View backview,rightView;
    protected TextView titleName;
    protected ImageView back,rightIcon;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=this;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // A layout id of 0 is rejected before setContentView, since no views could be found later.
        if(getContentViewLayoutID()==0){
            throw new IllegalArgumentException(
                    "You must return a right contentView layout resource Id");
        }else{
            setContentView(getContentViewLayoutID());
        }
        Intent intent=getIntent();
        // onIntentDate runs before any views are looked up, so it can only store data, not fill
        // widgets.
        if(intent!=null){
            onIntentDate(intent);
        }
        EventBus.getDefault().register(this);

        // Every subclass layout must contain left_icon, left_view, title_name, right_icon and
        // right_view. The casts and back.setBackgroundResource assume these views exist.
        back=(ImageView)findViewById(R.id.left_icon);
        backview=findViewById(R.id.left_view);
        back.setBackgroundResource(R.mipmap.white_back_icon_navbar);
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleName=(TextView) findViewById(R.id.title_name);
        rightIcon=(ImageView)findViewById(R.id.right_icon);
        rightView=findViewById(R.id.right_view);
        setTitleName(titleName);

        initView();

        initEvent();
        // Without a connection, initData is skipped and only a toast is shown. The data then loads
        // only if a later LoginSuccessEvent arrives.
        if(Utils.isNetworkConnected(mContext)){
            initData();
        }else{
            Toast.makeText(mContext,R.string.check_network,Toast.LENGTH_SHORT).show();
        }
        ViewUtil.managementActivty(exampleApplication,this);
    }

    /**
     * Only hides the back arrow and its touch area. Passing false leaves both views as they are,
     * so there is no way to show them again here.
     */
    public void setBackViewGone(boolean bl){
        if(bl){
            back.setVisibility(View.GONE);
            backview.setVisibility(View.GONE);
        }

    }

    //返回布局资源Id
    protected abstract int getContentViewLayoutID();

    //跳转时携带数据时调用,无需用到可以忽略此方法，有使用就需要复写
    protected abstract void onIntentDate(Intent intent);

    //处理业务逻辑，数据加载完成后再次处理,处理控件的数据填充在此处
    protected abstract void initData();

    //在getContentViewLayoutID()已经加载完此方法，直接findViewById初始化控件
    protected abstract void initView();

    //设置监听事件
    protected abstract void initEvent();

    //设置title
    protected abstract void setTitleName(TextView title);

    //登录成功处理
    public void onEventMainThread(LoginSuccessEvent event){
        // Delivered on the main thread by the onEventMainThread naming convention, so initData may
        // touch views directly.
        if(event.isMes()){
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }
}
