package com.brilatra.sdk.ui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.brilatra.sdk.core.ChannelConfig;

/**
 * SDK页面的基类：
 * (1)FlowViewManager遇到此类页面在最上层时不显示悬浮球;
 * (2)页面方向跟随游戏的横竖屏设置(ChannelConfig.isLandscape(),竖屏为false), 支付页面打开期间(ChannelConfig.isLoginEnabled()为false)为竖屏;
 */
public abstract class AtyBaseWithNoFlow extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Landscape only when the game is landscape and login is enabled. Sensor variants still
        // allow a 180° flip within the chosen orientation.
        setRequestedOrientation(ChannelConfig.isLandscape() && ChannelConfig.isLoginEnabled() ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }
}
