package com.brilatra.sdk.model;

/**
 * 修改资料参数: verifyCode=新昵称
 */
public class CodeInfo {
    private String verifyCode;

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
