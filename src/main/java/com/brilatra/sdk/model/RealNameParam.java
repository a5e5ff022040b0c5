package com.brilatra.sdk.model;

/**
 * 实名认证参数
 */
public class RealNameParam {
    private String realName;
    private String idCard;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }
}
