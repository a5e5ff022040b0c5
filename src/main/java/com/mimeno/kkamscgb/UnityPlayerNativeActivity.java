/*
 * Hosts the Unity player inside a NativeActivity alongside the SFOnlineHelper channel SDK.
 * onCreate builds a fullscreen window, installs the UnityPlayer as the content view and starts SDK
 * initialization with a listener that only logs the outcome. Lifecycle callbacks go to both the
 * player and the SDK, with the SDK's resume deferred by one second through a shared static handler
 * and cancelled on pause.
 */
package com.mimeno.kkamscgb;

import android.app.NativeActivity;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

public class UnityPlayerNativeActivity extends NativeActivity {
	protected UnityPlayer mUnityPlayer; 
    /**
     * Shared by every instance; tasks are posted with the activity as token so onPause can cancel
     * only this activity's.
     */
    public static Handler hd=new Handler();
    /**
     * Set in onCreate to the most recently created instance and never cleared.
     */
    public static UnityPlayerNativeActivity Instance;
	
	// Setup activity layout
	@Override protected void onCreate (Bundle savedInstanceState) { 
		Instance=this;
        Log.d("fs", "UnityPlayerNativeActivity onCreate");

		// Must come before setContentView, as Android requires for window features.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState); 
	    
		// Stops NativeActivity from claiming the window surface so the UnityPlayer view can draw
		// to it.
		this.getWindow().takeSurface(null);
		this.setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		this.getWindow().setFormat(PixelFormat.RGBX_8888);
		
		mUnityPlayer = new UnityPlayer(this); 
		// Fullscreen unless the player's settings set hide_status_bar to false.
		if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true)) 
			this.getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		
		setContentView(mUnityPlayer);

		mUnityPlayer.requestFocus();

        Log.d("fs", "UnityPlayerNativeActivity onCreate=========47");

        Log.d("SFOnlineHelper", "SFOnlineHelper:"+String.valueOf(com.belsanex.cn.ganga.helper.SFOnlineHelper.isMusicEnabled(this)));

        // result 表示 sdk 初始化成功或失败的状态
        com.belsanex.cn.ganga.helper.SFOnlineHelper.onCreate(this, new com.belsanex.cn.ganga.helper.SFOnlineInitListener() {
            @Override
            public void onResponse(String result, String msg) {
                // Only "success" and "fail" are matched, ignoring case; any other result is just
                // logged below.
                if(result.equalsIgnoreCase("success"))
                {
                    Log.d("fs", "sdk success");
                }
                else if(result.equalsIgnoreCase("fail"))
                {
                    Log.e("fs", "sdk error");
                }

                Log.d("fs", "onResponse s:"+result);
                Log.d("fs", "onResponse s:"+msg);
            }
        });
	}
	
	void fs_unity3d(){
        Log.d("fs", "fs_unity3d");
    }
	
	// Quit Unity
	@Override protected void onDestroy ()
	{
		mUnityPlayer.quit();
		
		super.onDestroy();
        com.belsanex.cn.ganga.helper.SFOnlineHelper.onDestroy(this);
	}

	// Pause Unity
	@Override protected void onPause()
	{
		super.onPause();
		mUnityPlayer.pause();
        // Drops a resume task still waiting from onResume, so the SDK is not resumed after a quick
        // pause.
        hd.removeCallbacksAndMessages(this);
        com.belsanex.cn.ganga.helper.SFOnlineHelper.onPause(this);
	}
	
	// Resume Unity
	@Override protected void onResume()
	{
		super.onResume();
		mUnityPlayer.resume();
        // Runs the SDK's resume one second after the player resumes, on the handler's thread.
        hd.postAtTime(new Runnable() {
            @Override
            public void run() {
                com.belsanex.cn.ganga.helper.SFOnlineHelper.onResume(UnityPlayerNativeActivity.this);
            }
        }, this, SystemClock.uptimeMillis() + 1000);
	}

	@Override public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}
	
	@Override public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}
	
	@Override public boolean dispatchKeyEvent(KeyEvent event)
	{
	    // Only ACTION_MULTIPLE events bypass normal dispatch; down and up presses reach Unity
	    // through onKeyDown and onKeyUp.
	    if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
	        return mUnityPlayer.injectEvent(event);
	    return super.dispatchKeyEvent(event);
	}
	
	@Override public boolean onKeyDown(int keyCode, KeyEvent event)
	{		
		return mUnityPlayer.injectEvent(event);
	}
	
	@Override public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}
	
	@Override public boolean onTouchEvent(MotionEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}
	
	@Override public boolean onGenericMotionEvent(MotionEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}	
	@Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Permission results go only to MLWSdk; the superclass handler is not called.
		com.brilatra.sdk.MLWSdk.defaultSdk().onRequestPermissionResult(this, requestCode, permissions, grantResults);
	}
}
