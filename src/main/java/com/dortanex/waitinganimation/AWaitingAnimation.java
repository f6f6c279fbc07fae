/*
 * Shows a full-screen spinner over Unity's current activity by decoding the overlay_loading
 * drawable, scaling it and drawing it rotating about the screen centre. Create and Remove post
 * their work to the UI thread because views may only be touched there. The first Create builds the
 * view and adds it to the activity, later calls only show it again, and Remove hides it and stops
 * the animation. One view is kept per AWaitingAnimation object, so callers share a single spinner
 * through INSTANCE.
 */
package com.dortanex.waitinganimation;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.unity3d.player.UnityPlayer;

public class AWaitingAnimation {
    private static final String TAG = "WaitingAnimationAndroidPlugin";

    public static final AWaitingAnimation INSTANCE = new AWaitingAnimation();

    private Activity activity;

    private WaitingAnimationView waitingAnimationInstance;
    private static final String LOADING_IMAGE = "overlay_loading";


    public AWaitingAnimation() {

    }

    public void WaitingAnimationCreate(final float scaleMult) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "#WaitingAnimationCreate");
                // Once the view exists it is reused, so a different scaleMult on a later call has
                // no effect.
                if (waitingAnimationInstance == null) {
                    activity = UnityPlayer.currentActivity;
                    int resID = activity.getResources().getIdentifier(LOADING_IMAGE, "drawable", activity.getPackageName());
                    Bitmap loading = BitmapFactory.decodeResource(activity.getResources(), resID);

                    // Resize image by the scale multiplier passed in
                    Log.e(TAG, "#Resizing image due to scale mult: " + scaleMult);
                    // Halves, then scales by scaleMult; the division is integer before the
                    // multiplication. Example: width 201 at scaleMult 1.5 gives 100 * 1.5 = 150 px.
                    loading = Bitmap.createScaledBitmap(loading, (int)(loading.getWidth()/2 * scaleMult), (int)(loading.getHeight()/2 * scaleMult), true);

                    waitingAnimationInstance = new WaitingAnimationView(activity, loading);
                    // The MATCH_PARENT view is layered over the activity's existing content and
                    // covers the whole window.
                    activity.addContentView(waitingAnimationInstance, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                } else {
                    Log.e(TAG, "#Using already existing waiting animation");
                    waitingAnimationInstance.Show();
                }
            }
        });
    }

    public void WaitingAnimationRemove() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "#WaitingAnimationRemove");
                // Calling Remove before any Create only logs.
                if (waitingAnimationInstance != null) {
                    waitingAnimationInstance.Hide();
                } else {
                    Log.e(TAG, "#WaitingAnimationInstance has never been instantiated");
                }
            }
        });
    }

    /**
     * An ImageView that paints its bitmap itself, turned by rotateValue, which a ValueAnimator
     * updates and onDraw reads.
     */
    private class WaitingAnimationView extends ImageView {
        private final Context context;
        private final Bitmap background;
        private int rotateValue = 0;
        private Point centerPoint;
        private ValueAnimator anim;

        public WaitingAnimationView(Context context, Bitmap background) {
            super(context);
            Log.e(TAG, "#WaitingAnimationView");
            this.context = context;
            this.background = background;

            rotateValue = 0;

            InitAnimation();
        }

        private void InitAnimation() {
            Log.e(TAG, "#InitAnimation");
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            Point screenSize = new Point();
            display.getSize(screenSize);
            // The centre is taken once from the display size when the view is built, so later size
            // changes do not move it.
            centerPoint = new Point(screenSize.x / 2, screenSize.y / 2);
            // Runs from 0 to 360 over 1000 ms with linear timing and repeats forever, which makes
            // one full turn per second. Each update stores the angle and calls invalidate, which
            // schedules onDraw.
            anim = ValueAnimator.ofInt(0, 360);
            anim.setInterpolator(new LinearInterpolator());
            anim.setRepeatCount(ValueAnimator.INFINITE);
            anim.setRepeatMode(ValueAnimator.RESTART);
            anim.setDuration(1000);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator animation) {
                    rotateValue = (int) animation.getAnimatedValue();
                    invalidate();
                }
            });

            anim.start();
        }

        public void Show() {
            Log.e(TAG, "#Show");
            setVisibility(View.VISIBLE);
            // start replays the animation from 0 degrees.
            anim.start();
        }

        public void Hide() {
            Log.e(TAG, "#Hide");
            // GONE removes the view from layout, and cancel stops the updates so no redraws happen
            // while it is hidden.
            setVisibility(View.GONE);
            anim.cancel();
        }

        @Override
        protected void onDraw(final Canvas canvas) {
            super.onDraw(canvas);
            if (background != null) {
                Matrix matrix = new Matrix();
                // Centres the bitmap on the origin, rotates it there, then moves it to the screen
                // centre. Example: a 100×100 bitmap on a 1080×1920 screen has its top-left corner
                // at (490, 910) at 0 degrees.
                matrix.postTranslate(-background.getWidth() / 2, -background.getHeight() / 2);
                matrix.postRotate(rotateValue);
                matrix.postTranslate(centerPoint.x, centerPoint.y);
                canvas.drawBitmap(background, matrix, null);
            }
        }
    }
}
