/*
 * Checks AWaitingAnimation's spinner. WaitingAnimationCreate must put it above the activity's
 * content, filling the screen and carrying a scaled image. The spinner must turn as the main
 * looper's clock advances, and remove then create must hide and reshow the same view. The spinner
 * and its private fields are read through TestSupport.field.
 */
package com.dortanex.waitinganimation;

import static com.dortanex.unityplugins.TestSupport.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dortanex.unityplugins.GamePointActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AWaitingAnimationTest {

    @Test
    public void spinnerTurnsOverTheGameHidesAndShowsAgain() throws Exception {
        GamePointActivity activity = Robolectric.buildActivity(GamePointActivity.class).setup().get();

        AWaitingAnimation.INSTANCE.WaitingAnimationCreate(1.5f);
        View spinner = (View) field(AWaitingAnimation.class, AWaitingAnimation.INSTANCE, "waitingAnimationInstance");
        ViewGroup content = activity.findViewById(android.R.id.content);
        // As the last child, the spinner is drawn above every other view in the content frame.
        assertSame(spinner, content.getChildAt(content.getChildCount() - 1));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, spinner.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, spinner.getLayoutParams().height);
        // overlay_loading is 128 px square: halved, then scaled by 1.5.
        assertEquals(96, ((Bitmap) field(spinner.getClass(), spinner, "background")).getWidth());

        // Advancing the looper clock by 250 ms runs the spinner's timed updates, so its rotation
        // moves off its start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertNotEquals(0, field(spinner.getClass(), spinner, "rotateValue"));

        AWaitingAnimation.INSTANCE.WaitingAnimationRemove();
        assertEquals(View.GONE, spinner.getVisibility());

        // Creating after removal reuses the same view and shows it again.
        AWaitingAnimation.INSTANCE.WaitingAnimationCreate(1f);
        assertSame(spinner, field(AWaitingAnimation.class, AWaitingAnimation.INSTANCE, "waitingAnimationInstance"));
        assertEquals(View.VISIBLE, spinner.getVisibility());
    }
}
