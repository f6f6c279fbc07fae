/*
 * Connects Amazon's in-app purchasing service to Unity. The singleton passes the game's requests
 * to PurchasingService. As the registered PurchasingListener, it turns each asynchronous response
 * into JSON and sends it to the "AmazonIAPManager" game object, using one Unity method name per
 * response type. The first instance() call requests user data and purchase updates and registers
 * the listener with the activity context from Unity3dUtils, so every entry point goes through
 * instance(). When a response can't be serialised, the stack trace is printed and nothing reaches
 * Unity for that response.
 */
package com.dortanex.unityplugins;

import android.util.Log;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.UserDataResponse;
import com.dortanex.unityplugins.utils.Unity3dUtils;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;

public class AmazonIAPPlugin implements PurchasingListener {
	
	/**
	 * Created by the first instance() call, with no locking, so that first call is expected from a
	 * single thread.
	 */
	private static AmazonIAPPlugin _instance;
	private static final String TAG = "AmazonIAPPlugin";
	
	private static final String GameObjectName = "AmazonIAPManager";
	private static final String ItemDataRequestFinish   = "productDataResponse";
	
	/**
	 * Method names sent with GameObjectName through Unity3dUtils, one per listener callback; they
	 * must match the receiving methods on the Unity side.
	 */
	private static final String PurchaseResponseMethod = "purchaseResponse";
	private static final String PurchaseUpdatesResponseMethod = "purchaseUpdatesResponse";
	private static final String UserIdResponseMethod = "onGetUserIdResponse";
	
    /**
     * Private so that instance(), with its one-time service setup, is the only way to obtain the
     * plugin.
     */
    private AmazonIAPPlugin()	{}
	
	public static AmazonIAPPlugin instance()
    {
    	if (_instance == null) {
			Log.v(TAG, "Init AmazonIAPPlugin");
    		_instance = new AmazonIAPPlugin();


    		PurchasingService.getUserData();
    		// Passing false asks only for purchase changes since the previous call, not the full
    		// purchase history.
    		PurchasingService.getPurchaseUpdates(false);
    		PurchasingService.registerListener(Unity3dUtils.getInstance().getGamePointActivityContext(), _instance);

    	}
    	return _instance;
    }
	
	/**
	 * Copies the SKUs into a Set, so duplicates collapse: {"a","b","a"} becomes a request for two
	 * SKUs. A null array is only logged, and Unity then receives no product response.
	 */
	public void initiateItemDataRequest(String[] products){
		if(products!=null){
			Log.v(TAG, "initiateItemDataRequest "+products.toString());
			final Set<String> productSkus = new HashSet<String>();
			for (String product : products) {
				Log.v(TAG, "Add product to request "+product);
			    productSkus.add(product);
			}
			PurchasingService.getProductData(productSkus);
		}else{
			Log.v(TAG, "Param products ==null");
		}
	}
	
	public void initiatePurchaseRequest(String sku) {
		Log.v(TAG,"Android initiatePurchaseRequest: "+sku);
		PurchasingService.purchase(sku);
	}
	
	public void initiateGetUserIdRequest() {
		Log.v(TAG,"Android initiateGetUserIdRequest");
		PurchasingService.getUserData();
	}
	
	public boolean isSandboxMode() {
		Log.v(TAG,"isSandboxMode");
		return PurchasingService.IS_SANDBOX_MODE;
	}
	
	/**
	 * The result name is upper-cased and matched to a FulfillmentResult constant, so "fulfilled"
	 * becomes FULFILLED. An unknown name makes valueOf throw IllegalArgumentException, and a null
	 * one throws NullPointerException, both before the service is notified.
	 */
	public void notifyFulfillment(String receiptId,String fulfillmentResult) {
		Log.v(TAG,"notifyFulfillment: "+receiptId+"fulfillmentResult "+fulfillmentResult);
		final FulfillmentResult result = FulfillmentResult.valueOf(fulfillmentResult.toUpperCase());
		PurchasingService.notifyFulfillment(receiptId, result);
	}

    /**
     * Forwards the whole user-data response, not only the user ID, to the onGetUserIdResponse
     * method.
     */
    @Override
    public void onUserDataResponse(UserDataResponse response) {
    	
    	
    	try {
			final String result  = response.toJSON().toString();
    		Unity3dUtils.getInstance().UnitySendMessage(GameObjectName, UserIdResponseMethod, result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onProductDataResponse(ProductDataResponse response) {

			try {
				final String json  = response.toJSON().toString();
				Unity3dUtils.getInstance().UnitySendMessage(GameObjectName, ItemDataRequestFinish, json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}

	@Override
	public void onPurchaseResponse(PurchaseResponse purchaseResponse) {
		// Sandbox mode only adds a log line; the response is forwarded the same way in both modes.
		if(PurchasingService.IS_SANDBOX_MODE){
			Log.v(TAG,"onPurchaseResponse in SANDBOX_MODE");
		}
		try {
			final String json = purchaseResponse.toJSON().toString();
			Log.v(TAG, "onPurchaseResponse JSON:");
			Log.v(TAG, json);
			Unity3dUtils.getInstance().UnitySendMessage(GameObjectName, PurchaseResponseMethod, json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse purchaseUpdatesResponse) {
		try {
			final String json = purchaseUpdatesResponse.toJSON().toString();

			Log.v(TAG, "onPurchaseUpdatesResponse JSON:");
			Log.v(TAG, json);
			Unity3dUtils.getInstance().UnitySendMessage(GameObjectName, PurchaseUpdatesResponseMethod, json);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
