/*
 * Stand-in for com.fentato.sdk.DYOUSDK of the fentato aggregator framework (which can't be had here):
 * the application lifecycle calls DYOUApplication makes, doing nothing.
 */
package com.fentato.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public class DYOUSDK {
    private static final DYOUSDK instance = new DYOUSDK();

    public static DYOUSDK getInstance() {
        return instance;
    }

    public void onAppAttachBaseContext(Application application, Context base) {
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
    }

    public void onAppCreate(Application application) {
    }

    public void onTerminate() {
    }
}
