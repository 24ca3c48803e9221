/*
 * Builds OkHttp multipart form bodies for uploads: avatar, report photos, post images, post video,
 * coach verification and chat media, plus a plain form for a course payment. Each method creates
 * its own `MultipartBody.Builder` of FORM type, adds parts and builds it, so calls share no state
 * apart from the PNG media type constant. Files are wrapped with `RequestBody.create(MediaType,
 * File)`, which reads the file only when the body is written, so a missing file is not detected
 * while the body is built. Some methods return null on empty input; the others always call
 * `build()`, which OkHttp rejects when no part was added.
 */
package com.belsatra.igolf.util;

import android.text.TextUtils;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * @description : 上传文件到服务器的配置类
 */


public class PostFileToServerUtil {

    public static final String POST_HEADER_TO_SERVER = "http://webapi.backend.example//wx2/FileUpload";//头像

    public static final String POST_REPORT_FORM_TO_SERVER = "http://webapi.backend.example//MsgHdr/CommonReport/u_add_report";//举报

    public static final String POST_DYNAMIC_GRAPHIC_TO_SERVER = "http://webapi.backend.example/activitys/create";//动态上图片

    public static final String POST_DYNAMIC_VIDEO_TO_SERVER = "http://webapi.backend.example//MsgHdr/CommonSnsCommunity/m_add_video";//动态上视频

    public static final String POST_COACH_AUDIT_TO_SERVER = "http://webapi.backend.example//MsgHdr/OfficialAudit/m_add_infomation";//教练认证

    public static final String POST_CHAT_MESSAGE_TO_SERVER = "http://service.backend.example:9090/plugins/chatlog/file";//聊天

    /**
     * Shared by the report and post-picture methods; the other methods parse the same "image/png"
     * type inline on each call.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    //头像
    public static MultipartBody postHeaderToServerConfig(String imagepath) {
        // Stays null when the path is null or empty, so callers must check before sending.
        MultipartBody requestBody = null;
        if(!TextUtils.isEmpty(imagepath)){
            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            if(!TextUtils.isEmpty(imagepath)){
                // The whole path is sent as the part's filename, not just the file name; for
                // example "/sdcard/a.png" goes out as that full string.
                builder.addFormDataPart("img", imagepath, RequestBody.create(MediaType.parse("image/png"), new File(imagepath)));
            }
            requestBody = builder.build();
        }
        return requestBody;
    }
    //举报
    public static MultipartBody postReportFormToServerConfig(List<String> stringList) {
        File file;
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        MultipartBody requestBody = null;
        // A null or empty list returns null. Otherwise each path becomes one part under the
        // repeated field "photo", named by `getName()`; for example two paths give two "photo"
        // parts named "a.png" and "b.png". Paths are not checked for existence.
        if(stringList != null && stringList.size() > 0){
            for(int i=0;i<stringList.size();i++){
                file = new File(stringList.get(i));
                if(file != null){
                    builder.addFormDataPart("photo", file.getName(), RequestBody.create(MEDIA_TYPE_PNG, file));
                }
            }
            requestBody = builder.build();

        }
        return requestBody;
    }
    //动态图片
    public static MultipartBody postDynamicPictureToServerConfig(List<String> stringList) {
        File file;
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        MultipartBody requestBody = null;
        // Same rules as the report body, but each image goes under the repeated field "imgs".
        if(stringList != null && stringList.size() > 0){
            for(int i=0;i<stringList.size();i++){
                file = new File(stringList.get(i));
                if(file != null){
                    builder.addFormDataPart("imgs", file.getName(), RequestBody.create(MEDIA_TYPE_PNG, file));
                }
            }
            requestBody = builder.build();
        }
        return requestBody;
    }
    //动态视频
    public static MultipartBody postDynamicVideoToServerConfig(String videopath,String videoThumbUrl) {
        // No null return here: with both paths empty no part is added, and OkHttp's `build()`
        // throws `IllegalStateException` for a multipart body with no parts.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        if(!TextUtils.isEmpty(videopath)){
            // The video is sent as video/mp4 with its full path as filename. The thumbnail below
            // is read as a local file, sent as PNG and named by `getName()` only.
            builder.addFormDataPart("video", videopath, RequestBody.create(MediaType.parse("video/mp4"), new File(videopath)));
        }
        if(!TextUtils.isEmpty(videoThumbUrl)){
            File file = new File(videoThumbUrl);
            if(file != null){
                builder.addFormDataPart("videoThumbUrl", file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
            }
        }
        MultipartBody requestBody = builder.build();
        return requestBody;
    }
    //教练信息认证
    public static MultipartBody postCoachAuditToServerConfig(int coachid, String identification, String identityFront,
                                                             String identityBack, String coachCredentials, String coachHeader
                                                             ,String referralCode  ) {
        // Every field is added without checks, so all seven arguments are expected to be present.
        // coachid is sent as its decimal string, e.g. 42 becomes "42", and each of the four images
        // uses its full path as filename.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        builder.addFormDataPart("coachId", coachid + "");
        builder.addFormDataPart("identification", identification);
        builder.addFormDataPart("identityFront", identityFront, RequestBody.create(MediaType.parse("image/png"), new File(identityFront)));
        builder.addFormDataPart("identityBack", identityBack, RequestBody.create(MediaType.parse("image/png"), new File(identityBack)));
        builder.addFormDataPart("coachCredentials", coachCredentials, RequestBody.create(MediaType.parse("image/png"), new File(coachCredentials)));
        builder.addFormDataPart("coachHeader", coachHeader, RequestBody.create(MediaType.parse("image/png"), new File(coachHeader)));
        builder.addFormDataPart("referralCode",referralCode);

        MultipartBody requestBody = builder.build();
        return requestBody;
    }
    //聊天消息
    public static MultipartBody postChatMessageToServerConfig(String imagepath,int type) {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // type 0 sends the path as a PNG "photo" and type 1 as an mp4 "video". Any other type, or
        // an empty path, adds no part, so `build()` below throws.
        if(type == 0){
            if(!TextUtils.isEmpty(imagepath)){
                builder.addFormDataPart("photo", imagepath, RequestBody.create(MediaType.parse("image/png"), new File(imagepath)));
            }
        }else if(type == 1){
            if(!TextUtils.isEmpty(imagepath)){
                builder.addFormDataPart("video", imagepath, RequestBody.create(MediaType.parse("video/mp4"), new File(imagepath)));
            }
        }
        MultipartBody requestBody = builder.build();
        return requestBody;
    }
    //登录
    public static MultipartBody postLoginConfig() {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        MultipartBody requestBody = null;
        return requestBody;
    }

    /**
     * 微信支付
     * @param courseId 课程id
     * @param ipString ip地址
     * @return 请求体，参数为空时返回null
     */
    public static MultipartBody wxPayCourse(String courseId, String ipString) {
        MultipartBody requestBody = null;
        // Both values must be non-empty, otherwise null is returned. They are sent as plain text
        // fields "id" and "ip" with no file part.
        if(!TextUtils.isEmpty(courseId) && !TextUtils.isEmpty(ipString)){
            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            builder.addFormDataPart("id", courseId);
            builder.addFormDataPart("ip", ipString);
            requestBody = builder.build();
        }
        return requestBody;
    }
}
