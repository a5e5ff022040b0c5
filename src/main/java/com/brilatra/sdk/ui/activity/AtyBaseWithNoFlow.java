package com.brilatra.sdk.ui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.brilatra.sdk.core.ChannelConfig;

/**
 * SDK页面的基类：
 * (1)FlowViewManager遇到此类页面在最上层时不显示悬浮球;
 * (2)页面方向跟随游戏的横竖屏设置(ChannelConfig.isLandscape(),竖屏为false);
 */
public abstract class AtyBaseWithNoFlow extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ChannelConfig.isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }
}
