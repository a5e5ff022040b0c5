package com.brilatra.sdk.model;

/**
 * 发送短信参数: smsType=短信类型(1注册,2找回/设置密码,3更换手机,5绑定手机,6验证码登录), phone=手机号
 */
public class SmsCodeParam {
    /**
     * The int default 0 is none of the listed types, so it must be set before sending.
     */
    private int smsType;
    private String phone;

    public int getSmsType() {
        return smsType;
    }

    public void setSmsType(int smsType) {
        this.smsType = smsType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
