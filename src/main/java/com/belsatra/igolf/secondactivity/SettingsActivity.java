/*
 * Drives a settings screen where every row and its icon share one click handler. That handler
 * opens the profile, blacklist or about screens, clears the cache after a confirmation dialog, or
 * asks whether to log out. A switch mirrors the static ExampleApplication.isOpen flag and writes
 * changes back to it. Logging out sends a request on a background executor and turns the outcome
 * into a message code. That code is posted to myHandler, which runs on the main thread and either
 * wipes the stored login state or shows a toast.
 */
package com.belsatra.igolf.secondactivity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.LoginBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.activity.BlackListActivity;
import com.belsatra.igolf.eventbus.UpdateEvent;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.server.MsfService;
import com.belsatra.igolf.util.CleanMessageUtil;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.XmppUtil;
import com.belsatra.igolf.util.setJPushTag;
import com.belsatra.igolf.view.LoadDialog;

import de.greenrobot.event.EventBus;

public class SettingsActivity extends Activity implements View.OnClickListener{
    private static final String TAG = "SettingsActivity";
    private  boolean isOpen=true;
    private ImageView back,modifiInfo,blackMenu,clearCache,aboutUs;
    private  TextView titleName;
    private Switch wifiSwitch;
    /**
     * Two preference stores, "access_token" and "userdata", opened in onCreate and both cleared
     * when a logout succeeds.
     */
    private SharedPreferences personSharepreferences,openfireSharepreferences;
    private Button logOut;
    /**
     * Filled by the logout thread from the server reply and read later by myHandler for code 2, so
     * it is assigned before that message is sent.
     */
    private LoginBean loginbean;
    private RelativeLayout personLayout,wifiLayout,blackLayout,usLayout,cacheLayout;
    /**
     * Last size text read from CleanMessageUtil when the cache row or icon is tapped.
     */
    private String cache;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setContentView(R.layout.setting);
        // Both stores are opened before initView so myHandler can clear them after a logout.
        personSharepreferences=getSharedPreferences("access_token",MODE_APPEND);
        openfireSharepreferences=getSharedPreferences("userdata",MODE_APPEND);
        // MsfService is started each time this screen is created; a successful logout stops it
        // through MsfService.getInstance().
        Intent intent=new Intent(SettingsActivity.this,MsfService.class);
        startService(intent);
        initView();
    }

    private void initView() {
        back= (ImageView) findViewById(R.id.left_icon);
        // The wider left area and the icon both close the screen through the same onClick case.
        View leftView = findViewById(R.id.left_view);
        leftView.setOnClickListener(this);
        titleName= (TextView) findViewById(R.id.title_name);
        modifiInfo= (ImageView) findViewById(R.id.edit_info_iv);
        blackMenu= (ImageView) findViewById(R.id.black_menu_iv);
        clearCache= (ImageView) findViewById(R.id.clear_cache_iv);
        aboutUs= (ImageView) findViewById(R.id.about_us_iv);
        wifiSwitch= (Switch) findViewById(R.id.wifi_switch);
        logOut= (Button) findViewById(R.id.log_out);
        personLayout= (RelativeLayout) findViewById(R.id.modify_person_layout);
        wifiLayout= (RelativeLayout) findViewById(R.id.modify_wifi_layout);
        blackLayout= (RelativeLayout) findViewById(R.id.modify_black_layout);
        usLayout= (RelativeLayout) findViewById(R.id.modify_our_layout);
        cacheLayout= (RelativeLayout) findViewById(R.id.modify_cache_layout);
        back.setImageResource(R.mipmap.back_icon_navbar);
        titleName.setText(R.string.setting);
        back.setOnClickListener(this);
        logOut.setOnClickListener(this);
        modifiInfo.setOnClickListener(this);
        blackMenu.setOnClickListener(this);
        aboutUs.setOnClickListener(this);
        clearCache.setOnClickListener(this);
        wifiLayout.setOnClickListener(this);
        personLayout.setOnClickListener(this);
        blackLayout.setOnClickListener(this);
        usLayout.setOnClickListener(this);
        cacheLayout.setOnClickListener(this);
        // Reads the app-wide flag into a local, so the switch shows the current global state when
        // the screen opens.
        boolean isOpen=ExampleApplication.isOpen;
        if (isOpen){
            wifiSwitch.setChecked(true);
        }else {
            wifiSwitch.setChecked(false);
        }
        // Each toggle writes the new state back to ExampleApplication.isOpen, so any other code
        // reading that static sees the change.
        wifiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    ExampleApplication.isOpen=true;
                    wifiSwitch.setChecked(true);
                }else {
                    ExampleApplication.isOpen=false;
                    wifiSwitch.setChecked(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each row and its icon are paired as fall-through cases, so tapping either one does the
        // same thing.
        switch (v.getId()){
            case R.id.left_view:
            case R.id.left_icon:
                finish();
                break;
            case R.id.modify_person_layout:
            case R.id.edit_info_iv:
                Intent modifiIntent=new Intent(SettingsActivity.this,ModificationInfoActivity.class);
                startActivity(modifiIntent);
                break;
            case R.id.modify_black_layout:
            case R.id.black_menu_iv:
                Intent blackIntent=new Intent(SettingsActivity.this,BlackListActivity.class);
                startActivity(blackIntent);
                break;
            case R.id.modify_cache_layout:
            case R.id.clear_cache_iv:
                try {
                    // When the returned text equals "清理完成" it is shown as a toast and no dialog
                    // opens; any other text is treated as a size to offer for clearing.
                    cache = CleanMessageUtil.getTotalCacheSize(v.getContext());
                    LogUtil.e("缓存", cache);
                    if (cache.equals("清理完成")) {
                        Toast.makeText(v.getContext(), cache, Toast.LENGTH_SHORT).show();
                    } else {
                        // The size is read again into a final local so that the dialog message can
                        // capture it.
                        final String cache3 = CleanMessageUtil.getTotalCacheSize(v.getContext());
                        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                        // The positive button is labelled "取消" and does nothing; the negative
                        // button, labelled "是的", performs the clear.
                        builder.setMessage("是否清理" + cache3 + "缓存").setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setNegativeButton("是的", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Clearing runs on the UI thread before the loading dialog
                                // appears. The dialog is always dismissed; the toast shows only
                                // when the recount reads "清理完成".
                                CleanMessageUtil.clearAllCache(SettingsActivity.this);
                                LoadDialog.show(SettingsActivity.this, "正在清理中");
                                try {
                                    String cache2 = CleanMessageUtil.getTotalCacheSize(SettingsActivity.this);
                                    if (cache2.equals("清理完成")) {
                                        Toast.makeText(SettingsActivity.this, cache2, Toast.LENGTH_SHORT).show();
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
            case R.id.modify_our_layout:
            case R.id.about_us_iv:
                Intent aboutIntent=new Intent(SettingsActivity.this,AboutUsActivity.class);
                startActivity(aboutIntent);
                break;
            case R.id.log_out:
                AlertDialog.Builder builder=new AlertDialog.Builder(SettingsActivity.this);
                // Only the confirming button calls LogOut; cancelling closes the dialog with
                // nothing done.
                builder.setTitle(R.string.warm_tips).setMessage(R.string.if_logout).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      LogOut();
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create().show();
                break;
        }
    }

    /**
     * Runs the logout request off the main thread and reports through myHandler with a code. It
     * sends 4 for "网络异常", 6 for "网络不给力", and 3 for an empty reply or unparseable JSON. It sends 1
     * when the parsed LoginBean reports success and 2 otherwise.
     */
    private void LogOut() {
        FixedThreadExecutorUtil threadExecutorUtil=new FixedThreadExecutorUtil();
        threadExecutorUtil.RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil=new OkHttpUtil();
                String url="http://service.sample-host.example/send_message?msg_handler=SSOMsgHdr&opt_type=logout";
                LogUtil.d(TAG,"退出登录路径"+url);
                // The reply is matched against exact strings below, so any other non-empty text is
                // treated as JSON.
                String result=okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e(TAG,"退出登录结果"+result);
                if (result.equals("网络异常")){
                    Message message=new Message();
                    message.what=4;
                    myHandler.sendMessage(message);
                }else if (result.equals("网络不给力")){
                    Message message=new Message();
                    message.what=6;
                    myHandler.sendMessage(message);
                }
                else if (!TextUtils.isEmpty(result)){
                    Gson gson=new Gson();
                    try {
                        loginbean=gson.fromJson(result,new TypeToken<LoginBean>(){}.getType());
                    } catch (JsonParseException e) {
                        Message message=new Message();
                        message.what=3;
                        myHandler.sendMessage(message);
                        // Returning here keeps the success test below from running after a parse
                        // failure.
                        return;
                    }
                    if (loginbean.isSuccess()){
                        Message message=new Message();
                        message.what=1;
                        myHandler.sendMessage(message);
                    }else{
                        Message message=new Message();
                        message.what=2;
                        myHandler.sendMessage(message);
                    }
                }else {
                    Message message=new Message();
                    message.what=3;
                    myHandler.sendMessage(message);
                }
            }
        });
    }
    /**
     * Created on the main thread with no looper argument, so handleMessage runs on the main thread
     * and may show toasts and start activities.
     */
    Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // commit writes synchronously, so both stores are empty before the next screen
                    // starts.
                    personSharepreferences.edit().clear().commit();
                    openfireSharepreferences.edit().clear().commit();
                        // The presence update and the service stop each swallow their own
                        // exceptions, so a missing connection or service does not halt the rest of
                        // the logout.
                        try {
                            XmppUtil.setPresence(ExampleApplication.xmppConnection, 5);
                        } catch (Exception e) {
                        }
                        try {
                            MsfService.getInstance().stopSelf();
                        } catch (Exception e) {
                        }


                    // Resets the push tag and the static login fields. It then opens FragmentMain
                    // and posts UpdateEvent("1") on the default EventBus before closing this
                    // screen.
                    setJPushTag.setTag(SettingsActivity.this,"null");
                    ExampleApplication.isLogin=false;
                    ExampleApplication.portalUserId=null;
                    Intent intent=new Intent(SettingsActivity.this,FragmentMain.class);
                    startActivity(intent);
                    EventBus.getDefault().post(new UpdateEvent("1"));
                    finish();
                    break;
                case 2:
                    // Shows the server's exception text from the LoginBean parsed on the
                    // background thread.
                    Toast.makeText(SettingsActivity.this,loginbean.getException(),Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(SettingsActivity.this,R.string.unknown_error,Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(SettingsActivity.this,R.string.server_error,Toast.LENGTH_SHORT).show();
                    break;
                case 6:
                    Toast.makeText(SettingsActivity.this,R.string.Network_anomalies,Toast.LENGTH_SHORT).show();
                    break;
            }
        };
    };
}
