package com.brilatra.sdk.model;

/**
 * 一键注册参数: nickname=密码(明文)
 */
public class NicknameHolder {
    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
