/*
 * Runs a short-lived Android service that hands a Bundle to PullManager.parseBundle and then stops
 * itself. A Bundle can arrive two ways: as the extras of a start intent through onStartCommand, or
 * as the data of a Message sent to the Messenger returned from onBind. Both paths end in
 * handleStartBundle, which logs the current tracked activity before parsing.
 */
package com.brilatra.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.annotation.Nullable;

import com.brilatra.sdk.core.PullManager;
import com.brilatra.sdk.core.ActivityTracker;
import com.brilatra.sdk.util.DeviceUtils;
import com.brilatra.sdk.util.Logger;

public class RemoteService extends Service {

    private final Messenger messenger = new Messenger(new IncomingHandler());

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A restarted service can receive a null intent, so the bundle passed on may be null.
        handleStartBundle(intent == null ? null : intent.getExtras());
        return super.onStartCommand(intent, flags, startId);
    }

    private void handleStartBundle(Bundle bundle) {
        Logger.d(getPackageName() + ":RemoteService 启动");
        getApplicationContext();
        Logger.i("SDKContext.getCurrentGameActivity() : " + ActivityTracker.getCurrentActivity());
        PullManager.parseBundle(bundle);
        // Stop is requested after every bundle, including ones arriving through the Messenger; a
        // client still bound keeps the service alive until it unbinds.
        stopSelf();
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    /**
     * Handles messages on the thread whose Looper was current when the service was constructed,
     * normally the main thread.
     */
    private class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger.i(DeviceUtils.getPackageName() + "---> 收到了消息");
            Bundle data = msg.getData();
            handleStartBundle(data);
        }
    }
}
