// Stand-in for ShareSDK's Wechat platform (WeChat friends share): only its name, which callers pass to OnekeyShare.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
