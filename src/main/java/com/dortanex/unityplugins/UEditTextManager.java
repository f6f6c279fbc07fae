/*
 * Overlays one native EditText on Unity's activity so that a Unity text field can use the Android
 * keyboard. Static state holds a layout container, created once and then reused, and at most one
 * current EditText. Most public methods post their work to the UI thread, but GetText and
 * GetCursorPos read the field on the caller's thread. Edits, backspaces and confirmation are
 * reported to "Listeners/TextFieldsListener" through UnityPlayer.UnitySendMessage, with the text
 * and cursor position joined by ";". ClearView is the only path that discards the field, and
 * creation, confirmation, hiding and removal all pass through it.
 */
package com.dortanex.unityplugins;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

public class UEditTextManager
{
	private static String TAG = "TextFieldAndroidPlugin";
	/**
	 * Added to the activity once, then hidden by ClearView rather than removed, so later fields
	 * reuse it.
	 */
	private static RelativeLayout view;
	/**
	 * Volatile so that GetText and GetCursorPos, which run off the UI thread, see the latest
	 * reference or null.
	 */
	private static volatile EditText editText = null;
	private static Context context;
	private static Activity activity;
	/**
	 * Set by a real text change in SetText and consumed by SetCursorPos, so a cursor move is
	 * applied only once after each such change. ClearView resets it.
	 */
	private static boolean isEditTextConfirmed;

	public static void CreateTextField (final int x, final int y, final int width, final int height, final boolean secure, float scaleMult)
	{
		Log.e(TAG, "#CreateTextField");
		Log.e(TAG, "X: " + x);
		Log.e(TAG, "Y: " + y);
		Log.e(TAG, "Width " + width);
		Log.e(TAG, "Height " + height);
		Log.e(TAG, "ScaleMult " + scaleMult);
		
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
		
			@Override
			public void run() {
				// Clears any previous field first, so a second call replaces the field instead of
				// stacking another one.
				ClearView();
								
				// The container is null only on the first call. Afterwards it is made visible
				// again, because ClearView set it to GONE.
				if (view == null) {
					activity = UnityPlayer.currentActivity;
					context = activity.getApplicationContext();
					
					view = new RelativeLayout(activity);
					activity.addContentView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
				}
				else {
					view.setVisibility(View.VISIBLE);
				}

				// Wraps the input connection so that key events sent by the keyboard through
				// sendKeyEvent are also dispatched to the view itself, where the OnKeyListener
				// below can see them.
				editText = new EditText(context) {
					@Override
					public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
						return new EditTextInputConnection(super.onCreateInputConnection(outAttrs), true);
					}
					
					final class EditTextInputConnection extends InputConnectionWrapper {

						public EditTextInputConnection(InputConnection target, boolean mutable) {
							super(target, mutable);
						}
						
						@Override
						public boolean sendKeyEvent(final KeyEvent event) {
							editText.dispatchKeyEvent(event);
							return super.sendKeyEvent(event);
						}
					}
				};
				
				editText.setBackgroundColor(Color.WHITE);
				editText.setTextColor(Color.BLACK);
				editText.setTypeface(null, Typeface.BOLD);
				// This combination keeps keyboard suggestions off; masking is applied further
				// down, and only when secure is set.
				editText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
				editText.setSingleLine();
				editText.setCursorVisible(true);
				
				editText.setOnEditorActionListener(new TextView.OnEditorActionListener()
				{
					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
					{
						boolean handled = false;
						
						// Done sends the final text, hides the keyboard and discards the field.
						// Other actions are only logged and return false, so default handling
						// continues.
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							Log.e(TAG, "Listeners/TextFieldsListener#TextFieldShouldReturnNotification, with text: " + v.getText());
							UnityPlayer.UnitySendMessage("Listeners/TextFieldsListener", "TextFieldShouldReturnNotification", editText.getText().toString());

							InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
							if (imm != null) {
								imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
							}
									
							ClearView();
	
							handled = true;
						}
						else {
							Log.e(TAG, "#setOnEditorActionListener, text: " + v.getText());
						}
						
						return handled;
					}
				});
				
				editText.addTextChangedListener(new TextWatcher()
				{
					@Override
					public void afterTextChanged(Editable s) {}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
							// Only single-character insertions are reported. Deletions have count
							// 0 and are reported by the key listener instead; pastes with count
							// above 1 are not reported here. Typing "c" after "ab" sends "abc;2".
							if (s != null && count == 1) {
								Log.e(TAG, "Listeners/TextFieldsListener#TextFieldDidChangeNotification, with text: " + s);
								Log.e(TAG, "Listeners/TextFieldsListener#TextFieldDidChangeNotification, with insert pos: " + start);
								UnityPlayer.UnitySendMessage("Listeners/TextFieldsListener", "TextFieldDidChangeNotification", s + ";" + start);
							}
					}
				});
				
				editText.setOnFocusChangeListener(new View.OnFocusChangeListener()
				{					
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Gaining focus, including through RequestFocus, posts ShowKeyboard to the
						// UI thread.
						if (hasFocus) {
							ShowKeyboard();
						}
					}
				});
				
				// Backspace
				editText.setOnKeyListener(new View.OnKeyListener()
				{
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
					    // Backspace is reported on key release, with the current text and
					    // selection start. Returning false leaves the normal key handling in
					    // place.
					    if (event.getAction() == KeyEvent.ACTION_UP) { 
					    	if (keyCode == KeyEvent.KEYCODE_DEL) {
					    		String text = editText.getText().toString() + ";" + editText.getSelectionStart();
					    		Log.e(TAG, "Listeners/TextFieldsListener#TextFieldDidChangeNotification, text: " + text);
					    		UnityPlayer.UnitySendMessage("Listeners/TextFieldsListener", "TextFieldDidChangeNotification", text);
					    	}
					    }
					    
					    return false;
					}
				});
	
				if (secure) {
					editText.setTransformationMethod(new PasswordTransformationMethod());
				}
									
				// Scaled to screen pixels and inset by one pixel on each side. For example, x=10,
				// width=100 and scaleMult=2 give a left margin of 21 and a width of 198.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(width * scaleMult) - 2, (int)(height * scaleMult) - 2);
				params.leftMargin = (int)(x * scaleMult) + 1;
				params.topMargin = (int)(y * scaleMult) + 1;
							
				view.addView(editText, params);
			}
		});
	}
	
	/**
	 * Ignores a null or empty string and text equal to the current content; only an actual change
	 * arms the cursor flag for SetCursorPos.
	 */
	public static void SetText (final String text)
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (editText != null && !TextUtils.isEmpty(text)
						&& !editText.getText().toString().equals(text)) {
					Log.e(TAG, "#SetText with text: " + text);
					editText.setText(text);
					isEditTextConfirmed = true;
				}
			}
		});
	}
	
	public static void SetSize (final int size)
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.e(TAG, "#SetSize with size: " + size);
				if (editText != null) {
					// The int is passed to setTextSize, which treats it as scaled pixels (sp).
					editText.setTextSize(size);
				}
			}
		});
	}
	
	/**
	 * The same path as the Done action, but started from Unity: it hides the keyboard, sends the
	 * current text as confirmed, then discards the field. It does nothing if no field exists.
	 */
	public static void HideKeyboard ()
	{				
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
		
			@Override
			public void run() {
				if (editText != null && view != null) {
					Log.e(TAG, "#HideKeyboard");
					
					InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null) {
						imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
					}
					
					UnityPlayer.UnitySendMessage("Listeners/TextFieldsListener", "TextFieldShouldReturnNotification", editText.getText().toString());
					Log.e(TAG, "Listeners/TextFieldsListener#TextFieldShouldReturnNotification, with text: " + editText.getText().toString());
					
					ClearView();
				}
			}
		});
	}
	
	public static void SetCursorPos (final int pos)
	{	
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Applied only right after SetText changed the text. A position past the end of
				// the text is dropped, and the flag is cleared so that a repeated call does
				// nothing.
				if (editText != null && pos <= editText.getText().length() && isEditTextConfirmed) {
					Log.e(TAG, "#SetCursorPos with pos: " + pos);
					editText.setSelection(pos);
					isEditTextConfirmed = false;
				}
			}
		});
	}
	
	/**
	 * Runs on the caller's thread and returns 0 when no field exists.
	 */
	public static int GetCursorPos ()
	{
		int pos = 0;
		// One read of the field, as the UI thread may clear it at any time.
		EditText field = editText;
		
		if (field != null) {
			Log.e(TAG, "#GetCursorPos");
			pos = field.getSelectionStart();
		}
		else {
			Log.e(TAG, "#GetCursorPos: default value 0");
		}
								
		return pos;
	}
	
	public static void Remove ()
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.e(TAG, "#Remove");
				// ClearView returns false when there was no field, so removal is only logged then.
				if (!ClearView()) {
					Log.e(TAG, "TextField is null don't need to be deleted");
				}
			}
		});
	}
	
	/**
	 * Runs on the caller's thread and returns "" when no field exists.
	 */
	public static String GetText()
	{
		Log.e(TAG, "#GetText");
		
		String text = "";
		// One read of the field, as the UI thread may clear it at any time.
		EditText field = editText;
		
		if (field != null) {
			text = field.getText().toString();
			Log.e(TAG, "#GetText, text: " + text);
		}
						
		return text;
	}
	
	public static void RequestFocus()
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.e(TAG, "#RequestFocus");
				// Making the field focusable before requesting focus lets the focus listener fire
				// and open the keyboard.
				if (editText != null) {
					editText.setFocusable(true);
					editText.setFocusableInTouchMode(true);
					editText.requestFocus(View.FOCUS_DOWN, null);
				}
			}
		});
	}
	
	private static void ShowKeyboard()
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.e(TAG, "#ShowKeybord");
				// The keyboard is forced open only if requestFocus succeeds.
				if (editText != null && editText.requestFocus()) {
					InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null) {
						imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
					}
				}
			}
		});
	}
		
	/**
	 * Runs only inside UI-thread runnables. It hides and empties the container but keeps it for
	 * the next field, resets the cursor flag and nulls the field. It returns true only when a
	 * field existed to clear.
	 */
	private static boolean ClearView()
	{
		boolean res = false;
		
		if (editText != null && view != null) {
			Log.e(TAG, "#ClearView");
			isEditTextConfirmed = false;
			editText.clearFocus();
			view.removeAllViews();
			view.setVisibility(View.GONE);
			editText = null;
			res = true;
		}
		
		return res;
	}
}
