/*
 * Checks that launching GamePointActivity brings up GamePointApplication, hands that same object
 * to ValuesHelper, sets UnityPlayer.currentActivity and puts a UnityPlayer first in the content
 * frame. It also checks that the activity logs each lifecycle callback under its TAG in the order
 * the platform calls them.
 */
package com.dortanex.unityplugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.dortanex.unityplugins.utils.ValuesHelper;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GamePointActivityTest {

    @Test
    public void launchStartsApplicationAndUnityPlayer() {
        GamePointActivity activity = Robolectric.buildActivity(GamePointActivity.class).setup().get();

        Application application = RuntimeEnvironment.getApplication();
        assertTrue(application instanceof GamePointApplication);
        // ValuesHelper must hand out the very application object, not some other context.
        assertSame(application, ValuesHelper.instance().getApplicationContext());
        assertSame(activity, UnityPlayer.currentActivity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
    }

    @Test
    public void lifecycleCallsRunThroughTheActivity() {
        ActivityController<GamePointActivity> controller = Robolectric.buildActivity(GamePointActivity.class).setup();
        // A copy of the current configuration with only the orientation switched, so the change
        // differs from what the activity already has.
        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;

        controller.configurationChange(landscape);
        // setup already ran create, start and resume, yet onStart does not appear in the expected
        // log, so the activity logs no start.
        controller.pause().resume().pause().stop().destroy();

        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(GamePointActivity.TAG)) {
            // The configuration message carries more text after its name, so only the name is kept
            // for the comparison.
            calls.add(item.msg.startsWith("onConfigurationChanged") ? "onConfigurationChanged" : item.msg);
        }
        assertEquals(List.of("onCreate", "onResume", "onConfigurationChanged", "onPause", "onResume", "onPause", "onStop", "onDestroy"), calls);
    }
}
