package com.brilatra.sdk.model;

/**
 * 注册参数: userFrom=注册方式(user_from), mobile=手机号, password=密码(明文), msgCode=短信验证码
 */
public class RegisterParam {
    /**
     * Holds the registration method value sent as user_from.
     */
    private String userFrom;
    private String mobile;
    private String password;
    private String msgCode;

    public String getUserFrom() {
        return userFrom;
    }

    public void setUserFrom(String userFrom) {
        this.userFrom = userFrom;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }
}
