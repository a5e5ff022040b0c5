package com.brilatra.sdk.model;

/**
 * 修改资料参数: nickname=新昵称
 */
public class NicknameParam {
    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
