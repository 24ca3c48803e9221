package com.belsatra.igolf.util;

import android.content.Context;
import android.text.TextUtils;

import com.belsatra.igolf.Bean.LoginBean;
import com.belsatra.igolf.eventbus.LoginMessageEvent;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxObserver;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Decides ExampleApplication.isLogin from the stored token.
 */
public class IsLoginUtil {
    private static final String TAG = "IsLoginUtil";

    /**
     * A stored token counts as logged in at once (the caller opens its tabs right after this
     * call); the server then checks it. A token the server rejects is dropped and the user is
     * logged out; a confirmed one makes the pages reload through LoginMessageEvent. Without a
     * token the user is logged out.
     */
    public static void isLogin(String token, Context context) {
        if (TextUtils.isEmpty(token)) {
            ExampleApplication.isLogin = false;
            return;
        }
        ExampleApplication.isLogin = true;
        Observable<LoginBean> observable = ExampleApplication.rxJavaInterface.isLogin("PlayerMsgHdr", "m_is_login", token);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<LoginBean>() {
                    @Override
                    public void onNext(LoginBean loginBean) {
                        LogUtil.i(TAG, "token valid: " + loginBean.isSuccess());
                        if (loginBean.isSuccess()) {
                            ExampleApplication.isLogin = true;
                            EventBus.getDefault().post(new LoginMessageEvent(true));
                        } else {
                            ExampleApplication.isLogin = false;
                            Utils.clearToken();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Without an answer the stored token keeps counting.
                        LogUtil.e(TAG, "login check failed: " + e);
                    }
                });
    }
}
