/*
 * Stand-in for Samsung's in-app purchase helper (a billing service, not rebuilt here). It answers
 * as a store with no paying user does, later, on the main thread: a payment fails with an error
 * that names the item, and the item list is empty. Whether Samsung's IAP package is there is asked
 * of the PackageManager.
 */
package com.samsung.android.sdk.iap.lib.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.sdk.iap.lib.listener.OnGetItemListener;
import com.samsung.android.sdk.iap.lib.listener.OnPaymentListener;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.ItemVo;

import java.util.ArrayList;

public class SamsungIapHelper {

    private static final String IAP_PACKAGE_NAME = "com.sec.android.iap";
    private static final int ERROR_PAYMENT_FAILED = 1;

    private static SamsungIapHelper instance;

    public static SamsungIapHelper getInstance(Context context, int mode) {
        if (instance == null) {
            instance = new SamsungIapHelper();
        }
        return instance;
    }

    public void startPayment(final String itemId, boolean showSuccessDialog, final OnPaymentListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onPayment(
                new ErrorVo(ERROR_PAYMENT_FAILED, "Payment of " + itemId + " failed: no payment is taken", itemId), null));
    }

    public void getItemList(int startNum, int endNum, String itemType, int mode, final OnGetItemListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onGetItem(null, new ArrayList<ItemVo>()));
    }

    public boolean isInstalledIapPackage(Context context) {
        try {
            context.getPackageManager().getPackageInfo(IAP_PACKAGE_NAME, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isValidIapPackage(Context context) {
        return isInstalledIapPackage(context);
    }
}
