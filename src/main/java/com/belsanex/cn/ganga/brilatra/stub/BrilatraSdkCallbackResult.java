/*
 * Receives SDK events and relays them to game listeners held in static fields. Init events go to
 * the listener from InitListenerFactory, and pay events to the one set by ChargerImpl. Exit events
 * go to the one set by ExiterImpl, and login events to the one set by UserManagerImpl. A login
 * success is not passed on directly: checkLogin sends the token to the server, and
 * LoginResponseHandler reports the outcome.
 */
package com.belsanex.cn.ganga.brilatra.stub;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.brilatra.sdk.event.SDKEventReceiver;
import com.brilatra.sdk.event.SDKEventKey;
import com.brilatra.sdk.event.Subscribe;
import com.belsanex.cn.ganga.base.ComReq;
import com.belsanex.cn.ganga.base.IPW;
import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;

public class BrilatraSdkCallbackResult extends SDKEventReceiver {

	private static final String TAG = "sfwarning";
	private static final byte[] STRING_NAME_1 = new byte[] {100,104,106,41,101,98,107,116,102,105,98,127,41,100,105,41,96,102,105,96,102,41,111,98,107,119,98,117,41,84,65,72,105,107,110,105,98,78,105,110,115,75,110,116,115,98,105,98,117}; // "com.belsanex.cn.ganga.helper.SFOnlineInitListener"
	
	   
	/**
	 * Returns true only when the class named by STRING_NAME_1 loads through the activity's class
	 * loader; a load failure is logged as a warning and yields false.
	 */
	private static boolean isInitListenerSupport(Activity a) {
		try {
			ClassLoader classLoader = a.getClassLoader();
			Class cls = classLoader.loadClass(IUtils.bytesToString(STRING_NAME_1));
			if (cls != null) {
				return true;
			}
		} catch (Exception e) {
			Log.w(TAG, IUtils.bytesToString(STRING_NAME_1) + " not found");
			return false;
		}
		return false;
	}
	  
	/**
	 * Static, so each new pay or exit call replaces the previous listener, and every receiver
	 * reports to the latest one.
	 */
	private static SFOnlinePayResultListener mPayResultListener = null;
	private static SFOnlineExitListener mExitListener = null;
	
	public static void setPayResultListener(SFOnlinePayResultListener listener){
		mPayResultListener = listener;
	}
	
	public static void setExitListener(SFOnlineExitListener listener){
		mExitListener = listener;
	}
	
	/**
	 * Package-private so LoginResponseHandler can report the server's verdict to it directly.
	 */
	static SFOnlineLoginListener mLoginListener = null;
	
	public static void setLoginListener(SFOnlineLoginListener listener){
		mLoginListener = listener;
	}
	
	private Activity mActivity;
	
	public BrilatraSdkCallbackResult(Activity a){
		mActivity = a;
	}
	
	@Subscribe(event=SDKEventKey.ON_INIT_SUCC)
	void onInitSucc(){
		Log.e(TAG, "");
		// The init listener is told only if its class is present and a listener has been
		// registered; otherwise the event is just logged.
		if(isInitListenerSupport(mActivity)){
			if(InitListenerFactory.getInitListener()!=null){
				InitListenerFactory.getInitListener().onResponse("success", "");
			}
		}
	}
	
	@Subscribe(event=SDKEventKey.ON_INIT_FAILED)
	void onInitFail(){
		Log.e(TAG, "");
		if(isInitListenerSupport(mActivity)){
			if(InitListenerFactory.getInitListener()!=null){
				InitListenerFactory.getInitListener().onResponse("fail", "");
			}
		}
	}
	
	 
	/**
	 * Request and response codes, 424 and 425, passed to ComReq for the login check.
	 */
	public static int BRILATRA_LOGIN_CHECK_REQ = 0x1A8;
	public static int BRILATRA_LOGIN_CHECK_RESP = 0x1A9;
	
	@Subscribe(event=SDKEventKey.ON_LOGIN_SUCC)
	private void onLoginSucc(String token){
		Log.e(TAG, "onLoginSucc");	
		checkLogin(mActivity,token);
	}
	
	@Subscribe(event=SDKEventKey.ON_LOGIN_FAILED)
	private void onLoginFailed(String param){
		Log.e(TAG, "onLoginFailed");	
		// Relies on mLoginListener having been set by UserManagerImpl.login before the SDK reports
		// a login result.
		mLoginListener.onLoginFailed("login fail", "");
	}
	
	@Subscribe(event=SDKEventKey.ON_LOGOUT_SUCC)
	private void onLogoutSucc(){
		Log.e(TAG, "");	
		mLoginListener.onLogout("onLogout");
	}
	
	@Subscribe(event=SDKEventKey.ON_PAY_CANCEL)
	private void onPayCancel(){
		Log.e(TAG, "");	
		if(mPayResultListener != null) {
			mPayResultListener.onFailed("cancel");
		} 
	}
	
	@Subscribe(event=SDKEventKey.ON_PAY_SUCCESS)
	private void onPaySuccess(){
		Log.e(TAG, "");	
		if(mPayResultListener != null) {
			mPayResultListener.onSuccess("success");
		} 
	}
	
	@Subscribe(event=SDKEventKey.ON_PAY_FAILURE)
	private void onPayFailure(){
		Log.e(TAG, "");	
		if(mPayResultListener != null) {
			mPayResultListener.onFailed("fail");
		} 
	}
	
	@Subscribe(event=SDKEventKey.ON_PAY_UNKNOWN)
	private void onPayUnknown(){
		// An unknown pay result is only logged, and the pay listener gets no callback.
		Log.e(TAG, "PayUnknown");	
	}
	
	@Subscribe(event=SDKEventKey.ON_EXIT_SUCC) 
	private void onExit(String param){
		Log.e(TAG, "ExitSuccess");	
		if(mExitListener != null) {
			// true tells the exit listener that the SDK exit went ahead; onExitCanceled passes
			// false.
			mExitListener.onSDKExit(true);
		} 
	}
	
	@Subscribe(event=SDKEventKey.ON_EXIT_CANCELED)  
	private void onExitCanceled(String param){
		Log.e(TAG, "ExitCanceled");	
		if(mExitListener != null) {
			mExitListener.onSDKExit(false);
		} 
	}
 
	/**
	 *  0X01A8 玩家登陆校验接口
	 */
	private void checkLogin(Context context,final String token){
		// The token is written with length argument 2, the same form LoginResponseHandler uses to
		// read uid and nickname. If building or sending throws, the error is only logged and no
		// login callback is made.
		try {
			IPW bos = new IPW();
			bos.writeUTF8WithLength(token, 2);
			new ComReq().request(context, bos, BRILATRA_LOGIN_CHECK_REQ, BRILATRA_LOGIN_CHECK_RESP, new LoginResponseHandler(this, token,context));
		} catch (Exception e) {
			Log.e(TAG, e+"");
		} 
	}
  
}
