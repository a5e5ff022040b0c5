/*
 * Connects the game activity's lifecycle to the SDK. onCreate registers an event receiver and
 * starts SDK initialization with values from GameConfig, and onDestroy unregisters that receiver;
 * the other lifecycle methods do nothing.
 */
package com.belsanex.cn.ganga.brilatra.stub;

import android.app.Activity;
import android.content.Intent;

import com.brilatra.sdk.MLWSdk;
import com.brilatra.sdk.open.GameParamInfo;
import com.brilatra.sdk.open.SDKOrientation;
import com.brilatra.sdk.open.SDKParams;
import com.belsanex.cn.ganga.base.IActivityStub;
import com.belsanex.cn.ganga.brilatra.config.GameConfig;

public final class ActivityStubImpl implements IActivityStub {
	/**
	 * Created in onCreate and kept so that onDestroy unregisters the same object.
	 */
	private BrilatraSdkCallbackResult eventReceiver = null;
	public final void applicationInit(Activity context) {
	}

	public final void applicationDestroy(Activity context) {

	}

	public final void onCreate(Activity context) {
		
		// The receiver keeps this activity so its init handlers can look up the init listener
		// class through the activity's class loader.
		eventReceiver = new BrilatraSdkCallbackResult(context);
		
		// 游戏应用启动时调用注册事件接收对象
		MLWSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
		
		 
		// 传入调用SDK必须的相关信息
		GameParamInfo gameParams = new GameParamInfo();
		// 设置Appid
		gameParams.setAppId(GameConfig.getInstance().appId);
		// 设置Appkey
		gameParams.setAppKey(GameConfig.getInstance().appKey);
		// 设置横竖屏
		if(GameConfig.getInstance().orientation == 0){
			// A failed GameConfig load leaves orientation at 0, so it also lands here.
			gameParams.setOrientation(SDKOrientation.LANDSCAPE);		//SDKOrientation.LANDSCAPE 横屏
		}
		// Values other than 0 and 1 leave the orientation unset on gameParams.
		if(GameConfig.getInstance().orientation == 1){	
			gameParams.setOrientation(SDKOrientation.PORTRAIT);			//SDKOrientation.PORTRAIT 竖屏
		}
		
		SDKParams params = new SDKParams();
		params.put("gameParams", gameParams);
		// Exceptions thrown by this call are only printed; the receiver's init handlers are what
		// notify the game's init listener.
		try {
			MLWSdk.defaultSdk().initSdk(context, params);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	public final void onResume(Activity context) {

	}

	public final void onPause(Activity context) {

	}

	public final void onDestroy(Activity context) {
		// 游戏应用销毁时取消注册事件接收对象
		MLWSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
		eventReceiver = null;
	}

	public final void onActivityResult(Activity mainActivity, int requestCode,
			int resultCode, Intent data) {

	}

	public final void onNewIntent(Intent data) {

	}

	public final void onStop(Activity context) {

	}

	public final void onRestart(Activity context) {

	}

}
