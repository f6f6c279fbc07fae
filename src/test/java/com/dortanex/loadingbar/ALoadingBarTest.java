/*
 * Checks the view that ALoadingBar creates: where CreateProgressBar places it, how
 * UpdateProgressBar sets its fill, and how RemoveProgressBar and a second create reuse it. Setup
 * launches the activity, creates the bar, idles the main looper, and then reads the bar view from
 * ALoadingBar's private field. The tests inspect the view's private fill bitmap and animation flag
 * through TestSupport.field, and they draw the view into a bitmap to check its pixels.
 */
package com.dortanex.loadingbar;

import static com.dortanex.unityplugins.TestSupport.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.dortanex.unityplugins.GamePointActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * NATIVE graphics mode makes Canvas drawing produce real pixels, which the colour checks below
 * need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ALoadingBarTest {

    private View bar;

    @Before
    public void createBar() throws Exception {
        Robolectric.buildActivity(GamePointActivity.class).setup();
        // The bar is made once and kept, so every test asks for the same one.
        ALoadingBar.INSTANCE.CreateProgressBar(10, 20, 200, 30, 1.5f);
        // Running the main looper lets any work that CreateProgressBar left there finish before
        // the bar field is read.
        shadowOf(Looper.getMainLooper()).idle();
        bar = (View) field(ALoadingBar.class, ALoadingBar.INSTANCE, "loadingBarInstance");
    }

    private Bitmap draw() {
        // 300 by 45 is the bar's layout size, which is 200 by 30 scaled by 1.5, so the whole bar
        // fits in the picture.
        Bitmap picture = Bitmap.createBitmap(300, 45, Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(picture));
        return picture;
    }

    private int fillWidth() throws Exception {
        // The width of the private foreground bitmap is the drawn fill. At 50 the test expects 150
        // of the 300 pixels, so the fill is that percentage of the bar width.
        return ((Bitmap) field(bar.getClass(), bar, "foreground")).getWidth();
    }

    @Test
    public void barIsPlacedFilledRemovedAndShownAgain() throws Exception {
        // The given 10 and 20 are scaled by 1.5 to give 15 and 30, and the size 200 by 30 becomes
        // 300 by 45.
        assertEquals(15f, bar.getX(), 0f);
        assertEquals(30f, bar.getY(), 0f);
        assertEquals(300, bar.getLayoutParams().width);
        assertEquals(45, bar.getLayoutParams().height);

        ALoadingBar.INSTANCE.UpdateProgressBar(50);
        // The first draw's picture is thrown away, and the pixels are checked only on the second.
        draw();
        Bitmap picture = draw();
        assertEquals(150, fillWidth());
        // Inside the fill, which starts at (25, 6), the blue shows; past its end only the dock.
        assertEquals(Color.BLUE, dominant(picture.getPixel(30, 20)));
        // x 200 lies past the fill's end at 25 + 150 = 175, so no blue is expected there.
        assertTrue(dominant(picture.getPixel(200, 20)) != Color.BLUE);

        ALoadingBar.INSTANCE.UpdateProgressBar(100);
        draw();
        // 100 percent fills the whole 300-pixel width.
        assertEquals(300, fillWidth());

        ALoadingBar.INSTANCE.RemoveProgressBar();
        assertEquals(View.GONE, bar.getVisibility());
        // After removal the view is GONE and its fill bitmap is null.
        assertNull(field(bar.getClass(), bar, "foreground"));

        // Creating again with other numbers brings back the same view and shows it. Its x stays at
        // 15, so these new arguments do not move it.
        ALoadingBar.INSTANCE.CreateProgressBar(0, 0, 100, 10, 1f);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertSame(bar, field(ALoadingBar.class, ALoadingBar.INSTANCE, "loadingBarInstance"));
        assertEquals(15f, bar.getX(), 0f);
    }

    @Test
    public void widthOfZeroStopsTheAnimation() throws Exception {
        ALoadingBar.INSTANCE.UpdateProgressBar(50);
        // A progress update of 50 turns the private animating flag on.
        assertTrue((Boolean) field(bar.getClass(), bar, "animating"));

        // 0.2 percent of 300 pixels is 0.6, and for that value the flag is expected to be off.
        ALoadingBar.INSTANCE.UpdateProgressBar(0.2f);
        assertFalse((Boolean) field(bar.getClass(), bar, "animating"));
        // Drawing must still work with so small a fill.
        draw();
    }

    /** Color.BLUE where blue leads red and green clearly, else the pixel itself. */
    private static int dominant(int pixel) {
        // For example, a pixel with red 10, green 20 and blue 200 clears both margins (200 > 90
        // and 200 > 60), so it maps to Color.BLUE.
        return Color.blue(pixel) > Color.red(pixel) + 80 && Color.blue(pixel) > Color.green(pixel) + 40 ? Color.BLUE : pixel;
    }
}
