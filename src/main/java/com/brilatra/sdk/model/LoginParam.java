/*
 * Mutable bean of login inputs. openid, accessToken, nickname, uid, recipientId and trusteeUserId
 * start null, and this class declares no setter for them.
 */
package com.brilatra.sdk.model;

/**
 * 登录参数
 */
public class LoginParam {
    /**
     * Stored as a plain string; nothing here limits it to the listed values.
     */
    private String userFrom; // 登录方式: mobile, msgCode, trusteeship, qq, weibo
    private String account;
    /**
     * Stored as given. Whether it is already a digest is recorded separately in pwdAlreadyMd5.
     */
    private String password;
    private boolean pwdAlreadyMd5 = false; // 密码是否已经md5
    private String extra; // 短信验证码
    private String openid;
    private String accessToken;
    private String nickname;
    private String uid;
    private String recipientId;
    private String trusteeUserId;

    public String getUserFrom() {
        return userFrom;
    }

    public void setUserFrom(String userFrom) {
        this.userFrom = userFrom;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isPwdAlreadyMd5() {
        return pwdAlreadyMd5;
    }

    public void setPwdAlreadyMd5(boolean pwdAlreadyMd5) {
        this.pwdAlreadyMd5 = pwdAlreadyMd5;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getOpenid() {
        return openid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUid() {
        return uid;
    }

    public String getRecipientId() {
        return recipientId;
    }

    public String getTrusteeUserId() {
        return trusteeUserId;
    }
}
