/*
 * Stores the game's init listener in a static field. It is set through an instance, but
 * BrilatraSdkCallbackResult reads it statically when SDK init succeeds or fails.
 */
package com.belsanex.cn.ganga.brilatra.stub;

import android.content.Context;

import com.belsanex.cn.ganga.base.IInitListener;
import com.belsanex.cn.ganga.helper.SFOnlineInitListener;

public class InitListenerFactory implements IInitListener {

    private static SFOnlineInitListener mInitListener = null;
   
    public void setInitListener(Context context, SFOnlineInitListener initListener) {
    	mInitListener = initListener;
    }
    
    public static SFOnlineInitListener getInitListener() {
    	return mInitListener;
    }
}
