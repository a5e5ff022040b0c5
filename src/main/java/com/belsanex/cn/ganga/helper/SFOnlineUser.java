package com.belsanex.cn.ganga.helper;

/**
 * 登录校验通过的用户
 */
public class SFOnlineUser {
    /**
     * Immutable: all three values are set once in the constructor and have no setters.
     */
    private final String channelUserId;
    private final String userName;
    private final String token;

    /**
     * Values are kept as given; nulls are not checked.
     */
    public SFOnlineUser(String channelUserId, String userName, String token) {
        this.channelUserId = channelUserId;
        this.userName = userName;
        this.token = token;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }
}
