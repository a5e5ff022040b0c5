/*
 * Stores the game's exit listener and asks the SDK to exit; the SDK's exit success or cancel
 * events then call that listener with true or false.
 */
package com.belsanex.cn.ganga.brilatra.stub;

import android.app.Activity;

import com.brilatra.sdk.MLWSdk;
import com.belsanex.cn.ganga.base.IExiter;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;

public final class ExiterImpl implements IExiter {
   
    public final void exit(Activity activity, SFOnlineExitListener exitListener) {
    	 BrilatraSdkCallbackResult.setExitListener(exitListener);
        MLWSdk.defaultSdk().exit(activity, null);
    }
}
