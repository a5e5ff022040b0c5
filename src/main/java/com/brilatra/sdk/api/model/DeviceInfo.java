/*
 * Mutable bean for mac, IMEI, model and release strings, with one getter and setter each. The
 * fields start null, and the setters store values as given without checks.
 */
package com.brilatra.sdk.api.model;

/**
 * 设备信息, 初始化时上报
 */
public class DeviceInfo {
    private String mac;
    private String imei;
    private String model;
    private String release;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getRelease() {
        return release;
    }

    public void setRelease(String release) {
        this.release = release;
    }
}
