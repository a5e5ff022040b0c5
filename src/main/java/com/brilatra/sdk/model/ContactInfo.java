package com.brilatra.sdk.model;

/**
 * 注册参数: birthday=注册方式(user_from), mobile=手机号, email=密码(明文), idCard=短信验证码
 */
public class ContactInfo {
    private String birthday;
    private String mobile;
    private String email;
    private String idCard;

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }
}
