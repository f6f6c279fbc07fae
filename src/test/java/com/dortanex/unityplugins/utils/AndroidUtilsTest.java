/*
 * Checks AndroidUtils' static readers of device and launch data, its two meta-data lookups, and
 * the switch-guarded hiding of the navigation bar, each against a freshly launched
 * GamePointActivity. CanHideNavPanel is static and shared, so the @After method turns it off to
 * keep one test's setting from reaching the next.
 */
package com.dortanex.unityplugins.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.dortanex.unityplugins.GamePointActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilsTest {

    @After
    public void keepNavigationPanel() {
        AndroidUtils.CanHideNavPanel = false;
    }

    /**
     * The xhdpi qualifier sets the density to 320 dpi, which GetDensityDpi must report.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void deviceAndLaunchInfoComeFromTheRunningActivity() {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), GamePointActivity.class)
                .putExtra("push", "{\"room\":7}");
        Robolectric.buildActivity(GamePointActivity.class, launch).setup();

        assertEquals(320, AndroidUtils.GetDensityDpi());
        assertEquals(Build.VERSION.SDK_INT, AndroidUtils.GetSystemVersion());
        assertEquals(Build.MANUFACTURER, AndroidUtils.GetMANUFACTURE());
        assertEquals(Build.MODEL, AndroidUtils.GetMODEL());
        assertEquals("{\"room\":7}", AndroidUtils.GetExtrasByKey("push"));
        // An absent key gives the empty string, not null.
        assertEquals("", AndroidUtils.GetExtrasByKey("absent"));
    }

    @Test
    public void missingMetaDataGivesNullAndMinusOne() {
        Robolectric.buildActivity(GamePointActivity.class).setup();

        // With no game_id meta-data, GetMetaData gives null and GetMetData gives -1.
        assertNull(AndroidUtils.GetMetaData("game_id", RuntimeEnvironment.getApplication()));
        assertEquals(Integer.valueOf(-1), AndroidUtils.GetMetData("game_id", RuntimeEnvironment.getApplication()));
    }

    @Test
    public void navigationPanelHidesOnlyWhenAllowed() {
        View decor = Robolectric.buildActivity(GamePointActivity.class).setup().get().getWindow().getDecorView();

        AndroidUtils.HideNavigationPanel(decor);
        // While the switch is off, the call leaves the flags at 0.
        assertEquals(0, decor.getSystemUiVisibility());

        AndroidUtils.CanHideNavPanel = true;
        AndroidUtils.HideNavigationPanel(decor);
        int immersive = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        // Masking keeps any other bits that are set out of the comparison.
        assertEquals(immersive, decor.getSystemUiVisibility() & immersive);
    }
}
