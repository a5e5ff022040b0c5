/*
 * Starts SDK login and logout for the game. login hands the listener from setUserListener to
 * BrilatraSdkCallbackResult, which later reports login results and logouts to it. The listener
 * methods on this class forward to that same listener when one is set.
 */
package com.belsanex.cn.ganga.brilatra.stub;

import android.app.Activity;

import com.brilatra.sdk.MLWSdk;
import com.belsanex.cn.ganga.base.IUserManager;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

public final class UserManagerImpl implements IUserManager, SFOnlineLoginListener {
    private SFOnlineLoginListener userListener; 
     
    public final void login(Activity a, Object arg) {
    	// setUserListener must run first; otherwise null is registered as the login listener.
    	BrilatraSdkCallbackResult.setLoginListener(userListener);
    	
		MLWSdk.defaultSdk().login(a, null);
    }
    
    public final void logout(Activity a, Object arg) { 
		// The logout result reaches the game through the receiver's ON_LOGOUT_SUCC handler.
		MLWSdk.defaultSdk().logout(a, null);
    }

    public final void setUserListener(Activity a, SFOnlineLoginListener listener) {
    	this.userListener = listener;
    }

    public final void onLogout(Object logoutObject) {
        if (this.userListener != null) {
            this.userListener.onLogout(logoutObject);
        }
    }

    public final void onLoginSuccess(SFOnlineUser user, Object extendObject) {
        if (this.userListener != null) {
            this.userListener.onLoginSuccess(user, extendObject);
        }
    }

    public final void onLoginFailed(String msg, Object arg) {
        if (this.userListener != null) {
            this.userListener.onLoginFailed(msg, arg);
        }
    }
}
