/*
 * Subclass of Unity's native player activity that passes each lifecycle event (create, pause,
 * resume, stop, destroy) to the GpAppEventBridge singleton. Each event is forwarded after the
 * superclass has handled it and is logged under TAG. Only onDestroy forwards no activity
 * reference.
 */
package com.dortanex.unityplugins;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.dortanex.unityplugins.utils.GpAppEventBridge;
import com.unity3d.player.UnityPlayerNativeActivity;

public class GamePointActivity extends UnityPlayerNativeActivity {
	public static final String TAG = "GamePointNativeActivity";

	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log("onCreate");
		GpAppEventBridge.getInstance().GamePointActivityOnCreate(this);
	}
	
	@Override
    protected void onDestroy() {
		super.onDestroy();
		GpAppEventBridge.getInstance().GamePointActivityOnDestroy();
		
		Log("onDestroy");
   }
	
	@Override
    protected void onPause() {
		super.onPause();
		GpAppEventBridge.getInstance().GamePointActivityOnPause(this);
		Log("onPause");
   }
	
	@Override
    protected void onResume() {
		super.onResume();
		GpAppEventBridge.getInstance().GamePointActivityOnResume(this);
		Log("onResume");
   }
	
	@Override
    protected void onStop()
	{
		super.onStop();
		GpAppEventBridge.getInstance().GamePointActivityOnStop(this);
		Log("onStop");
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Configuration changes are only logged, then left to the Unity player activity.
		Log("onConfigurationChanged= "+newConfig.toString());
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Calls with a single String resolve to this method, while the qualified Log.v inside still
	 * reaches android.util.Log.
	 */
	private void Log(String msg){
		Log.v(TAG, msg);
	}
	
}
