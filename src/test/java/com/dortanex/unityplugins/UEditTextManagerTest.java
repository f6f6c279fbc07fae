/*
 * Checks UEditTextManager's static text field: its placement, its text and cursor calls, and the
 * change and return notifications it sends to Unity. createField makes the field and reads it back
 * from the manager's private static editText. Messages come from the log through
 * TestSupport.unityMessages, and a change message joins the text and a number with ';'.
 */
package com.dortanex.unityplugins;

import static com.dortanex.unityplugins.TestSupport.field;
import static com.dortanex.unityplugins.TestSupport.unityMessages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UEditTextManagerTest {

    private static final String LISTENER = "Listeners/TextFieldsListener#";

    @Before
    public void launch() {
        Robolectric.buildActivity(GamePointActivity.class).setup();
    }

    private static EditText createField() throws Exception {
        UEditTextManager.CreateTextField(10, 20, 200, 40, false, 1.5f);
        // The target is null because editText is a static field.
        return (EditText) field(UEditTextManager.class, null, "editText");
    }

    @Test
    public void typingAndDoneReachUnity() throws Exception {
        EditText editText = createField();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) editText.getLayoutParams();
        // 200 by 40 scaled by 1.5 is 300 by 60, and 10 and 20 become 15 and 30. Each edge then
        // sits one pixel inward, giving 298, 58, 16 and 31.
        assertEquals(298, params.width);
        assertEquals(58, params.height);
        assertEquals(16, params.leftMargin);
        assertEquals(31, params.topMargin);

        // SetText sends nothing to Unity, since the expected messages begin with the typed change.
        UEditTextManager.SetText("bingo");
        assertEquals("bingo", UEditTextManager.GetText());

        // Inserting '!' and then deleting it with the Delete key each send one change
        // notification. Pressing Done then sends the return notification with the final text.
        editText.getText().insert(5, "!");
        editText.setSelection(6);
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        editText.onEditorAction(EditorInfo.IME_ACTION_DONE);

        List<String> sent = unityMessages();
        assertEquals(List.of(
                LISTENER + "TextFieldDidChangeNotification: bingo!;5",
                LISTENER + "TextFieldDidChangeNotification: bingo;5",
                LISTENER + "TextFieldShouldReturnNotification: bingo"), sent);
        // After Done, the text reads empty.
        assertEquals("", UEditTextManager.GetText());
    }

    @Test
    public void cursorIsSetOnceAfterEachSetText() throws Exception {
        createField();
        UEditTextManager.SetText("abcd");
        // The expected 1 shows that 9, past the end of the four letters, is not applied. Once 1 is
        // set, the later 3 is ignored.
        UEditTextManager.SetCursorPos(9);
        UEditTextManager.SetCursorPos(1);
        UEditTextManager.SetCursorPos(3);
        assertEquals(1, UEditTextManager.GetCursorPos());

        // After Remove, the text reads as empty and the cursor as 0. Nothing in this test reached
        // Unity because no typing happened.
        UEditTextManager.Remove();
        assertEquals("", UEditTextManager.GetText());
        assertEquals(0, UEditTextManager.GetCursorPos());
        assertTrue(unityMessages().isEmpty());
    }
}
