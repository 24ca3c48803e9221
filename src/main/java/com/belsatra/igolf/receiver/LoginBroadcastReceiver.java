/*
 * Reacts to login-result broadcasts: each broadcast first starts MsfService, and a failed login
 * under the "com.android.qq.is_login_success" action triggers a logout request. LogOut runs the
 * HTTP call on a worker thread and reports the outcome as a numeric code through myHandler, which
 * shows a toast or performs the local sign-out. The fields context and loginbean carry state
 * between these steps: onReceive stores the context, the worker thread stores the parsed bean, and
 * the handler reads both later. Code 1 means the server accepted the logout, 2 means it refused, 3
 * means an empty reply, and 4 and 5 are the two network error strings.
 */
package com.belsatra.igolf.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.LoginBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.server.MsfService;
import com.belsatra.igolf.threeactivity.LoginActivity;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.setJPushTag;

/**
 * 接收登录成功OR失败的广播
 */
public class LoginBroadcastReceiver extends BroadcastReceiver{


    /**
     * Kept from the last onReceive so the handler, running after onReceive has returned, can show
     * toasts, clear preferences and start activities.
     */
    private Context context;
    /**
     * Written on the worker thread before code 1 or 2 is posted. Case 2 reads it to show the
     * server's exception text.
     */
    private LoginBean loginbean;
    private static final String TAG = "LoginBroadcastReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // The service is started on every broadcast, whatever its action or result, before the
        // action is checked.
        Intent service = new Intent(context, MsfService.class);
        context.startService(service);
        // Only this action is handled, and only a false isLoginSuccess extra leads to logout. A
        // successful login does nothing further here.
        if (intent.getAction().equals("com.android.qq.is_login_success")) {
            boolean isLoginSuccess = intent.getExtras().getBoolean("isLoginSuccess");
            //登录失败
            if(!isLoginSuccess){
                LogOut();//退出登录
            }
        }
    }

    //退出登录
    private void LogOut(){

        // The request runs off the main thread, because Android does not allow network I/O there.
        // Every outcome goes back through myHandler as a message code.
        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {

                OkHttpUtil okHttpUtil = new OkHttpUtil();

                String httpUrl = "http://api.example/api/send_message?msg_handler=SSOMsgHdr&opt_type=logout";
                LogUtil.e(TAG,"退出登录路径" + httpUrl);
                String jsonData = okHttpUtil.SendResquestWithOkHttp(httpUrl);
                LogUtil.e(TAG,"退出登录结果" + jsonData);
                // These two fixed strings are error markers from SendResquestWithOkHttp, not JSON.
                // They are checked before parsing so Gson never sees them.
                if(jsonData.equals("网络异常")){
                    Message message = new Message();
                    message.what = 4;
                    myHandler.sendMessage(message);
                    return;
                }
                if(jsonData.equals("网络不给力")){
                    Message message = new Message();
                    message.what = 5;
                    myHandler.sendMessage(message);
                    return;
                }
                // A non-empty body is parsed as a LoginBean, and its isSuccess flag picks code 1
                // or 2. An empty body skips parsing and posts code 3.
                if(!TextUtils.isEmpty(jsonData)){
                    Gson gson = new Gson();
                    loginbean = gson.fromJson(jsonData, new TypeToken<LoginBean>() {}.getType());
                    if(loginbean.isSuccess()){
                        Message message = new Message();
                        message.what = 1;
                        myHandler.sendMessage(message);

                    }else{
                        Message message = new Message();
                        message.what = 2;
                        myHandler.sendMessage(message);
                    }
                }else{
                    Message message = new Message();
                    message.what = 3;
                    myHandler.sendMessage(message);

                }

            }
        });

    }

    /**
     * Created with no Looper argument, so it handles messages on the thread that constructed this
     * receiver. Toasts and startActivity therefore run there, not on the worker thread.
     */
    private Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Clearing both preference files drops the stored access token and user data.
                    // commit writes synchronously before the login screen opens.
                    SharedPreferences sharepreferences = context.getSharedPreferences("access_token",  Context.MODE_APPEND);
                    SharedPreferences openfire   = context.getSharedPreferences("userdata", Context.MODE_APPEND);
                    sharepreferences.edit().clear().commit();
                    openfire.edit().clear().commit();
                //登录失效,跳转到登录页面
                    Toast.makeText(context,"登录失效",Toast.LENGTH_SHORT).show();
                    //关闭服务
                    MsfService.getInstance().stopSelf();
                    // The JPush tag is replaced with the literal string "null", not a Java null.
                    setJPushTag.setTag(context, "null");
                    // Resetting these shared application fields marks the user as logged out for
                    // the rest of the app.
                    ExampleApplication.isLogin = false;
                    ExampleApplication.portalUserId=null;
                    //跳转登录页面
                    Intent intent=new Intent(context.getApplicationContext(), LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//为了在BroadReceiver页面启动了该Activity,因此需要加这个类型
                    context.startActivity(intent);


                    break;
                case 2:
                    Toast.makeText(context.getApplicationContext(),loginbean.getException(),Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(context.getApplicationContext(),R.string.unknown_error,Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(context.getApplicationContext(),R.string.server_error,Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    Toast.makeText(context.getApplicationContext(),R.string.Network_anomalies,Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        };};

    public interface  LoginEvevt{
        void onLoginChange(boolean isLogin);
    }



}
