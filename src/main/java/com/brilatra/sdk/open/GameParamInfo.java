/*
 * Serializable bean of app id, app key and screen orientation, each starting null. No
 * serialVersionUID is declared, so Java computes the default one.
 */
package com.brilatra.sdk.open;

import java.io.Serializable;

/**
 * 游戏参数: appId, appKey, 屏幕方向
 */
public class GameParamInfo implements Serializable {
    private String appId;
    private String appKey;
    private SDKOrientation orientation;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public SDKOrientation getOrientation() {
        return orientation;
    }

    public void setOrientation(SDKOrientation orientation) {
        this.orientation = orientation;
    }
}
