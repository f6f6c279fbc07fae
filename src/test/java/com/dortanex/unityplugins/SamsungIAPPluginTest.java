/*
 * Checks that SamsungIAPPlugin's item-list and payment answers reach Unity as JSON, and how it
 * finds the IAP package and opens its store page. Answers are read with TestSupport.onlyAnswer,
 * which idles the main looper first. The package test changes Robolectric's package manager: it
 * installs a package by name, registers an activity that resolves the store-page link, and watches
 * the activities that the application starts.
 */
package com.dortanex.unityplugins;

import static com.dortanex.unityplugins.TestSupport.onlyAnswer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.samsung.android.sdk.iap.lib.vo.PurchaseVo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SamsungIAPPluginTest {

    /**
     * Messages from this plug-in go to a Unity object of this name.
     */
    private static final String LISTENER = "AmazonIAPListener#";

    @Before
    public void launch() {
        Robolectric.buildActivity(GamePointActivity.class).setup();
    }

    @Test
    public void itemListReachesUnity() throws Exception {
        SamsungIAPPlugin.instance().initiateItemDataRequest("10", 0);
        // This item request comes back with an empty ProductList.
        assertEquals(0, onlyAnswer(LISTENER + "onGetItem").getJSONArray("ProductList").length());
    }

    @Test
    public void paymentAnswersCarryTheErrorOrThePurchase() throws Exception {
        SamsungIAPPlugin.instance().initiatePurchaseRequest("gems_10");
        JSONObject failed = onlyAnswer(LISTENER + "onPayment");
        // A failed payment carries an Error whose text names the item, and it has no PurchaseVo.
        assertTrue(failed.getJSONObject("Error").getString("mErrorString").contains("gems_10"));
        assertFalse(failed.has("PurchaseVo"));

        // Clearing the log lets onlyAnswer find exactly one message, the next payment answer.
        ShadowLog.reset();
        // A paid answer, as the store would give it after a payment.
        SamsungIAPPlugin.instance().onPayment(null, new PurchaseVo("{\"mItemId\":\"gems_10\"}"));
        JSONObject paid = onlyAnswer(LISTENER + "onPayment");
        // The purchase's JSON comes back unchanged as a string, and a paid answer has no Error.
        assertEquals("{\"mItemId\":\"gems_10\"}", paid.getString("PurchaseVo"));
        assertFalse(paid.has("Error"));
    }

    @Test
    public void iapPackageIsFoundOnceInstalledAndItsStorePageOpensWhenItCanShow() {
        Application application = RuntimeEnvironment.getApplication();
        SamsungIAPPlugin plugin = SamsungIAPPlugin.instance();
        // Before the package exists the check is false. Installing a PackageInfo named
        // com.sec.android.iap makes both checks true.
        assertFalse(plugin.isInstalledIapPackage());
        PackageInfo iap = new PackageInfo();
        iap.packageName = "com.sec.android.iap";
        shadowOf(application.getPackageManager()).installPackage(iap);
        assertTrue(plugin.isInstalledIapPackage());
        assertTrue(plugin.isValidIapPackage());

        plugin.installIapPackage();
        // With no activity able to take the store-page link, installIapPackage starts nothing.
        assertNull(shadowOf(application).getNextStartedActivity());

        Intent storePage = new Intent().setData(Uri.parse("samsungapps://ProductDetail/com.sec.android.iap"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.sec.android.app.samsungapps";
        store.activityInfo.name = "StorePage";
        // Registering an activity for the product-detail link lets the intent resolve, so the next
        // call opens it.
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(storePage, store);
        plugin.installIapPackage();
        assertEquals(storePage.getData(), shadowOf(application).getNextStartedActivity().getData());
    }
}
