/*
 * Checks what AmazonIAPPlugin sends to Unity, read from the log through TestSupport. Setup
 * launches the activity and makes sure the plug-in exists. It then runs the main looper so the
 * plug-in's first answers are delivered, and clears the log so each test sees only its own
 * messages. The purchasing service answers later on the main thread, reporting an unsupported
 * user, unavailable SKUs, failed purchases and no receipts. Each request is therefore followed by
 * a looper idle before its answer is read.
 */
package com.dortanex.unityplugins;

import static com.dortanex.unityplugins.TestSupport.onlyAnswer;
import static com.dortanex.unityplugins.TestSupport.unityMessages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AmazonIAPPluginTest {

    /**
     * Each message to Unity starts with this receiving object name and '#', followed by the method
     * name.
     */
    private static final String MANAGER = "AmazonIAPManager#";

    @Before
    public void launch() {
        Robolectric.buildActivity(GamePointActivity.class).setup();
        AmazonIAPPlugin.instance();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowLog.reset();
    }

    @Test
    public void firstInstanceAsksForUserAndPurchaseUpdates() throws Exception {
        // Clearing the private static _instance makes the next instance() call build a new
        // plug-in, as on first use.
        Field instance = AmazonIAPPlugin.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, null);

        AmazonIAPPlugin.instance();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> sent = unityMessages();
        // Building the plug-in asks for user data and then for purchase updates, so exactly these
        // two answers arrive, in that order.
        assertEquals(2, sent.size());
        assertTrue(sent.get(0).startsWith(MANAGER + "onGetUserIdResponse: "));
        assertTrue(sent.get(0).contains("\"requestStatus\":\"NOT_SUPPORTED\""));
        assertTrue(sent.get(1).startsWith(MANAGER + "purchaseUpdatesResponse: "));
        assertTrue(sent.get(1).contains("\"receipts\":[]"));
    }

    @Test
    public void itemRequestListsEachSkuOnceAndNullSendsNothing() throws Exception {
        AmazonIAPPlugin plugin = AmazonIAPPlugin.instance();

        // A null SKU array gives no answer, even after the looper has run.
        plugin.initiateItemDataRequest(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(unityMessages().isEmpty());

        // The service takes the SKUs as a Set, so the repeated coins_100 is listed once and two
        // unavailable SKUs come back.
        plugin.initiateItemDataRequest(new String[] {"coins_100", "gems_10", "coins_100"});
        JSONArray skus = onlyAnswer(MANAGER + "productDataResponse").getJSONArray("unavailableSkus");
        assertEquals(2, skus.length());
        assertTrue(skus.toString().contains("coins_100") && skus.toString().contains("gems_10"));
    }

    @Test
    public void purchaseGetsAnAnswerAndFulfilmentNamesAResult() throws Exception {
        AmazonIAPPlugin plugin = AmazonIAPPlugin.instance();

        plugin.initiatePurchaseRequest("gems_10");
        JSONObject purchase = onlyAnswer(MANAGER + "purchaseResponse");
        assertEquals("gems_10", purchase.getString("sku"));
        // The service fails every purchase, and the answer still names the SKU.
        assertEquals("FAILED", purchase.getString("requestStatus"));

        // A result name that the plug-in accepts, such as "Unavailable", goes through, while an
        // unknown name such as "paid" throws IllegalArgumentException.
        plugin.notifyFulfillment("receipt-1", "Unavailable");
        assertThrows(IllegalArgumentException.class, () -> plugin.notifyFulfillment("receipt-1", "paid"));
    }
}
