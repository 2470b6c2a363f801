/*
 * Checks how keys and text from an input method and from a hardware keyboard reach the composer.
 * Keys from the input method go through the connection's sendKeyEvent and, when the connection
 * does not handle them itself, through the main looper; hardware keys go through the view's
 * dispatchKeyEvent. state() renders the connection's composing region and cursor with the text,
 * and sent() shows which movement commands reached the engine, so each test asserts both the
 * bookkeeping and the resulting edits.
 */
package android.webkit;

import static android.view.KeyEvent.ACTION_DOWN;
import static android.view.KeyEvent.ACTION_UP;
import static android.view.KeyEvent.KEYCODE_A;
import static android.view.KeyEvent.KEYCODE_ALT_LEFT;
import static android.view.KeyEvent.KEYCODE_DEL;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static android.view.KeyEvent.KEYCODE_ENTER;
import static android.view.KeyEvent.KEYCODE_MOVE_HOME;
import static android.view.KeyEvent.KEYCODE_NUMPAD_1;
import static android.view.KeyEvent.KEYCODE_NUMPAD_8;
import static android.view.KeyEvent.KEYCODE_NUMPAD_DOT;
import static android.view.KeyEvent.KEYCODE_NUMPAD_ENTER;
import static android.view.KeyEvent.KEYCODE_PAGE_DOWN;
import static android.view.KeyEvent.KEYCODE_SHIFT_LEFT;
import static android.view.KeyEvent.KEYCODE_TAB;
import static android.view.KeyEvent.KEYCODE_X;
import static android.view.KeyEvent.META_CAPS_LOCK_ON;
import static android.view.KeyEvent.META_CTRL_ON;
import static android.view.KeyEvent.META_NUM_LOCK_ON;
import static android.webkit.ComposerHost.idle;
import static android.webkit.ComposerHost.key;
import static android.webkit.HtmlComposerEditingTest.sent;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Key routing in HtmlComposerView.dispatchKeyEvent and HtmlComposerInputConnection.sendKeyEvent,
 * and the input connection's composing-region bookkeeping.
 */
@RunWith(RobolectricTestRunner.class)
public class HtmlComposerInputConnectionTest {

    private final ComposerHost h = new ComposerHost();
    private final HtmlComposerView v = h.view;
    private final HtmlComposerInputConnection ic = (HtmlComposerInputConnection) h.input();

    /** Composing region and cursor as the connection tracks them, and the text. */
    private String state() {
        // For example "0,2 @2 ab" means composing from 0 to 2, cursor at 2, text "ab"; -1,-1 means
        // no composing region.
        return ic.composingStart + "," + ic.composingEnd + " @" + ic.curSelStart + " " + v.getText();
    }

    /**
     * Sends down then up straight to the view, with no looper run in between.
     */
    private void press(int code, int meta) {
        v.dispatchKeyEvent(key(ACTION_DOWN, code, meta));
        v.dispatchKeyEvent(key(ACTION_UP, code, meta));
    }

    /** A key from the input method, handed on through the main looper when not its own. */
    private void ime(int action, int code) {
        ic.sendKeyEvent(key(action, code, 0));
        // Running the looper lets a key handed on by the connection take effect before the next
        // assertion.
        idle();
    }

    @Test
    public void composingTextReplacesItsRegionAndFinishingKeepsTheText() {
        // "abc" replaces the whole "ab" region, making it 0 to 3. After the region is moved to
        // 1..3, "XY" replaces "bc", giving "aXY". Finishing clears the region but keeps the text
        // and the cursor at 3.
        ic.setComposingText("ab", 1);
        assertEquals("0,2 @2 ab", state());
        ic.setComposingText("abc", 1);
        assertEquals("0,3 @3 abc", state());
        ic.setComposingRegion(1, 3);
        ic.setComposingText("XY", 1);
        assertEquals("1,3 @3 aXY", state());
        ic.finishComposingText();
        assertEquals("-1,-1 @3 aXY", state());
    }

    @Test
    public void commitTextEndsCompositionAndPlacesTheCursorByNewCursorPosition() {
        ic.setComposingText("ab", 1);
        // Committing replaces the composing "ab" with "cd". A cursor position of 0 leaves the
        // cursor before "xy", at 2, so "-" then goes in at 2, giving "cd-xy" with the cursor at 3.
        ic.commitText("cd", 1);
        assertEquals("-1,-1 @2 cd", state());
        ic.commitText("xy", 0);
        assertEquals("-1,-1 @2 cdxy", state());
        ic.commitText("-", 1);
        assertEquals("-1,-1 @3 cd-xy", state());
    }

    @Test
    public void delShrinksTheCompositionUntilItIsGone() {
        ic.setComposingText("ab", 1);
        // Del down shortens "ab" to "a" and the region to 0..1, and the up does nothing more. A
        // second Del empties the text and drops the region, with the cursor at 0.
        ime(ACTION_DOWN, KEYCODE_DEL);
        ime(ACTION_UP, KEYCODE_DEL);
        assertEquals("0,1 @1 a", state());
        ime(ACTION_DOWN, KEYCODE_DEL);
        assertEquals("-1,-1 @0 ", state());

        // Del on a selection leaves the cursor at the selection's start.
        ic.commitText("abcd", 1);
        ic.setSelection(1, 3);
        // Both the tracked selection and the engine's selection are set to 1..3, so Del removes
        // "bc" and leaves "ad" with the cursor at 1.
        v.setEditableSelection(1, 3);
        ime(ACTION_DOWN, KEYCODE_DEL);
        assertEquals("-1,-1 @1 ad", state());
    }

    @Test
    public void textAroundTheCursorHasPlainSpacesAndIsPaddedToTheTrackedCursor() {
        // The text is 5 characters with a no-break space that comes back as a plain space. With
        // the tracked cursor at 8, three past the end, asking for 8 characters returns the 5 real
        // ones padded in front by three characters to reach 8. With the cursor at 1, the text
        // after is the remaining 4 characters and the text before is just "a", with no padding.
        ic.commitText("a\u00a0b c", 1);
        ic.setSelection(8, 8); // the tracked cursor only: the engine's caret stays at the end
        assertEquals("\n \na b c", ic.getTextBeforeCursor(8, 0));
        ic.setSelection(1, 1);
        v.setEditableSelection(1, 1);
        assertEquals(" b c", ic.getTextAfterCursor(9, 0));
        assertEquals("a", ic.getTextBeforeCursor(9, 0));
    }

    @Test
    public void extractedTextIsTheSelectionWithWhatSurroundsIt() {
        ic.commitText("hello world, and then some more", 1);
        ic.setSelection(6, 11);
        v.setEditableSelection(6, 11);
        // The extracted text drops the trailing " more" but keeps the offsets at 6 and 11, and a
        // partial start of -1 marks it as whole rather than a changed range. Collapsing the
        // engine's selection to 11 makes the selected text empty.
        ExtractedText t = ic.getExtractedText(new ExtractedTextRequest(), 0);
        assertEquals("hello world, and then some", t.text.toString());
        assertEquals(6, t.selectionStart);
        assertEquals(11, t.selectionEnd);
        assertEquals(-1, t.partialStartOffset);
        assertEquals("world", ic.getSelectedText(0));
        v.setEditableSelection(11, 11);
        assertEquals("", ic.getSelectedText(0));
    }

    @Test
    public void imeTabAndEnterInsertOnKeyDownAndEndComposition() {
        ic.setComposingText("ab", 1);
        // Tab down inserts four spaces after "ab" and ends the composition; the up adds nothing.
        // After the cursor is set to 6 and the region to 2..6, Enter on key down appends a
        // newline, clears the region and leaves the tracked cursor at 6.
        ime(ACTION_DOWN, KEYCODE_TAB);
        ime(ACTION_UP, KEYCODE_TAB);
        assertEquals("-1,-1 @2 ab    ", state());
        assertEquals(6, v.getSelectionStart()); // the engine's caret follows the spaces
        ic.setSelection(6, 6); // sendKeyEvent does not advance the tracked cursor
        ic.setComposingRegion(2, 6);
        ime(ACTION_DOWN, KEYCODE_ENTER);
        ime(ACTION_UP, KEYCODE_ENTER);
        assertEquals("-1,-1 @6 ab    \n", state());
    }

    @Test
    public void imeOtherKeysEndCompositionAndReachTheViewAsMessage11() {
        ic.setComposingText("ab", 1);
        sent(v);
        // An arrow key from the input method is consumed at once and ends the composition
        // immediately. The engine gets nothing until the looper runs, and then gets message 535
        // and MoveLeft.
        assertTrue(ic.sendKeyEvent(key(ACTION_DOWN, KEYCODE_DPAD_LEFT, 0)));
        assertEquals("-1,-1 @2 ab", state());
        assertEquals(asList(), sent(v));
        idle();
        assertEquals(asList("message 535", "command MoveLeft"), sent(v));
        ime(ACTION_DOWN, KEYCODE_X); // a character goes through the web view to the engine
        assertEquals("abx", v.getText());
    }

    @Test
    public void imeShiftAndAltStateChangeMovesAndSetSelection() {
        ic.commitText("ab", 1);
        sent(v);
        // With Shift held, left extends the selection; with Shift and Alt held, it extends to the
        // start of the line; after both are released it is a plain MoveLeft. Message 535 precedes
        // only the first and the last of these.
        ime(ACTION_DOWN, KEYCODE_SHIFT_LEFT);
        ime(ACTION_DOWN, KEYCODE_DPAD_LEFT);
        ime(ACTION_DOWN, KEYCODE_ALT_LEFT);
        ic.setSelection(0, 0);
        ime(ACTION_DOWN, KEYCODE_DPAD_LEFT);
        ime(ACTION_UP, KEYCODE_ALT_LEFT);
        ime(ACTION_UP, KEYCODE_SHIFT_LEFT);
        ic.setSelection(0, 0);
        ime(ACTION_DOWN, KEYCODE_DPAD_LEFT);
        assertEquals(asList("message 535", "command MoveLeftAndModifySelection",
                "command MoveToBeginningOfLineAndModifySelection",
                "message 535", "command MoveLeft"), sent(v));
    }

    @Test
    public void arrowsMoveOrExtendWithShiftAndTheNumpadMovesOnlyWithoutNumLock() {
        sent(v);
        // Of the three numpad 8 presses, only the one without num lock yields a MoveUp; the two
        // with num lock add no command to the log.
        press(KEYCODE_DPAD_RIGHT, 0);
        v.dispatchKeyEvent(key(ACTION_DOWN, KEYCODE_SHIFT_LEFT, 0));
        press(KEYCODE_DPAD_UP, 0);
        v.dispatchKeyEvent(key(ACTION_UP, KEYCODE_SHIFT_LEFT, 0));
        press(KEYCODE_NUMPAD_8, 0);
        press(KEYCODE_NUMPAD_8, META_NUM_LOCK_ON);
        press(KEYCODE_NUMPAD_8, META_NUM_LOCK_ON | META_CAPS_LOCK_ON);
        assertEquals(asList("message 535", "command MoveRight", "message 535", "message 535",
                "command MoveUpAndModifySelection", "message 535", "command MoveUp"), sent(v));
    }

    @Test
    public void altHomeEndAndPageKeysMoveByLineDocumentAndPageAndEndComposition() {
        ic.setComposingText("ab", 1);
        sent(v);
        v.dispatchKeyEvent(key(ACTION_DOWN, KEYCODE_ALT_LEFT, 0));
        // An arrow press with Alt held is consumed and ends the composition at once, clearing the
        // tracked region to -1. The log then holds five commands in order, ending with
        // MovePageDown for Page Down and MoveToEndOfLine for numpad 1 without num lock.
        assertTrue(v.dispatchKeyEvent(key(ACTION_DOWN, KEYCODE_DPAD_LEFT, 0)));
        assertFalse(v.getComposingState());
        assertEquals(-1, ic.composingStart);
        press(KEYCODE_DPAD_UP, 0);
        v.dispatchKeyEvent(key(ACTION_DOWN, KEYCODE_SHIFT_LEFT, 0));
        press(KEYCODE_DPAD_RIGHT, 0);
        press(KEYCODE_DPAD_DOWN, 0);
        v.dispatchKeyEvent(key(ACTION_UP, KEYCODE_ALT_LEFT, 0));
        assertTrue(v.dispatchKeyEvent(key(ACTION_DOWN, KEYCODE_MOVE_HOME, 0)));
        v.dispatchKeyEvent(key(ACTION_UP, KEYCODE_SHIFT_LEFT, 0));
        press(KEYCODE_PAGE_DOWN, 0);
        press(KEYCODE_NUMPAD_1, 0);
        assertEquals(asList("command MoveToBeginningOfLine",
                "command MoveToRightEndOfLineAndModifySelection",
                "command MoveToEndOfDocumentAndModifySelection", "command MovePageDown",
                "command MoveToEndOfLine"), sent(v));
    }

    @Test
    public void hardwareTabEnterAndForwardDeleteEditAndCtrlASelectsAllOnKeyUp() {
        ic.commitText("ab", 1);
        // Tab adds four spaces and numpad Enter a newline, giving "ab    \n". With the caret at 0,
        // numpad dot without num lock deletes forward the "a", leaving 6 characters.
        press(KEYCODE_TAB, 0);
        press(KEYCODE_NUMPAD_ENTER, 0);
        v.setEditableSelection(0, 0);
        press(KEYCODE_NUMPAD_DOT, 0);
        assertEquals("b    \n", v.getText());
        v.dispatchKeyEvent(key(ACTION_DOWN, KEYCODE_A, META_CTRL_ON));
        assertEquals(0, v.getSelectionEnd());
        // Ctrl+A selects nothing on key down; on key up the selection spans all 6 characters.
        v.dispatchKeyEvent(key(ACTION_UP, KEYCODE_A, META_CTRL_ON));
        assertEquals(6, v.getSelectionEnd());
    }
}
