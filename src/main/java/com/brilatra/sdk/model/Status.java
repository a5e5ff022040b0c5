package com.brilatra.sdk.model;

/**
 * 发送短信参数: code=短信类型(1注册,2找回/设置密码,3更换手机,5绑定手机,6验证码登录), message=手机号
 */
public class Status {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
