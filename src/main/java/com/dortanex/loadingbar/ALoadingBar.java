/*
 * Draws an animated striped loading bar as an overlay view on the Unity activity, driven by three
 * calls that each post their work to the UI thread. CreateProgressBar stores the scale and full
 * width in static fields and adds one LoadingBarView, or re-shows the existing one.
 * UpdateProgressBar turns a percentage into a pixel width for that view, and RemoveProgressBar
 * hides it. On each draw the view paints the dock image and the last composed foreground. While
 * animating, it also builds a new foreground and schedules another draw 100 ms later, which keeps
 * the loop running.
 */
package com.dortanex.loadingbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.NinePatchDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

public class ALoadingBar {

	private static final String TAG = "LoadingBarAndroidPlugin";
	/**
	 * Full bar width in pixels after scaling, used by UpdateProgressBar as the 100% width.
	 */
	private static int PROGRESS_WIDTH;
	/**
	 * Shared scale factor that the view's constructor and drawing code both read, so it must be
	 * set before the view is built.
	 */
	private static float scaleMult;
	
	public static final ALoadingBar INSTANCE = new ALoadingBar();
	
	/**
	 * Stays null until the first CreateProgressBar runnable runs, and is only touched on the UI
	 * thread.
	 */
	private LoadingBarView loadingBarInstance;
	
	private class LoadingBarView extends ImageView{

		private static final String DOCK_IMAGE = "loadingbar_dock";
		private static final String BLUE_IMAGE = "loadingbar_blue";
		private static final String MASK_IMAGE = "progressbar_mask";
		private static final String STRIPES_IMAGE = "loadingbar_stripes";
		
		private Paint paint = new Paint( Paint.ANTI_ALIAS_FLAG );
		private final PorterDuffXfermode Xfermode_DST_IN = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
		private final PorterDuffXfermode Xfermode_SRC_ATOP = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
	
		private HashMap<String, Integer> resIDs;
		private HashMap<String, Bitmap> resBitmaps;
		private final int BAR_HEIGHT;
		private int progressWidth;
		private int animX;
	
		/**
		 * Last composed bar image, which is null before the first animated draw and again after
		 * Hide.
		 */
		private Bitmap foreground = null;
		private boolean animating = false;
		
		/**
		 * A positive width starts the animation. Zero or a negative width stops it, but the last
		 * foreground is still drawn.
		 */
		public void SetProgress(int progressBarWidth){
			if(progressBarWidth > 0){
				Log.e(TAG, "#SetProgress with progressWidth: "+progressBarWidth);
				this.progressWidth = progressBarWidth;
				StartAnimation();
			}
			else{
				Log.e(TAG, "#SetProgress, ALERT! progressWidth = "+progressBarWidth);
				StopAnimation();
			}
		}
		
		public void Show(){
			Log.e(TAG, "#Show");
			setVisibility(View.VISIBLE);
		}
		
		/**
		 * The foreground is recycled first so that a later Show draws only the dock until
		 * animation restarts.
		 */
		public void Hide(){
			Log.e(TAG, "#Hide");
			Clear();
			StopAnimation();
			setVisibility(View.GONE);
		}
		
		private void Clear() {
	        if (foreground != null) {
	        	foreground.recycle();
	        	foreground = null;
	        }
	    }
		
		private void StartAnimation(){
			Log.e(TAG, "#StartAnimation");
			animating = true;
			invalidate();
		}
		
		private void StopAnimation(){
			Log.e(TAG, "#StopAnimation");
			animating = false;
			invalidate();
		}
		
		/**
		 * Rebuilds the foreground on every frame: the blue image clipped by a nine-patch mask
		 * stretched to progressWidth by BAR_HEIGHT, with the stripes painted on top at the current
		 * offset.
		 */
		private void LoopAnimation(){
			Log.e(TAG, "#LoopAnimation");
			
	        foreground = Bitmap.createBitmap(progressWidth, BAR_HEIGHT, Bitmap.Config.ARGB_8888);
	        Canvas bottomCanvas = new Canvas(foreground);
	        
	        bottomCanvas.drawBitmap(resBitmaps.get(BLUE_IMAGE), 0, 0, null);
	        
	        // DST_IN keeps the blue pixels only where the mask is opaque, so the bar takes the
	        // mask's shape at any width.
	        paint.setXfermode(Xfermode_DST_IN);
	        Bitmap mask = Bitmap.createBitmap(progressWidth, BAR_HEIGHT, Bitmap.Config.ARGB_8888);
	        NinePatchDrawable mask9Patch = (NinePatchDrawable) (getResources().getDrawable(resIDs.get(MASK_IMAGE)));
	        Canvas canvas = new Canvas(mask);
	        mask9Patch.setBounds(0,0, canvas.getWidth(), canvas.getHeight());
	        mask9Patch.draw(canvas);
	        
	        bottomCanvas.drawBitmap(mask,0,0,paint);
	        mask.recycle();
	        
	        // Move the stripes right, restarting from the left once they pass zero
	        if (animX <= 0) {
	        	// Starting from -35, the drawn offsets run -32, -29, ..., -2, 1 and then reset to
	        	// -35, giving a 13-frame cycle.
	        	animX += 3;
	        } else {
	        	animX = -35;
	        }
	        
	        Canvas upperCanvas = new Canvas(foreground);
	        // SRC_ATOP paints the stripes only over pixels already in the foreground, so they stay
	        // inside the masked shape.
	        paint.setXfermode(Xfermode_SRC_ATOP);
	        upperCanvas.drawBitmap(resBitmaps.get(STRIPES_IMAGE), animX,0, paint);
	        
	        // Because dispatchDraw calls back here while animating is true, this delayed redraw
	        // forms the loop, and the loop ends once StopAnimation clears the flag.
	        postInvalidateDelayed(100);
		}
		
		public LoadingBarView(Context context) {
			super(context);
			Log.e(TAG, "#LoadingBarView");
			
			resIDs = new HashMap<String, Integer>();
			
			resIDs.put(DOCK_IMAGE, context.getResources().getIdentifier(DOCK_IMAGE, "drawable", context.getPackageName()) );
			resIDs.put(BLUE_IMAGE, context.getResources().getIdentifier(BLUE_IMAGE, "drawable", context.getPackageName()) );
			// The mask variant depends on scaleMult; for example, 1.0 picks progressbar_mask_small
			// and 1.5 picks progressbar_mask_big.
			resIDs.put(MASK_IMAGE, context.getResources().getIdentifier( MASK_IMAGE + (scaleMult < 1.3f ? "_small" : "_big"), "drawable", context.getPackageName()) );
			resIDs.put(STRIPES_IMAGE, context.getResources().getIdentifier(STRIPES_IMAGE, "drawable", context.getPackageName()) );
			
			resBitmaps = new HashMap<String, Bitmap>();
			resBitmaps.put(DOCK_IMAGE, BitmapFactory.decodeResource( context.getResources(), resIDs.get(DOCK_IMAGE) ));
			resBitmaps.put(BLUE_IMAGE, BitmapFactory.decodeResource( context.getResources(), resIDs.get(BLUE_IMAGE) ));
			resBitmaps.put(MASK_IMAGE, BitmapFactory.decodeResource( context.getResources(), resIDs.get(MASK_IMAGE) ));
			resBitmaps.put(STRIPES_IMAGE, BitmapFactory.decodeResource( context.getResources(), resIDs.get(STRIPES_IMAGE) ));
			
			// Each image's size is halved and then multiplied by scaleMult; for example, a
			// 200-pixel width at scale 1.5 becomes 100 * 1.5 = 150. The mask bitmap is left
			// unscaled.
			resBitmaps.put(DOCK_IMAGE, Bitmap.createScaledBitmap(resBitmaps.get(DOCK_IMAGE), (int)(resBitmaps.get(DOCK_IMAGE).getWidth()/2 * scaleMult), (int)(resBitmaps.get(DOCK_IMAGE).getHeight()/2 * scaleMult), true));
			resBitmaps.put(BLUE_IMAGE, Bitmap.createScaledBitmap(resBitmaps.get(BLUE_IMAGE), (int)(resBitmaps.get(BLUE_IMAGE).getWidth()/2 * scaleMult), (int)(resBitmaps.get(BLUE_IMAGE).getHeight()/2 * scaleMult), true));
			resBitmaps.put(STRIPES_IMAGE, Bitmap.createScaledBitmap(resBitmaps.get(STRIPES_IMAGE), (int)(resBitmaps.get(STRIPES_IMAGE).getWidth()/2 * scaleMult), (int)(resBitmaps.get(STRIPES_IMAGE).getHeight()/2 * scaleMult), true));
			
			// The unscaled mask height sets the height of every foreground and mask bitmap made in
			// LoopAnimation.
			BAR_HEIGHT = resBitmaps.get(MASK_IMAGE).getHeight();
			
			animX = -35;
		}
		
		@Override
		protected void dispatchDraw(Canvas canvas) {
			super.dispatchDraw(canvas);
			
			Log.e(TAG, "#dispatchDraw");
			
			canvas.drawBitmap(resBitmaps.get(DOCK_IMAGE),0,0,null);
			
			if(foreground != null){
				// The foreground is inset from the dock by 17 and 4 pixels times the scale, for
				// example 34 and 8 at scale 2.
				canvas.drawBitmap(foreground, (int)(17*scaleMult), (int)(4*scaleMult), null);
			}
			
			// The frame is composed after drawing, so each draw shows the previous pass's
			// foreground, and the first animated draw shows only the dock.
			if(animating){
				LoopAnimation();
			}
		}
	}
	
	/**
	 * Only the first call builds the view. Later calls ignore every argument, including scale, and
	 * just show the existing bar.
	 */
	public void CreateProgressBar(final int x, final int y, final int progressBarWidth, final int progressBarHeight, final float scale){
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(loadingBarInstance == null)
				{
					Log.e(TAG, "#CreateProgressbar");
					// This must come before the constructor runs, because the constructor picks
					// and scales the images using scaleMult.
					scaleMult = scale;

					// For example, width 200 at scale 1.5 gives 300, which is also the view's
					// layout width.
					PROGRESS_WIDTH = (int)(progressBarWidth * scale);
					loadingBarInstance = new LoadingBarView(UnityPlayer.currentActivity);
					loadingBarInstance.setX( (int)(x * scale) );
					loadingBarInstance.setY( (int)(y * scale) );
					UnityPlayer.currentActivity.addContentView(loadingBarInstance, new ViewGroup.MarginLayoutParams( PROGRESS_WIDTH, (int)(progressBarHeight * scale)));
				}
				else
				{
					Log.e(TAG, "#Using already existing loading bar");
					loadingBarInstance.Show();
				}
			}
		});
	}
	
	/**
	 * Progress is a percentage, and the result is truncated to an int; for example, 0.3 with a
	 * width of 300 gives 0, which stops the animation. Calls made before the view exists are only
	 * logged.
	 */
	public void UpdateProgressBar(final float progress){
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.e(TAG, "#UpdateProgressBar");
				if(loadingBarInstance != null)
				{
					// Width is PROGRESS_WIDTH (already scaled) times progress over 100; e.g. 300 *
					// (50 / 100) = 150.
					loadingBarInstance.SetProgress( (int)(PROGRESS_WIDTH * (progress / 100.0f )));
				}
				else
				{
					Log.e(TAG, "#LoadingBarInstance has never been instantiated");
				}
			}
		});
	}
	
	/**
	 * The view is hidden but kept, so a later CreateProgressBar re-shows it instead of adding a
	 * second one.
	 */
	public void RemoveProgressBar(){
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.e(TAG, "#RemoveProgressBar");
				if(loadingBarInstance != null)
				{
					loadingBarInstance.Hide();
				}
				else
				{
					Log.e(TAG, "#LoadingBarInstance has never been instantiated");
				}
			}
		});
	}

}
