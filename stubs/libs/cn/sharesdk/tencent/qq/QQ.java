// Stand-in for ShareSDK's QQ platform (QQ share): only its name, which callers pass to OnekeyShare.
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
