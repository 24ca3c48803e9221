// Stand-in for ShareSDK's WechatMoments platform (WeChat moments share): only its name, which callers pass to OnekeyShare.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
