/*
 * Stand-in for com.fentato.sdk.DYOUSDK of the fentato aggregator framework (which can't be had here):
 * the application lifecycle calls DYOUApplication makes, only noting them in calls.
 */
package com.fentato.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;

public class DYOUSDK {
    private static final DYOUSDK instance = new DYOUSDK();

    /** The calls received so far, by name. */
    public final List<String> calls = new ArrayList<>();

    public static DYOUSDK getInstance() {
        return instance;
    }

    public void onAppAttachBaseContext(Application application, Context base) {
        calls.add("onAppAttachBaseContext");
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        calls.add("onAppConfigurationChanged");
    }

    public void onAppCreate(Application application) {
        calls.add("onAppCreate");
    }

    public void onTerminate() {
        calls.add("onTerminate");
    }
}
