package com.brilatra.sdk.model;

/**
 * 实名认证参数: url=真实姓名, name=身份证号
 */
public class Endpoint {
    private String url;
    private String name;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
