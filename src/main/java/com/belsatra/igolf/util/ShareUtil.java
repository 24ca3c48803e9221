/*
 * Opens ShareSDK OnekeyShare dialogs for community posts, PC videos, local pictures and strategy
 * or course pages. Each method builds a fresh `OnekeyShare` and calls `disableSSOWhenAuthorize()`.
 * It then sets title, text, links and image, and calls `show(context)` last, so every setter must
 * come before it. Links are chosen from the inputs: mediumId decides a post's showH5 flag, and
 * type picks a strategy or course page.
 */
package com.belsatra.igolf.util;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.belsatra.igolf.Bean.PcVideoBean;
import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;

public class ShareUtil {
    /**
     * 分享
     */
    public static void share(Context context, Dynamic dynamic) {
        // The post content is used both as the share text and as the comment.
        String title = dynamic.getContent();
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(dynamic.getName());
        // 分享链接
        String mediumId = dynamic.getMediumId();
        // showH5 is "no" when mediumId is null, empty or the literal string "null", and "yes"
        // otherwise; for example "12" gives yes and "null" gives no. The same rule is repeated
        // below for url and siteUrl so all three links agree.
        if(!TextUtils.isEmpty(mediumId)){
            if(mediumId.equals("null") || mediumId.equals("")){
                oks.setTitleUrl("http://webapi.backend.example//wx2/community_detail.jsp?communityId=" + dynamic.getCommunityId() + "&showH5=no");
            }else{
                oks.setTitleUrl("http://webapi.backend.example//wx2/community_detail.jsp?communityId=" + dynamic.getCommunityId() + "&showH5=yes");
            }
        }else{
            oks.setTitleUrl("http://webapi.backend.example//wx2/community_detail.jsp?communityId=" + dynamic.getCommunityId() + "&showH5=no");
        }
        // text是分享文本
        oks.setText(title);
        oks.setObjectId(dynamic.getCommunityId());
        // 隐藏新浪微博
        oks.addHiddenPlatform(SinaWeibo.NAME);
        // 分享图片
        if (dynamic.getImageList() != null && dynamic.getImageList().size() > 0) {
            // The first image is preferred, then the video path, otherwise no image is set. Paths
            // are used as-is here, unlike `weChatMomentsShare`, which prefixes the server base.
            oks.setImageUrl( dynamic.getImageList().get(0));
        } else if (!TextUtils.isEmpty(dynamic.getVideoPath())) {
            oks.setImageUrl(dynamic.getVideoPath());
        }
        // Same mediumId rule as the title link, so url matches titleUrl.
        if (!TextUtils.isEmpty(mediumId)) {
            if (mediumId.equals("null") || mediumId.equals("")) {
                oks.setUrl("http://webapi.backend.example//wx2/community_detail.jsp?communityId=" + dynamic.getCommunityId() + "&showH5=no");
            } else {
                oks.setUrl("http://webapi.backend.example//wx2/community_detail.jsp?communityId=" + dynamic.getCommunityId() + "&showH5=yes");
            }
        } else {
                oks.setUrl("http://webapi.backend.example//wx2/community_detail.jsp?communityId=" + dynamic.getCommunityId() + "&showH5=no");
        }

        // comment是我对这条分享的评论
        oks.setComment(title);
        // site是分享此内容的网站名称
        oks.setSite("示例应用");
        // siteUrl是分享此内容的网站地址
        if (!TextUtils.isEmpty(mediumId)) {
            // Same mediumId rule again, applied to siteUrl.
            if (mediumId.equals("null") || mediumId.equals("")) {
                oks.setSiteUrl("http://webapi.backend.example//wx2/community_detail.jsp?communityId=" + dynamic.getCommunityId() + "&showH5=no");
            } else {
                oks.setSiteUrl("http://webapi.backend.example//wx2/community_detail.jsp?communityId=" + dynamic.getCommunityId() + "&showH5=yes");
            }
        } else {
            oks.setSiteUrl("http://webapi.backend.example//wx2/community_detail.jsp?communityId=" + dynamic.getCommunityId() + "&showH5=no");
        }
        // 启动分享GUI
        oks.show(context);
    }
    /**
     * 分享到微信朋友圈
     * @param context
     * @param dynamic
     */
    public static void weChatMomentsShare(Context context, Dynamic dynamic) {
        String title = dynamic.getContent();
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(dynamic.getName());
        // 分享链接
        oks.setTitleUrl("http://webapi.backend.example//wx2/community_detail.jsp?communityId=" + dynamic.getCommunityId() + "&showH5=yes");
        // text是分享文本
        oks.setText(title);
        oks.setObjectId(dynamic.getCommunityId());
        // Fixes the platform to `WechatMoments`. Every link here uses showH5=yes, whatever the
        // mediumId.
        oks.setPlatform(WechatMoments.NAME);
        // 分享图片
        if (dynamic.getImageList() != null && dynamic.getImageList().size() > 0) {
            // Image and video paths are taken as relative and prefixed with the server base, so a
            // post path like "img/a.png" becomes base + "/img/a.png".
            oks.setImageUrl("http://webapi.backend.example/" + dynamic.getImageList().get(0));
        } else if (!TextUtils.isEmpty(dynamic.getVideoPath())) {
            oks.setImageUrl("http://webapi.backend.example/" + dynamic.getVideoPath());
        }
        oks.setSiteUrl("http://webapi.backend.example//wx2/community_detail.jsp?communityId=" + dynamic.getCommunityId() + "&showH5=yes");
        oks.setUrl("http://webapi.backend.example//wx2/community_detail.jsp?communityId=" + dynamic.getCommunityId() + "&showH5=yes");
        oks.show(context);
    }

    public static void weChatMomentsShare2(Context context, PcVideoBean dynamic) {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        // Title and text both come from the `app_name` string resource; nothing from the bean is
        // shown as text.
        oks.setTitle(context.getResources().getString(R.string.app_name));
        oks.setText(context.getResources().getString(R.string.app_name));
        oks.setPlatform(WechatMoments.NAME);
        // The thumbnail path is prefixed with the server base, and the link is built from the
        // bean's id.
        oks.setImageUrl("http://webapi.backend.example/" + dynamic.getVideoThumbUrl());
        oks.setUrl("http://webapi.backend.example//view/video?id=" + dynamic.getId());
        oks.show(context);
    }

    //分享图片
    public static void SharePicture(Context context, String path, String type) {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        // A local image path, so no links are set for this share.
        oks.setImagePath(path);
        // "wx" targets `WechatMoments`, "wxf" targets `Wechat`, and any other value leaves the
        // platform unset. type must be non-null because `equals` is called on it.
        if (type.equals("wx")) {
            oks.setPlatform(WechatMoments.NAME);
        } else if (type.equals("wxf")) {
            oks.setPlatform(Wechat.NAME);
        }
        oks.show(context);
    }

    /**
     * 分享课程或者是攻略
     * @param context
     * @param content 内容
     * @param type 类型
     * @param objectId 对应id
     * @param title  标题
     * @param picPath 图片
     */
    public static void shareStrategyOrCourse(Context context,String content,String type,String objectId,String title,String picPath) {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        LogUtil.e("分享", "objectId==" + objectId);
        // 分享链接
        if(TextUtils.isEmpty(type) || type == null){
            TextViewUtil.MyToaest(context,"无效路径");
            return;
        }else{
            // "strategy" picks the strategy page and any other non-empty type picks the course
            // page; for example type "course" with id "7" links to course?id=7. objectId is
            // appended as given.
            if(type.equals("strategy")){//攻略
                oks.setTitleUrl("http://webapi.backend.example//view/strategy?id=" + objectId);
            }else{
                oks.setTitleUrl("http://webapi.backend.example//view/course?id=" + objectId);
            }
        }
        // text是分享文本
        oks.setText(content);
        // 隐藏新浪微博
            oks.addHiddenPlatform(SinaWeibo.NAME);
        // 分享图片
        if (!TextUtils.isEmpty(picPath)) {
            // The picture is set only when picPath is non-empty, after passing through
            // `ViewUtil.avatarUrlType`.
            oks.setImageUrl(ViewUtil.avatarUrlType(picPath));
        }
        if(TextUtils.isEmpty(type) || type == null){
            TextViewUtil.MyToaest(context,"无效路径");
        }else{
            // Same strategy/course choice as the title link, so url and siteUrl below point at the
            // same page.
            if(type.equals("strategy")){//攻略
                oks.setUrl("http://webapi.backend.example//view/strategy?id=" + objectId);
            }else{
                oks.setUrl("http://webapi.backend.example//view/course?id=" + objectId);
            }
        }
        // comment是我对这条分享的评论
        oks.setComment(content);
        // site是分享此内容的网站名称
        oks.setSite("示例应用");
        // objectId is also passed as the share's object id.
        oks.setObjectId(objectId);
        // siteUrl是分享此内容的网站地址
        if(TextUtils.isEmpty(type) || type == null){
            TextViewUtil.MyToaest(context,"无效路径");
        }else{
            if(type.equals("strategy")){//攻略
                oks.setSiteUrl("http://webapi.backend.example//view/strategy?id=" + objectId);
            }else{
                oks.setSiteUrl("http://webapi.backend.example//view/course?id=" + objectId);
            }
        }
        // 启动分享GUI
        oks.show(context);
    }

}
