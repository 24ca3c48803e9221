/*
 * Lazily builds a single Retrofit-backed RxJavaInterface and hands the same instance to every
 * caller. It shares OkHttpUtil's static client, so both request paths use one HTTP client
 * configuration.
 */
package com.belsatra.igolf.rxjavaUtil;

import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RxJavaOkHttpUtil {
    /**
     * 网络处理模块
     */
    private static RxJavaInterface rxJavaInterface;
    /**
     * The method is synchronized, so the inner synchronized block and the second null check only
     * repeat what the method lock already guarantees.
     */
    public synchronized static RxJavaInterface getInstance(){

        if(rxJavaInterface==null){
            LogUtil.d("获取Info", "httpService == null 第一层判断");
            synchronized(RxJavaOkHttpUtil.class){
                if(rxJavaInterface==null){
                    LogUtil.d("获取Info", "httpService == null 第二层判断");
                    new OkHttpUtil();
                     // Interface paths resolve against this base URL. Gson converts response
                     // bodies, and the RxJava2 adapter lets interface methods return Observables
                     // that RxJavaObserver can subscribe to.
                     Retrofit retrofit=new Retrofit.Builder()
                             .client(OkHttpUtil.client)
                             .baseUrl("http://api.example/api/")
                             .addConverterFactory(GsonConverterFactory.create())//设置使用Gson解析
                             .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                             .build();
                    rxJavaInterface=retrofit.create(RxJavaInterface.class);
                }else{
                    LogUtil.d("获取Info", "httpService != null 第二层判断");
                }

            }

        }else{
            LogUtil.d("获取Info", "httpService != null 第一层判断");
        }


        return rxJavaInterface;
    }
}
