package com.brilatra.sdk.model;

/**
 * 一键注册参数: password=密码(明文)
 */
public class FastRegisterParam {
    /**
     * Null until set. It carries the plain-text password.
     */
    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
