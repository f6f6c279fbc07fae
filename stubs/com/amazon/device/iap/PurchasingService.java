/*
 * Stand-in for Amazon's in-app purchasing client (a billing service, not rebuilt here). It answers
 * as a store with no paying user does: no store user, every SKU unavailable, every purchase failed,
 * no receipts, nothing to fulfil. Like the real client it answers later, on the main thread, to the
 * listener registered by then.
 */
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.Set;
import java.util.UUID;

public final class PurchasingService {

    /** Nothing that this stand-in answers is a live purchase. */
    public static final boolean IS_SANDBOX_MODE = true;

    private static final String TAG = "PurchasingService";
    private static PurchasingListener listener;

    private PurchasingService() {}

    public static void registerListener(Context context, PurchasingListener purchasingListener) {
        listener = purchasingListener;
    }

    public static void getUserData() {
        final String requestId = UUID.randomUUID().toString();
        answer(() -> listener.onUserDataResponse(new UserDataResponse(requestId, "NOT_SUPPORTED")));
    }

    public static void getPurchaseUpdates(boolean reset) {
        final String requestId = UUID.randomUUID().toString();
        answer(() -> listener.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(requestId, "SUCCESSFUL")));
    }

    public static void getProductData(Set<String> skus) {
        final String requestId = UUID.randomUUID().toString();
        answer(() -> listener.onProductDataResponse(new ProductDataResponse(requestId, "SUCCESSFUL", skus)));
    }

    public static void purchase(String sku) {
        final String requestId = UUID.randomUUID().toString();
        answer(() -> listener.onPurchaseResponse(new PurchaseResponse(requestId, "FAILED", sku)));
    }

    public static void notifyFulfillment(String receiptId, FulfillmentResult result) {
        Log.i(TAG, "notifyFulfillment " + result + ": no purchase has receipt " + receiptId);
    }

    private static void answer(final Runnable call) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                call.run();
            } else {
                Log.w(TAG, "no listener registered; the answer is dropped");
            }
        });
    }
}
