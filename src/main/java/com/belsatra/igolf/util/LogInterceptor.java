/*
 * Logs each OkHttp request and its response body through LogUtil under the fixed tag. Because
 * reading the body consumes it, the response is rebuilt from the buffered text before it is
 * returned.
 */
package com.belsatra.igolf.util;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 简单的拦截器，实现了记录下每次的请求和响应
 */

public class LogInterceptor implements Interceptor {

    private  static final String TAG = "PostReportActivity";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        LogUtil.d(TAG, "reques:" + request.toString());
        // Proceeds with the unchanged request from the chain, the same one logged above.
        Response response = chain.proceed(chain.request());

        if (null != response.body()) {
            MediaType mediaType = response.body().contentType();
            // string() reads the entire body into memory at once, so large downloads are fully
            // buffered here.
            String content = response.body().string();
            LogUtil.d(TAG, "response:" + content);
            // 响应体已被读取，需重新构造后再返回
            return response.newBuilder()
                    .body(ResponseBody.create(mediaType, content))
                    .build();
        }
        return response;
    }
}
