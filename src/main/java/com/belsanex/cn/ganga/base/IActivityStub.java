/*
 * Lifecycle hooks a channel adapter receives. SFOnlineHelper calls applicationInit then onCreate
 * at creation, and onDestroy then applicationDestroy at teardown.
 */
package com.belsanex.cn.ganga.base;

import android.app.Activity;
import android.content.Intent;

public interface IActivityStub {
    void applicationInit(Activity context);

    void applicationDestroy(Activity context);

    void onCreate(Activity context);

    void onResume(Activity context);

    void onPause(Activity context);

    void onStop(Activity context);

    void onRestart(Activity context);

    void onDestroy(Activity context);

    void onActivityResult(Activity mainActivity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent data);
}
