/*
 * Settings screen built on BaseActivity's hooks: getContentViewLayoutID supplies the layout, and
 * initView binds views, opens two preference files, starts MsfService and sets the Wi-Fi switch
 * from ExampleApplication.isOpen. initEvent then writes switch changes back to that static flag.
 * onClick opens the privacy page and the IdeaActivity, BlacklistsActivity, AboutUsActivity and
 * ModificationInfoActivity screens, with several rows sharing a case with their icon. It also
 * confirms a cache clear through CleanMessageUtil or confirms logout. A confirmed logout runs
 * LogOut2, a purely local teardown, while LogOut clears state only after a successful server
 * reply.
 */
package com.belsatra.igolf.threeactivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.belsatra.igolf.Bean.LoginBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.eventbus.UpdateEvent;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxObserver;
import com.belsatra.igolf.secondactivity.BaseActivity;
import com.belsatra.igolf.secondactivity.FragmentMain;
import com.belsatra.igolf.server.MsfService;
import com.belsatra.igolf.threefragment.WebViewsctivity;
import com.belsatra.igolf.util.CleanMessageUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.util.XmppUtil;
import com.belsatra.igolf.util.setJPushTag;
import com.belsatra.igolf.view.LoadDialog;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * @InterfaceName: 设置界面
 **/
public class SettingsActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SettingsActivity";
    //修改信息
    private ImageView modifiInfo;
    //黑名单
    private ImageView blackMenu;
    //清理缓存
    private ImageView clearCache;
    //关于我们
    private ImageView aboutUs;
    //登出
    private Button logOut;
    /**
     * The last size string read from CleanMessageUtil, compared with 清理完成 to choose between a
     * toast and a confirmation dialog.
     */
    private String cache;
    //点击事件跳转
    private RelativeLayout modifyPersonInfoLayout,wifiLayout,blackLayout,modifyOurLayout,cacheLayout,IdeaLayout,YinsLayout;
    //wifi开关
    private Switch wifiSwitch;
    /**
     * Two preference files: access_token, cleared only by LogOut, and userdata, cleared by both
     * logout paths.
     */
    private SharedPreferences  openfireSharepreferences,personSharepreferences;

    @Override
    protected void setTitleName(TextView titleName) {
        titleName.setText(R.string.setting);
    }

    @Override
    protected void initEvent() {
        // Depends on initView having assigned wifiSwitch first. setChecked with the state the
        // switch already has does not fire the listener again, so these calls do not loop.
        wifiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ExampleApplication.isOpen = true;
                    wifiSwitch.setChecked(true);
                } else {
                    ExampleApplication.isOpen = false;
                    wifiSwitch.setChecked(false);
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @SuppressLint("WrongConstant")
    @Override
    protected void initView() {
        // Opened here so that either logout path can clear them later.
        personSharepreferences= getSharedPreferences("access_token", Context.MODE_APPEND);
        openfireSharepreferences = getSharedPreferences("userdata", Context.MODE_APPEND);
        Intent intent = new Intent(SettingsActivity.this,MsfService.class);
        // Started each time initView runs; the logout paths stop it through
        // MsfService.getInstance().
        startService(intent);


        modifiInfo = (ImageView)findViewById(R.id.edit_info_iv);
        blackMenu = (ImageView) findViewById(R.id.black_menu_iv);
        clearCache = (ImageView)findViewById(R.id.clear_cache_iv);
        aboutUs = (ImageView)findViewById(R.id.about_us_iv);
        wifiSwitch = (Switch) findViewById(R.id.wifi_switch);
        logOut = (Button) findViewById(R.id.log_out);

        //点击事件
        modifyPersonInfoLayout= (RelativeLayout) findViewById(R.id.modify_person_layout);
        wifiLayout= (RelativeLayout) findViewById(R.id.modify_wifi_layout);
        blackLayout= (RelativeLayout) findViewById(R.id.modify_black_layout);
        modifyOurLayout= (RelativeLayout) findViewById(R.id.modify_our_layout);
        cacheLayout= (RelativeLayout) findViewById(R.id.modify_cache_layout);
        IdeaLayout=(RelativeLayout) findViewById(R.id.modify_idea_layout);
        YinsLayout=(RelativeLayout) findViewById(R.id.modify_yins_layout);

        logOut.setOnClickListener(this);
        modifiInfo.setOnClickListener(this);
        blackMenu.setOnClickListener(this);
        aboutUs.setOnClickListener(this);
        clearCache.setOnClickListener(this);
//添加点击事件
        wifiLayout.setOnClickListener(this);
        modifyPersonInfoLayout.setOnClickListener(this);
        blackLayout.setOnClickListener(this);
        modifyOurLayout.setOnClickListener(this);
        cacheLayout.setOnClickListener(this);
        IdeaLayout.setOnClickListener(this);
        YinsLayout.setOnClickListener(this);

        // The switch starts from the process-wide flag, so a choice holds when this screen is
        // reopened within the same process.
        boolean isOpen = ExampleApplication.isOpen;
        if(isOpen) {
            wifiSwitch.setChecked(true);
        }else{
            wifiSwitch.setChecked(false);
        }
    }

    @Override
    protected void onIntentDate(Intent intent) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.setting;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
           // Privacy row: opens WebViewsctivity with a page address under ids and type 4.
           case R.id.modify_yins_layout:
                Intent intent=new Intent(SettingsActivity.this,WebViewsctivity.class);
                intent.putExtra("ids","http://demo.sample-host.example/view/privacy");
                intent.putExtra("type",4);
                startActivity(intent);
               break;
            case R.id.modify_idea_layout:
                startActivity(new Intent(SettingsActivity.this,IdeaActivity.class));
                break;
            // Fall-through cases: each row and its icon share one action.
            case R.id.modify_black_layout:
            case R.id.black_menu_iv:
                Intent blackIntent = new Intent(SettingsActivity.this,BlacklistsActivity.class);
                startActivity(blackIntent);
                break;
            case R.id.modify_our_layout:
            case R.id.about_us_iv:
                Intent aboutIntent = new Intent(SettingsActivity.this,AboutUsActivity.class);
                startActivity(aboutIntent);
                break;
            case R.id.modify_person_layout:
            case R.id.edit_info_iv:
                Intent modifiIntent = new Intent(SettingsActivity.this,ModificationInfoActivity.class);
                startActivity(modifiIntent);
                break;
            case R.id.modify_cache_layout:
            case R.id.clear_cache_iv:
                //清除缓存
                try {
                    // The size string also serves as a status. 清理完成 only shows a toast, and any
                    // other value opens a confirmation dialog quoting the size, which is read
                    // again into cache3.
                    cache = CleanMessageUtil.getTotalCacheSize(v.getContext());
                    LogUtil.e("缓存",cache);
                    if(cache.equals("清理完成")){
                        Toast.makeText(v.getContext(),cache,Toast.LENGTH_SHORT).show();

                    }else{
                        final String   cache3 = CleanMessageUtil.getTotalCacheSize(v.getContext());
                        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                        // The 取消 button sits in the positive slot and only closes the dialog;
                        // clearing is wired to 是的 in the negative slot.
                        builder.setMessage("是否清理"+cache3+"缓存")
                                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .setNegativeButton("是的", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        CleanMessageUtil.clearAllCache(SettingsActivity.this);
                                        // The loading dialog opens after clearAllCache has
                                        // returned and is always dismissed. The toast shows only
                                        // if the recomputed size reads "清理完成".
                                        LoadDialog.show(SettingsActivity.this,"正在清理中");
                                        try {
                                            String cache2 = CleanMessageUtil.getTotalCacheSize(SettingsActivity.this);
                                            if(cache2.equals("清理完成")){
                                                Toast.makeText(SettingsActivity.this,cache2,Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        } finally {
                                            LoadDialog.dismiss(SettingsActivity.this);
                                        }
                                    }
                                });
                        builder.create().show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.log_out:
                // Logout asks first: only the sure button runs LogOut2, and cancel just dismisses
                // the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                builder.setTitle(R.string.warm_tips).setMessage(R.string.if_logout)
                        .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                LogOut2();
                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                break;
        }
    }

    /**
     * Local logout. It drops the token and the chat credentials, sets offline presence, stops the
     * message service, resets the push tag and login flag, opens LoginActivity and closes this
     * screen. The application context only names the target class; startActivity runs on this
     * activity, so no new-task flag is needed.
     */
    private void LogOut2() {
        Utils.clearToken();
        // commit writes synchronously, so userdata is empty before the next step.
        openfireSharepreferences.edit().clear().commit();
        try {
            // A presence failure is logged and swallowed so the rest of the logout still runs.
            XmppUtil.setPresence(ExampleApplication.xmppConnection, 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The null check covers the case where the service is not running.
        if (MsfService.getInstance() != null) {
            MsfService.getInstance().stopSelf();
        }
        // The tag is the literal string null, not a null reference.
        setJPushTag.setTag(SettingsActivity.this, "null");
        ExampleApplication.isLogin = false;
        ExampleApplication.portalUserId = null;
        Intent intent = new Intent(ExampleApplication.mContext, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    private void LogOut(){
        // Server logout. On success it clears both preference files, goes offline, stops the
        // service, resets the push tag and login state, opens FragmentMain and posts UpdateEvent
        // with 1. A failed reply toasts its exception text, and a transport error toasts
        // server_error.
        Observable<LoginBean> observable=ExampleApplication.rxJavaInterface.LoginOut("SSOMsgHdr","logout");
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxObserver<LoginBean>() {
            @Override
            public void onNext(LoginBean value) {
                if (value.isSuccess()) {
                    LogUtil.d(TAG, value.toString());
                    //清除保存的数据
                    personSharepreferences.edit().clear().commit();
                    openfireSharepreferences.edit().clear().commit();
                    // An exception at any step in this block skips every later step, including
                    // navigation and finish; e.g. a null MsfService instance stops it at stopSelf.
                    try {
                        XmppUtil.setPresence(ExampleApplication.xmppConnection, 5);
                        MsfService.getInstance().stopSelf();
                        setJPushTag.setTag(SettingsActivity.this,"null");
                        ExampleApplication.isLogin = false;
                        ExampleApplication.portalUserId = null;
                        Intent i = new Intent(SettingsActivity.this, FragmentMain.class);
                        startActivity(i);
                        EventBus.getDefault().post(new UpdateEvent("1"));
                        finish();
                    }catch (Exception e){

                    }

                }else {
                    TextViewUtil.MyToaest(SettingsActivity.this,value.getException());
                }
            }
            @Override
            public void onError(Throwable e) {
                TextViewUtil.MyToaest(SettingsActivity.this,R.string.server_error);
            }
        });
    }
}
