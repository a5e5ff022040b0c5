package com.brilatra.sdk.model;

/**
 * 绑定手机参数: newPhone=新手机号(更换时)
 */
public class BindPhoneParam {
    private String userId;
    private String phone;
    private String msgCode;
    /**
     * Left null unless the bound number is being replaced.
     */
    private String newPhone;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    public String getNewPhone() {
        return newPhone;
    }

    public void setNewPhone(String newPhone) {
        this.newPhone = newPhone;
    }
}
