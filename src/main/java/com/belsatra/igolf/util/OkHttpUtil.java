/*
 * Wraps one shared OkHttp client that sends blocking GET requests and multipart uploads of text,
 * images and videos to fixed server endpoints, and returns each reply body as a String. The first
 * constructor call builds the static client, with an in-memory cookie jar keyed by host and a
 * LogInterceptor, and every later instance reuses it. Each request method builds its own multipart
 * body and URL, then runs client.newCall(request).execute(). The interceptor adds an Authorization
 * header from Utils.getToken() to every call and logs each response body. Because execute()
 * blocks, callers belong off the Android main thread.
 */
package com.belsatra.igolf.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpUtil {
   public static  final String DOMAIN_NAME = "http://webapi.sample.example/api/";
    public static  final String END_NAME = "send_message?msg_handler=";
    public static  final String BASE_URL = DOMAIN_NAME + END_NAME;
    public static  final String opt_type = "&opt_type=";
    public static final  String H5_URL = "http://webapi.sample.example//app/index_android.jsp";
    public static final  String SQUARE_URL = "http://webapi.sample.example//view/square";
    public static final  String HISTORY_URL = "http://webapi.sample.example//view/history";
    /**
     * Base for the upload endpoints. Each appended path starts with "/", for example Picture_Url +
     * "/wx2/FileUpload".
     */
    public static final  String Picture_Url = "http://webapi.sample.example/";
    //课程分享
    public static final String COURSE_SHARE = "http://webapi.sample.example//view/course?id=";
    //战略分享
    public static final String STRATEGY_SHARE = "http://webapi.sample.example//view/strategy?id=";
    //IM上传附件
    public static final String Picture_ASMACK = "http://chat.sample.example:9090";
    /**
     * JSON media type with an explicit UTF-8 charset, for JSON request bodies.
     */
    public static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    /**
     * Static, so the builder and client are shared across all instances. They stay null until the
     * first constructor call.
     */
    public static OkHttpClient.Builder builder;
    public static OkHttpClient client = null;
    public static Context context = null;
    /**
     * Builds the client only while the static client is null, so only the first instance
     * configures cookies, timeouts and the interceptor.
     */
    public OkHttpUtil(){
        if(client==null){
            builder = new OkHttpClient.Builder();
            builder.cookieJar(new CookieJar() {
                // Cookies are keyed only by url.host(), so every scheme, port and path on one host
                // shares a single list. They live in memory only and are lost when the process
                // ends.
                private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();
                @Override
                public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                    List<Cookie> merged = new ArrayList<Cookie>();
                    // Merge example: if the store holds a and b, and the response sets b and c
                    // with the same domain and path, then a survives, b is dropped, and the new b
                    // and c are appended, giving a, b', c.
                    List<Cookie> old = cookieStore.get(url.host());
                    if (old != null) {
                        for (Cookie c : old) {
                            boolean replaced = false;
                            for (Cookie n : cookies) {
                                // A cookie is treated as the same cookie only when name, domain
                                // and path all match. A cookie with the same name but a different
                                // path is kept beside the new one.
                                if (n.name().equals(c.name()) && n.domain().equals(c.domain())
                                        && n.path().equals(c.path())) {
                                    replaced = true;
                                    break;
                                }
                            }
                            if (!replaced) {
                                merged.add(c);
                            }
                        }
                    }
                    merged.addAll(cookies);
                    cookieStore.put(url.host(), merged);
                }
                @Override
                public synchronized List<Cookie> loadForRequest(HttpUrl url) {
                    // Returns the stored list for the host, or an empty list when the host has
                    // none, because OkHttp expects a non-null list.
                    List<Cookie> cookies = cookieStore.get(url.host());
                    return cookies != null ? cookies : new ArrayList<Cookie>();
                }
            });
            // All three timeouts are 60 seconds. The interceptor is added as an application
            // interceptor, so it runs once per call, outside redirects and retries.
            client = builder
                    .connectTimeout(60L, TimeUnit.SECONDS)
                    .readTimeout(60L, TimeUnit.SECONDS)
                    .writeTimeout(60L, TimeUnit.SECONDS)
                    //添加请求拦截器
                    .addInterceptor(new LogInterceptor())
                    .build();
        }
    }

    /**
     * Sends a plain GET to the given URL and returns the body text.
     */
    public String SendResquestWithOkHttp(String url){
        String response = "";
        Request request = new Request.Builder()
                .url(url)
                .build();
        try {
            Response response_rs = client.newCall(request).execute();
            // isSuccessful() means a 2xx status. Any other status, and any IOException, both yield
            // the same "网络异常" string, so callers cannot tell them apart.
            if(response_rs.isSuccessful()){
                // string() reads the whole body into memory and closes it.
                response = response_rs.body().string();
            }else{
                response = "网络异常";
            }
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.e("okhttp","异常："+e.toString());
            response = "网络异常";
        }
        return response;
    }

    /**
     * Posts up to many images plus optional text to the SNS community photo endpoint.
     */
    public String PostDataForm(String content,List<String> path_list){
        String response = "";
        MultipartBody.Builder builder =new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // Each path becomes its own "photo" part named after the file, so the server receives
        // repeated parts under one field name.
        if(path_list != null && path_list.size()>0){
            for(int i=0;i<path_list.size();i++){
                File f = new File(path_list.get(i));
                if(f!=null){
                    // The file is read only when the request is written. A missing or unreadable
                    // file therefore surfaces as an IOException from execute() and ends as "网络异常".
                    builder.addFormDataPart("photo",f.getName(),
                            RequestBody.create(MEDIA_TYPE_PNG, f));
                }
            }
        }
        if(!TextUtils.isEmpty(content)){
            builder.addFormDataPart("content",content);
        }
        // OkHttp's build() rejects a multipart body with no parts. Callers must pass at least one
        // path or non-empty content.
        MultipartBody requestBody = builder.build();
        Request request = new Request.Builder()
                .url(Picture_Url+"/MsgHdr/CommonSnsCommunity/m_add_photos")
                .post(requestBody)
                .build();
        try {
            Response response_rs = client.newCall(request).execute();
            if(response_rs.isSuccessful()){
                response = response_rs.body().string();
            }else{
                response = "网络异常";
            }
        } catch (IOException e) {
            e.printStackTrace();
            response = "网络异常";
        }
        return response;
    }

    /**
     * Posts report images to the report endpoint. userId and type are inserted into the query
     * string as given, with no encoding step here.
     */
    public String PostReportForm(String userId,String type,List<String> path_list){
        String response = "";
        MultipartBody.Builder builder =new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        if(path_list != null && path_list.size()>0){
            for(int i=0;i<path_list.size();i++){
                File f = new File(path_list.get(i));
                if(f!=null){
                    builder.addFormDataPart("photo",f.getName(),
                            RequestBody.create(MEDIA_TYPE_PNG, f));
                }
            }
        }
        // With a null or empty path_list there are no parts, and build() throws, so at least one
        // image is required.
        MultipartBody requestBody = builder.build();
        Request request = new Request.Builder()
                .url(Picture_Url+"/MsgHdr/CommonReport/u_add_report"+"?userId="+userId+"&type="+type)
                .post(requestBody)
                .build();
        try {
            Response response_rs = client.newCall(request).execute();
            if(response_rs.isSuccessful()){
                response = response_rs.body().string();
            }else{
                response = "网络异常";
            }
        } catch (IOException e) {
            e.printStackTrace();
            response = "网络异常";
        }
        return response;
    }

    /**
     * POST 提交表单数据
     * @return
     */

    public String PostAudit(int coachId,String identification,String identityFront,String identityBack,String coachCredentials,String coachHeader,String referralCode) {
        // Posts a coach's audit data: coachId as text, identification and referralCode as text
        // fields, and four image files whose part file names are the full local paths.
        String response = "";
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        builder.addFormDataPart("coachId", coachId+"");
        builder.addFormDataPart("identification", identification);
        // The same string is used as both the part's file name and the path of the file to upload.
        builder.addFormDataPart("identityFront", identityFront,
                RequestBody.create(MediaType.parse("image/png"), new File(identityFront)));
        builder.addFormDataPart("identityBack", identityBack,
                RequestBody.create(MediaType.parse("image/png"), new File(identityBack)));
        builder.addFormDataPart("coachCredentials", coachCredentials,
                RequestBody.create(MediaType.parse("image/png"), new File(coachCredentials)));
        builder.addFormDataPart("coachHeader", coachHeader,
                RequestBody.create(MediaType.parse("image/png"), new File(coachHeader)));
        // All four image paths must name readable files. Otherwise writing the body fails and the
        // method returns "网络异常".
        builder.addFormDataPart("referralCode", referralCode);

        MultipartBody requestBody = builder.build();
        //构建请求
        Request request = new Request.Builder()
                .url( Picture_Url+"/MsgHdr/OfficialAudit/m_add_infomation")//地址
                .post(requestBody)//添加请求体
                .build();
        try {
            Response response_rs = client.newCall(request).execute();
            if(response_rs.isSuccessful()){
                response = response_rs.body().string();
            }else{
                response = "网络异常";
            }
        } catch (IOException e) {
            e.printStackTrace();
            response = "网络异常";
        }
        return response;
    }

    /**
     * 添加图片
     * @param path
     * @return
     */
    public String SendPicture(String path,int touserid){
        // Uploads one chat photo for the user given by touserid, which is added to the query
        // string.
        String response = "";
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // An empty path adds no part, which leaves the multipart body empty, so build() throws.
        if(!TextUtils .isEmpty(path))
                builder.addFormDataPart("photo", path,
                RequestBody.create(MediaType.parse("image/png"), new File(path)));
        MultipartBody requestBody = builder.build();
        //构建请求
        Request request = new Request.Builder()
                .url( Picture_Url+"/MsgHdr/Message/u_make_talk_photo?toUserId="+touserid)//地址
                .post(requestBody)//添加请求体
                .build();
        try {
            Response response_rs = client.newCall(request).execute();
            if(response_rs.isSuccessful()){
                response = response_rs.body().string();
            }else{
                response = "网络异常";
            }
        } catch (IOException e) {
            e.printStackTrace();
            response = "网络异常";
        }
        return response;
    }

    /**
     * 添加聊天图片，或者视频
     * @param path
     * @return
     */
    public String SendMessagePicture(String path,String username,int type){
        // Uploads a chat attachment to the separate chat server (Picture_ASMACK) under the given
        // username.
        String response = "";
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // type 0 sends the file as a PNG "photo" part and type 1 as an MP4 "video" part. Any other
        // type adds no part.
        if(type == 0) {
            if (!TextUtils.isEmpty(path))
                builder.addFormDataPart("photo", path,
                        RequestBody.create(MediaType.parse("image/png"), new File(path)));
        }else if(type == 1){
            if (!TextUtils.isEmpty(path))
                builder.addFormDataPart("video", path,
                        RequestBody.create(MediaType.parse("video/mp4"), new File(path)));
        }
        MultipartBody requestBody = builder.build();
        //构建请求
        Request request = new Request.Builder()
                .url( Picture_ASMACK+"/plugins/chatlog/file?action=upload&user="+username)//地址
                .post(requestBody)//添加请求体
                .build();
        try {
            Response response_rs = client.newCall(request).execute();
            if(response_rs.isSuccessful()){
                response = response_rs.body().string();
            }else{
                response = "网络异常";
            }
        } catch (IOException e) {
            e.printStackTrace();
            response = "网络异常";
        }
        return response;
    }

    /**
     * 添加图片
     * @param path
     * @return
     */
    public String Postheader(String path){
        // Uploads one image to the generic file upload endpoint. The form field is "path", not
        // "photo".
        String response = "";
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        if(!TextUtils .isEmpty(path))
            builder.addFormDataPart("path", path,
                    RequestBody.create(MediaType.parse("image/png"), new File(path)));
        MultipartBody requestBody = builder.build();
        //构建请求
        Request request = new Request.Builder()
                .url( Picture_Url+"/wx2/FileUpload")//地址
                .post(requestBody)//添加请求体
                .build();
        try {
            Response response_rs = client.newCall(request).execute();
            if(response_rs.isSuccessful()){
                response = response_rs.body().string();
            }else{
                response = "网络异常";
            }
        } catch (IOException e) {
            e.printStackTrace();
            response = "网络异常";
        }
        return response;
    }

    /**
     * Same flow as PostDataForm, but the request goes to the teaching-community endpoint instead
     * of the SNS community one.
     */
    public String PostTeachDataForm(String content,List<String> path_list){
        String response = "";
        MultipartBody.Builder builder =new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        if(path_list != null && path_list.size()>0){
            for(int i=0;i<path_list.size();i++){
                File f = new File(path_list.get(i));
                if(f!=null){
                    builder.addFormDataPart("photo",f.getName(),
                            RequestBody.create(MEDIA_TYPE_PNG, f));
                }
            }
        }
        if(!TextUtils.isEmpty(content)){
            builder.addFormDataPart("content",content);
        }
        MultipartBody requestBody = builder.build();
        Request request = new Request.Builder()
                .url(Picture_Url+"/MsgHdr/CommonTeachCommunity/m_add_photos")
                .post(requestBody)
                .build();
        try {
            Response response_rs = client.newCall(request).execute();
            if(response_rs.isSuccessful()){
                response = response_rs.body().string();
            }else{
                response = "网络异常";
            }
        } catch (IOException e) {
            e.printStackTrace();
            response = "网络异常";
        }
        return response;
    }

    /**
     * Posts text only to the same endpoint PostDataForm uses for photos.
     */
    public String PostTextForm(String content){
        String response = "";
        MultipartBody.Builder builder =new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // Content is added without an emptiness check, so this method always sends exactly one
        // part.
        builder.addFormDataPart("content",content);
        MultipartBody requestBody = builder.build();
        Request request = new Request.Builder()
                .url(Picture_Url+"/MsgHdr/CommonSnsCommunity/m_add_photos")
                .post(requestBody)
                .build();
        try {
            Response response_rs = client.newCall(request).execute();
            if(response_rs.isSuccessful()){
                response = response_rs.body().string();
            }else{
                // Unlike the other methods, a non-2xx reply returns null here, while an
                // IOException still returns "网络异常". Callers must handle both.
                response = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            response = "网络异常";
        }
        return response;
    }

    /**
     * Uploads one video and routes it to an endpoint chosen by type. The result starts as "false"
     * and stays "false" on a non-2xx reply, on an IOException, or when type is not 0, 1 or 2. In
     * that last case no request is sent at all.
     */
    public String PostquxiuVideo(int type,String path,String content) {
        String response = "false";
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // The video part is added before branching, so every type shares it. The text then goes in
        // as "content" for types 0 and 2, and as "title" for type 1.
        if (!TextUtils.isEmpty(path))
            builder.addFormDataPart("video", path,
                    RequestBody.create(MediaType.parse("video/mp4"), new File(path)));
        if(type == 0) {
            if (!TextUtils.isEmpty(content))
                builder.addFormDataPart("content", content);
            // When path and content are both empty, the body has no parts and build() throws.
            MultipartBody requestBody = builder.build();
            //构建请求
            Request request = new Request.Builder()
                    .url(Picture_Url + "/MsgHdr/CommonSnsCommunity/m_add_video")//地址
                    .post(requestBody)//添加请求体
                    .build();
            try {
                Response response_rs = client.newCall(request).execute();
                if (response_rs.isSuccessful()) {
                    response = response_rs.body().string();
                }
            } catch (IOException e) {
                e.printStackTrace();
                response="false";
            }
        }else if(type == 1){
            if (!TextUtils.isEmpty(content))
                builder.addFormDataPart("title", content);
            MultipartBody requestBody = builder.build();
            //构建请求
            Request request = new Request.Builder()
                    .url(Picture_Url + "/MsgHdr/Coach/c_add_video?terminalType=ios")//地址
                    .post(requestBody)//添加请求体
                    .build();
            try {
                Response response_rs = client.newCall(request).execute();
                if (response_rs.isSuccessful()) {
                    response = response_rs.body().string();
                }
            } catch (IOException e) {
                e.printStackTrace();
                response="false";
            }
        }else if(type == 2){
            if (!TextUtils.isEmpty(content))
                builder.addFormDataPart("content", content);
            MultipartBody requestBody = builder.build();
            //构建请求
            Request request = new Request.Builder()
                    .url(Picture_Url + "/MsgHdr/CommonTeachCommunity/m_add_video?terminalType=ios")//地址
                    .post(requestBody)//添加请求体
                    .build();
            try {
                Response response_rs = client.newCall(request).execute();
                if (response_rs.isSuccessful()) {
                    response = response_rs.body().string();
                }
            } catch (IOException e) {
                e.printStackTrace();
                response="false";
            }
        }
        return response;
    }

    /**
     * Static finals are set when the class is initialized, so they are ready before any instance
     * method uses them, even though they are declared after those methods.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    private static final MediaType MEDIA_TYPE_VIDEO = MediaType.parse("video/mp4");


    /**
     * 拦截器 添加 token 请求头，打印所有接口的返回结果
     */
    private static class LogInterceptor implements Interceptor {

        /**
         * Log tag prefix. Each log call below appends a suffix to it.
         */
        private static final String TAG = "RetrofitUtils";

        @Override
        public Response intercept(Chain chain) throws IOException {

            // The Authorization header is added only when a token exists. Otherwise the original
            // request goes through unchanged.
            Request request = chain.request();
            Request.Builder newBuilder = request.newBuilder();
            Request build = null;

            // The token is read on every call, so a login or logout takes effect on the next
            // request without rebuilding the client.
            String token = Utils.getToken();
            if (!TextUtils.isEmpty(token)) {
                LogUtil.e(TAG + "token", "token: <hidden>");
                // The raw token string becomes the header value, with no scheme prefix added here.
                newBuilder.addHeader("Authorization", token);
                build = newBuilder.build();
                // This logs the original request, taken before the header was added, so the token
                // does not appear in the log line.
                LogUtil.e(TAG + "请求体", "request: " + request.toString());
            } else {
                build = chain.request();
            }

            Response response = chain.proceed(build);

            if (response.body() != null) {
                MediaType mediaType = response.body().contentType();
                // Reading string() consumes and closes the one-shot body stream. It is then
                // rebuilt from the buffered text with the same media type, so the caller's later
                // string() call still works.
                String content = response.body().string();
                LogUtil.e(TAG + "请求结果", "" + content);
                // The whole body is held in memory as a String, which applies to every response,
                // including large ones.
                ResponseBody body = ResponseBody.create(mediaType, content);
                response = response.newBuilder().body(body).build();
            } else {
                LogUtil.e(TAG, "response body is null ");
            }
            return response;
        }
    }
}
