package com.belsatra.igolf.Bean;

/**
 * Answer of GET mine/info: id, nickname and avatar of the signed-in user. The key is spelled
 * "nikeName".
 */
public class MySelfInfoBean {

    private int id;
    private String nikeName;
    private String avatarUrl;

    public int getId() {
        return id;
    }

    public String getNikeName() {
        return nikeName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
