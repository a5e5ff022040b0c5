/*
 * Handles the server's reply to the login check and reports success or failure to the login
 * listener held by BrilatraSdkCallbackResult.
 */
package com.belsanex.cn.ganga.brilatra.stub;

import android.content.Context;
import android.util.Log;

import com.belsanex.cn.ganga.base.IHttpListener;
import com.belsanex.cn.ganga.base.IPR;
import com.belsanex.cn.ganga.base.ISFOnlineUserHoloder;
import org.apache.commons.codec.binary.Base64;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

final class LoginResponseHandler implements IHttpListener {

	private final String token;
	private final Context context;
 
	LoginResponseHandler(BrilatraSdkCallbackResult brilatraSdkCallbackResult, 
			 String token, Context context) {
		this.token = token;
		this.context = context;
	}
  
	 
	/**
	 * A false result and a state byte other than 0 both report "loginFailed". State 0 reads uid
	 * and then nickname, in that order, and builds the user.
	 */
	public final void response(boolean result, IPR reader, String data) { 
		Log.e("sfwarning", "result="+result);
		if (result) {
			int state = reader.readU8();
			Log.e("sfwarning", "state="+state);
			if(state==0){
				String uid = reader.readUTF8AsStringWithLength(2);
				String nickname = reader.readUTF8AsStringWithLength(2);
				Log.e("sfwarning", "uid="+uid);
				// The SDK token is Base64 URL-safe encoded without padding; for example "ab"
				// becomes "YWI".
				String encodedToken = Base64.encodeBase64URLSafeString(token.getBytes());
				SFOnlineUser sfUser = ISFOnlineUserHoloder.createUser(context, uid, nickname, encodedToken);
				BrilatraSdkCallbackResult.mLoginListener.onLoginSuccess(sfUser,"");
			}else{
				BrilatraSdkCallbackResult.mLoginListener.onLoginFailed("loginFailed","");
				Log.e("sfwarning", "login fail:chrunk fail");
			} 
		}else{
			BrilatraSdkCallbackResult.mLoginListener.onLoginFailed("loginFailed","");
		}
	}

}
