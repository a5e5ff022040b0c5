/*
 * Application subclass that forwards the process lifecycle callbacks (base-context attach,
 * configuration change, create and terminate) to the DYOUSDK singleton.
 */
package com.fentato.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public class DYOUApplication extends Application {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super, so the SDK receives an application whose base context is already
        // attached.
        DYOUSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DYOUSDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DYOUSDK.getInstance().onAppCreate(this);
    }

    @Override
    public void onTerminate() {
        DYOUSDK.getInstance().onTerminate();
    }

}
