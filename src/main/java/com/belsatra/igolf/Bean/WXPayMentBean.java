/*
 * Read-only holder of the six values of a WeChat Pay order. Every field is a String, timestamp
 * included, and each has only a getter.
 */
package com.belsatra.igolf.Bean;

/**
 * Answer of POST pay/wxPay: the signed WeChat Pay order that the app hands to the WeChat SDK as a
 * PayReq.
 */
public class WXPayMentBean {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;

    /**
     * Prints all six fields in declaration order, each quoted.
     */
    @Override
    public String toString() {
        return "WXPayMentBean{" +
                "appid='" + appid + '\'' +
                ", partnerid='" + partnerid + '\'' +
                ", prepayid='" + prepayid + '\'' +
                ", noncestr='" + noncestr + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
