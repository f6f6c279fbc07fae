/*
 * Wraps Samsung's IAP helper for Unity. The singleton starts payments and item-list queries
 * through SamsungIapHelper, receives the results as listener callbacks, and sends them as JSON
 * strings to the "AmazonIAPListener" game object under "onPayment" or "onGetItem". The helper is
 * built from the context that ValuesHelper holds, so that must be initialised before the first
 * instance() call. The plugin can also check whether the IAP package is installed or valid and
 * open its store page. Inbox results are only logged.
 */
package com.dortanex.unityplugins;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.dortanex.unityplugins.utils.Unity3dUtils;
import com.dortanex.unityplugins.utils.ValuesHelper;
import com.samsung.android.sdk.iap.lib.helper.SamsungIapHelper;
import com.samsung.android.sdk.iap.lib.listener.OnGetInboxListener;
import com.samsung.android.sdk.iap.lib.listener.OnGetItemListener;
import com.samsung.android.sdk.iap.lib.listener.OnPaymentListener;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.InboxVo;
import com.samsung.android.sdk.iap.lib.vo.ItemVo;
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SamsungIAPPlugin implements OnPaymentListener,OnGetInboxListener,OnGetItemListener {
	
	public static final String TAG = "Samsung BILLING";
	
	
	
	private static SamsungIAPPlugin _instance;
	
	private static final String SamsungIAPPluginGameObjectName = "AmazonIAPListener";
	
	private static final String onGetItem = "onGetItem";
	private static final String onPayment = "onPayment";
	
	private static final int IAP_MODE = 0;
	
	private final SamsungIapHelper mIapHelper;
	
	
    private SamsungIAPPlugin()	{
    	// Built once per singleton, using the application context, so the helper is not tied to
    	// any activity.
    	mIapHelper = SamsungIapHelper.getInstance(ValuesHelper.instance().getApplicationContext(), IAP_MODE);
	}
	
	public static SamsungIAPPlugin instance()
    {
    	if (_instance == null) {
    		_instance = new SamsungIAPPlugin();
    	}
    	
    	return _instance;
    }
	
	public void initiatePurchaseRequest(String productID) {
		Log.v(TAG," initiatePurchaseRequest productID: "+productID);
		// The outcome arrives asynchronously in onPayment, with this plugin as the listener.
		mIapHelper.startPayment(productID,true,this);
	}
	
	public void initiateItemDataRequest(String itemType,int MODE){
		Log.e(TAG," initiateItemDataRequest  Item Type"+itemType);
		// MODE is the caller's value, separate from IAP_MODE. The fixed bounds 1 and 15 request
		// only the first fifteen items of the given type.
		mIapHelper.getItemList(1,15,itemType,MODE,this);
	}
	
	public boolean isValidIapPackage(){
		Log.v(TAG," isValidIapPackage ");
		return mIapHelper.isValidIapPackage(ValuesHelper.instance().getApplicationContext());
	}
	
	public boolean isInstalledIapPackage(){
		Log.v(TAG," isInstalledIapPackage ");
		return mIapHelper.isInstalledIapPackage(ValuesHelper.instance().getApplicationContext());
	}
	
	public void installIapPackage(){
		// Opens the Samsung store detail page for the IAP package, so the user can install it.
		Uri mURI = Uri.parse("samsungapps://ProductDetail/com.sec.android.iap");

				Intent intent = new Intent();
				intent.setData(mURI);
				// FLAG_INCLUDE_STOPPED_PACKAGES is added only from API 12 onward.
				// FLAG_ACTIVITY_NEW_TASK is needed in both branches because the activity is
				// started from the application context, not an Activity.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1){
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
				}else{
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				}
				Context context = ValuesHelper.instance().getApplicationContext();
				// If no installed app handles the samsungapps scheme, nothing is started and the
				// caller gets no signal.
				if(intent.resolveActivity(context.getPackageManager())!=null){
					context.startActivity(intent);
				}
	}
	
	/**
	 * Builds one object with an optional "Error" entry (code, string, extra) and an optional
	 * "PurchaseVo" entry. "PurchaseVo" holds the helper's JSON as a string value, not a nested
	 * object. Both entries can be present; if both arguments are null, Unity receives "{}". A
	 * failed put is printed, and that entry is left out.
	 */
	@Override
	public void onPayment(ErrorVo errorVo, PurchaseVo purchaseVo) {
		 JSONObject paymentResponse = new JSONObject();
		 if(errorVo!=null){
			 JSONObject error = new JSONObject();
			 try {
				error.put("mErrorCode",errorVo.getErrorCode());
				error.put("mErrorString",errorVo.getErrorString());
				error.put("mExtraString",errorVo.getExtraString());
				paymentResponse.put("Error",error);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		 }
		
		 if(purchaseVo!=null){
				try {
					paymentResponse.put("PurchaseVo",purchaseVo.getJsonString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}
		 
		 Log.i(TAG,"paymentResponse: "+paymentResponse);
		 Unity3dUtils.getInstance().UnitySendMessage(SamsungIAPPluginGameObjectName, onPayment,paymentResponse.toString());
	}

	@Override
	public void onGetItemInbox(ErrorVo errorVo,
			ArrayList<InboxVo> arrayReceiptVo) {
		Log.i(TAG,"onGetItemInbox");
	}

	/**
	 * With a null list, Unity receives nothing and the error is only logged. Otherwise each item's
	 * JSON string becomes one string element of "ProductList"; an empty list sends
	 * {"ProductList":[]}.
	 */
	@Override
	public void onGetItem(ErrorVo errorVo, ArrayList<ItemVo> arrayItemVo) {
		Log.i(TAG,"onGetItem");
		if(arrayItemVo==null){
			Log.i(TAG,"arrayList from response == null");
			if(errorVo!=null){
				Log.i(TAG,"Error code:"+errorVo.dump());
			}
		}else{
			JSONArray jsonArr = new JSONArray();
			 for (int i = 0; i < arrayItemVo.size(); i++) {
				 ItemVo itemVo = arrayItemVo.get(i);
					jsonArr.put(itemVo.getJsonString());
					Log.e(TAG,itemVo.dump());
					
			 }
		
			JSONObject table = new JSONObject();
			try {
				table.put("ProductList",jsonArr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			Log.e(TAG,"JSON: "+table);
			Unity3dUtils.getInstance().UnitySendMessage(SamsungIAPPluginGameObjectName, onGetItem, table.toString());
		}
	}
}
