package com.brilatra.sdk.model;

/**
 * 注销参数: code=用户id
 */
public class AuthCode {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
