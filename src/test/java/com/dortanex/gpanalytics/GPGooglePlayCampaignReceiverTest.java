/*
 * Checks that an install-referrer broadcast sent through a launched activity has its referrer text
 * stored, and that GPGooglePlayCampaignReceiver.GetInstallationData hands that text out once. Each
 * test sends broadcasts with the INSTALL_REFERRER action and lets the main looper deliver them
 * before reading the stored value.
 */
package com.dortanex.gpanalytics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dortanex.unityplugins.GamePointActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GPGooglePlayCampaignReceiverTest {

    private static final String INSTALL_REFERRER = "com.android.vending.INSTALL_REFERRER";
    private Activity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(GamePointActivity.class).setup().get();
    }

    /**
     * Idling the main looper delivers the queued broadcast to its receiver; without it,
     * GetInstallationData could be read before the receiver has run.
     */
    private void broadcast(Intent intent) {
        activity.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void referrerIsStoredAndHandedOverOnce() {
        broadcast(new Intent(INSTALL_REFERRER).putExtra("referrer", "utm_source=tv&utm_campaign=spring"));

        assertEquals("utm_source=tv&utm_campaign=spring", GPGooglePlayCampaignReceiver.GetInstallationData(activity));
        // The second read gives the empty string, so the first read also cleared the stored
        // referrer.
        assertEquals("", GPGooglePlayCampaignReceiver.GetInstallationData(activity));
    }

    @Test
    public void broadcastWithoutReferrerKeepsTheStoredOne() {
        broadcast(new Intent(INSTALL_REFERRER).putExtra("referrer", "utm_source=tv"));
        // Neither this broadcast nor the next carries a "referrer" extra, and the assert below
        // shows that both leave the earlier value in place.
        broadcast(new Intent(INSTALL_REFERRER).putExtra("other", "x"));
        broadcast(new Intent(INSTALL_REFERRER));

        assertEquals("utm_source=tv", GPGooglePlayCampaignReceiver.GetInstallationData(activity));
    }
}
