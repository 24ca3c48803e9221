// Stand-in for ShareSDK's SinaWeibo platform (Sina Weibo share): only its name, which callers pass to OnekeyShare.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
