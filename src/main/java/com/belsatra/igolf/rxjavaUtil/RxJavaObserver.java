/*
 * Base RxJava observer for Retrofit Response objects that sorts each response by HTTP status
 * before subclasses see it. A 200 passes the body to doOnNext, and a 404 calls doNoHasData. A 401
 * clears the token and opens the login screen at most once. Any other status, and any error not
 * mentioning "End", shows a server-error toast.
 */
package com.belsatra.igolf.rxjavaUtil;

import android.content.Intent;

import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.threeactivity.LoginActivity;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.util.Utils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.Response;

/**
 * Observer:观察者，按响应码分发结果
 */
public abstract class RxJavaObserver<T> implements Observer<Response<T>>{

    private static final String TAG = "RxJavaObserver";
    /**
     * Receives only the bodies of 200 responses. The body may be null if Retrofit produced none.
     */
    protected abstract void doOnNext(T t);
    protected abstract void doNoHasData();

    @Override
    public void onSubscribe(Disposable d) {

    }

    /**
     * 观察到一个正常信息时候的回调
     * @param t ：接收到的数据
     */
    @Override
    public void onNext(Response<T> t) {
        int StatusCode=t.code();
        LogUtil.e(TAG,"code: "+StatusCode);
        // Statuses other than 200, 401 and 404, for example 500, reach neither subclass hook.
        if(StatusCode==200){
            doOnNext(t.body());
        }else if(StatusCode == 401) {
            Utils.clearToken();
            ExampleApplication.isLogin=false;
            // isGoToLoginActivity is only set to true here, so once set, later 401s clear the
            // token but open nothing. The launch also needs LoginActivity.instance to be null.
            if (!ExampleApplication.isGoToLoginActivity){
                ExampleApplication.isGoToLoginActivity=true;
                if (LoginActivity.instance == null) {
                    Intent intent = new Intent(ExampleApplication.mContext, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ExampleApplication.mContext.startActivity(intent);
                    TextViewUtil.MyToaest(ExampleApplication.mContext,"未登录");
                }
            }

        }else if(StatusCode == 404){

            LogUtil.i(TAG,"no data-- 404");
            doNoHasData();
        }else{
            LogUtil.e(TAG,"server error code: "+StatusCode);
            TextViewUtil.MyToaest(ExampleApplication.mContext,R.string.server_error);
        }


    }


    /**
     * 发生错误
     */
    @Override
    public void onError(Throwable e) {
        // Throwables whose text contains "End" are dropped silently, with no toast and no log. All
        // other errors get both.
        if(!e.toString().contains("End")){
            TextViewUtil.MyToaest(ExampleApplication.mContext,R.string.server_error);
            LogUtil.e(TAG,"连不上服务器："+e.toString()+"  e.getMessage():"+e.getMessage());
        }
    }

    @Override
    public void onComplete() {

    }
}
