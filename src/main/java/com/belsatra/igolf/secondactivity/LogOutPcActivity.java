/*
 * Sends a logout request from a confirm screen: a button click calls loginOutPc, which makes an
 * RxJava request whose result arrives on the main thread. A successful reply resets the stored
 * "islogin" flag and closes the screen. A refused reply shows the server's message, and a
 * transport error shows a generic server-error toast. The only state kept is the button reference
 * and the shared preference that the success path writes.
 */
package com.belsatra.igolf.secondactivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belsatra.igolf.Bean.ScanBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxObserver;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.TextViewUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LogOutPcActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void setTitleName(TextView titleName) {

    }

    @Override
    protected void initView() {

        // The confirm button is the only view wired up here, and its clicks route to onClick
        // below.
        loginBtn = (Button)findViewById(R.id.sure_btn);
        loginBtn.setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onIntentDate(Intent intent) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.qr_login;
    }

    private static final String TAG = "LogOutPcActivity";
    private Button loginBtn;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure_btn:

                loginOutPc();

                break;
            default:
                break;
        }
    }


    /**
     * 退出电脑端登录
     */
    private void loginOutPc() {

        Observable<ScanBean> observable = ExampleApplication.rxJavaInterface.
                loginOutPc("WXMsgHdr", "login_out", "exit");
        // The request is subscribed on the IO scheduler and observed on the main thread, so onNext
        // and onError can show toasts and finish the activity directly.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<ScanBean>() {
                    @Override
                    public void onNext(ScanBean value) {
                        if (value.isSuccess()){
                            LogUtil.d(TAG,"退出终端机=="+value.toString());

                            // On success the flag is set to "0" in the "isLoginPc" preferences;
                            // commit writes synchronously, so the flag is stored before finish
                            // closes the screen.
                            SharedPreferences preferences = getSharedPreferences("isLoginPc", Context.MODE_APPEND);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("islogin", "0");
                            editor.commit();
                            finish();

                        }else {

                            // A reply with success false is not routed to onError: its message
                            // text is logged and shown as a toast, and the screen stays open.
                            LogUtil.d(TAG,"退出终端机=="+value.getObject().getMsg());
                            TextViewUtil.MyToaest(LogOutPcActivity.this,value.getObject().getMsg());

                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG,"退出终端机=="+e.toString());
                        TextViewUtil.MyToaest(LogOutPcActivity.this,R.string.server_error);

                    }
                });

    }
}
