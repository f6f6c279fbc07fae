/*
 * At process start, initialises ValuesHelper with the application context before notifying
 * GpAppEventBridge, so code that reads that context can rely on it afterwards.
 */
package com.dortanex.unityplugins;

import android.app.Application;

import com.dortanex.unityplugins.utils.GpAppEventBridge;
import com.dortanex.unityplugins.utils.ValuesHelper;

public class GamePointApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// get application context
		ValuesHelper.instance().Init(getApplicationContext());
		GpAppEventBridge.getInstance().ApplicationCreated(getApplicationContext());
	}
	
}
