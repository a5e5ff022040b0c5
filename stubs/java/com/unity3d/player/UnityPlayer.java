/*
 * Stand-in for the Unity engine's com.unity3d.player.UnityPlayer (Unity's classes.jar, which can't be had here):
 * an empty view with an empty settings Bundle; the lifecycle calls do nothing and no input event is consumed.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private final Bundle settings = new Bundle();

    public UnityPlayer(Context context) {
        super(context);
    }

    public Bundle getSettings() {
        return settings;
    }

    public void quit() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public boolean injectEvent(InputEvent event) {
        return false;
    }
}
