/*
 * Captures the referrer string carried by an incoming broadcast and keeps it in the app's shared
 * preferences under install_referrer until a caller passing an Activity takes it. onReceive writes
 * the value, and GetInstallationData reads it and then deletes the key. A second read therefore
 * returns the default until another broadcast stores a new referrer.
 */
package com.dortanex.gpanalytics;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class GPGooglePlayCampaignReceiver extends BroadcastReceiver {
	
	public GPGooglePlayCampaignReceiver() {
		Log.i("GPUnityPlugin", "[GPGooglePlayCampaignReceiver] " + "receiver started");
	}

    public static String GetInstallationData(Activity unityActivity) {
    	Log.i("GPUnityPlugin", "[GPGooglePlayCampaignReceiver] " + "Unity requested installation data");
    	Context context = unityActivity.getApplicationContext();
    	
    	SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), 0);
		String data = prefs.getString("install_referrer", "");
    	Log.i("GPUnityPlugin", "[GPGooglePlayCampaignReceiver] " + "data from prefs : " + data);
    	
    	// The key is removed with a synchronous commit before returning, so each stored referrer
    	// is handed out only once.
    	SharedPreferences.Editor editor = prefs.edit();
		editor.remove("install_referrer");
		editor.commit();
		
		return data;
	}
    
    @Override
    public void onReceive(Context context, Intent intent) {
    	Log.i("GPUnityPlugin", "[GPGooglePlayCampaignReceiver] " + "onReceive" );
    	
        // A broadcast with no intent, no extras or no referrer key is only logged, and any earlier
        // stored value stays.
        if ( intent != null && intent.getExtras() != null &&
        	 intent.getExtras().containsKey("referrer") )
        {
        	String data = intent.getExtras().getString("referrer");
        	
        	Log.i("GPUnityPlugin", "[GPGooglePlayCampaignReceiver] " + "data : " + data );
        	
        	SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), 0);
    		SharedPreferences.Editor editor = prefs.edit();
    		editor.putString("install_referrer", data );
    		editor.commit();
        }
        else
        	Log.i("GPUnityPlugin", "[GPGooglePlayCampaignReceiver] " + "Wrong data!" );
    }
}
