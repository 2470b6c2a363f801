/*
 * Tests editing through the public surface of HtmlComposerView: undo and redo, inserting content,
 * selection, the caret-handle popup, touch, accessibility events and enabling or disabling
 * editing. Each test gets a fresh host, and sent() reads the engine's log to check which commands
 * and messages were sent and in what order. Results are checked through getHTML, getText,
 * selection offsets, popups, accessibility events and listener callbacks.
 */
package android.webkit;

import static android.view.KeyEvent.ACTION_DOWN;
import static android.view.KeyEvent.ACTION_UP;
import static android.view.KeyEvent.KEYCODE_DEL;
import static android.view.KeyEvent.KEYCODE_ENTER;
import static android.view.KeyEvent.KEYCODE_Y;
import static android.view.KeyEvent.KEYCODE_Z;
import static android.view.KeyEvent.META_CTRL_ON;
import static android.view.accessibility.AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED;
import static android.webkit.ComposerHost.idle;
import static android.webkit.ComposerHost.key;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Undo, insertion, selection, menus, touch, spoken feedback and editing state, through
 * HtmlComposerView hosted in an Activity.
 */
@RunWith(RobolectricTestRunner.class)
public class HtmlComposerEditingTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own activity and composer.
     */
    private final ComposerHost h = new ComposerHost();
    private final HtmlComposerView v = h.view;
    private final InputConnection ic = h.input();

    /**
     * Commands and messages that reached the engine and that it only logs, in order, but for 538
     * (the selection reported to the input method, sent after every move); then forgets them.
     */
    static List<String> sent(HtmlComposerView view) {
        view.getWebViewCore().getSelectedText(); // a round trip: every earlier message is handled
        List<String> out = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WebViewCore")) {
            if (!item.msg.startsWith("message 538 ")) {
                // Keeps the text before the first " (", so a logged "command Undo (…)" compares as
                // "command Undo".
                out.add(item.msg.replaceFirst(" \\(.*", ""));
            }
        }
        // Clearing the log means each call returns only what was sent since the previous call.
        ShadowLog.clear();
        return out;
    }

    /**
     * One pointer at (8, 8) with no meta state, with down and event time both now.
     */
    private void touch(int action) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 8, 8, 0));
    }

    @Test
    public void undoAndRedoRunFromTheMenuAndFromCtrlKeysOnlyWhenAvailable() {
        ic.commitText("ab", 1);
        sent(v);
        assertFalse(v.canUndo() || v.canRedo());
        assertFalse(v.dispatchKeyEvent(key(ACTION_UP, KEYCODE_Z, META_CTRL_ON)));
        assertFalse(v.dispatchKeyEvent(key(ACTION_UP, KEYCODE_Y, META_CTRL_ON)));
        assertTrue(v.onContextMenuItem(HtmlComposerView.ID_UNDO));
        assertTrue(v.onContextMenuItem(HtmlComposerView.ID_REDO));
        assertEquals(asList("message 525", "message 527", "message 525", "message 527",
                "command Undo", "command Redo"), sent(v));
        assertEquals("ab", v.getText());
    }

    @Test
    public void insertsHtmlTextAndImagesAtTheirPlacesThenDeletesAndClears() {
        // With the caret at 1, append still adds Z at the end (HiZ) and the italic "!" goes before
        // everything. insertTextContent reports offsets 0 to 2 for the two characters "xy"; delete
        // then removes the y, leaving "!x" inside the italic.
        v.setText("<b>Hi</b>");
        v.setEditableSelection(1, 1);
        v.append("Z");
        v.insertContent("<i>!</i>", HtmlComposerView.InsertionPosition.INSERT_AT_BEGINING);
        com.sec.android.webview.WebView.SelectionOffset offsets =
                v.insertTextContent("xy", 1, false, new Vector<>());
        assertEquals(0, offsets.startOffset);
        assertEquals(2, offsets.endOffset);
        v.delete();
        assertEquals("<body><b><i>!x</i>HiZ</b></body>", v.getHTML());
        // The image takes its width and height as given and lands after x, followed by a line
        // break.
        v.insertImage("a.png", 4, 3);
        assertEquals("<body><b><i>!x<img src=a.png width=4 height=3 /><br></i>HiZ</b></body>", v.getHTML());
        v.clear();
        assertEquals("<body></body>", v.getHTML());
    }

    @Test
    public void selectionIsSetReadSavedAndDroppedWithTheCaret() {
        ic.commitText("hello world", 1);
        sent(v);
        v.setEditableSelection(6, 11);
        assertEquals(6, v.getSelectionStart());
        assertEquals(11, v.getSelectionEnd());
        assertEquals("world", ic.getSelectedText(0));
        v.saveSelection();
        v.selectAll();
        v.restoreSelection();
        assertEquals(6, v.getSelectionStart());
        assertEquals(11, v.getSelectionEnd());
        assertEquals(-1, v.selectedType());
        assertEquals(asList("message 531"), sent(v));
        // Without the caret, a new connection puts it at the start.
        v.setCaretForEdit(false);
        h.input();
        // This is the selection end seen after the new connection.
        assertEquals(0, v.getSelectionEnd());
    }

    @Test
    public void caretHandleOpensThePopupWhosePickerEntryPastes() {
        ic.commitText("ab", 1);
        v.getWebClipboard().setDataToClipboard("HTML", "<u>x</u>");
        v.isVisibleCursorHandler(2); // the handle was dragged: its release opens nothing
        v.isVisibleCursorHandler(3);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        v.isVisibleCursorHandler(3);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewGroup entries = (ViewGroup) popup.getContentView();
        assertEquals(View.VISIBLE, entries.getChildAt(0).getVisibility());
        entries.getChildAt(1).performClick();
        idle();
        assertFalse(popup.isShowing());
        assertEquals("<body>ab<u>x</u></body>", v.getHTML());
        assertFalse(v.onContextMenuItem(0));
    }

    @Test
    public void touchUpWithoutAnImageEndsCompositionAndKeepsTheCaret() {
        ic.commitText("abc", 1);
        ic.setComposingText("de", 1);
        assertTrue(v.getComposingState());
        v.setCaretForEdit(false); // as on focus loss: the next connection would put the caret at 0
        sent(v);
        touch(MotionEvent.ACTION_DOWN);
        touch(MotionEvent.ACTION_MOVE);
        touch(MotionEvent.ACTION_UP);
        assertFalse(v.getComposingState());
        assertFalse(v.isImageSelected);
        v.onRecieveWebviewTouchUp();
        h.input();
        assertEquals(5, v.getSelectionStart());
        assertEquals(asList(), sent(v));
    }

    @Test
    public void typedDeletedCutAndPastedTextIsSpoken() {
        AccessibilityManager am = (AccessibilityManager) h.activity.getSystemService(
                Context.ACCESSIBILITY_SERVICE);
        shadowOf(am).setEnabled(true);
        ic.commitText("hi", 1);
        ic.sendKeyEvent(key(ACTION_DOWN, KEYCODE_DEL, 0));
        v.onContextMenuItem(HtmlComposerView.ID_CUT_ALL); // spoken once the window has focus again
        h.controller.windowFocusChanged(false);
        h.controller.windowFocusChanged(true);
        idle();
        v.getWebClipboard().setDataToClipboard("HTML", "<b>ok</b>");
        v.onContextMenuItem(HtmlComposerView.ID_PASTE_CLIPBOARD);
        idle();
        List<String> spoken = new ArrayList<String>();
        for (AccessibilityEvent e : shadowOf(am).getSentAccessibilityEvents()) {
            if (e.getEventType() == TYPE_VIEW_TEXT_CHANGED) {
                spoken.add(e.getText() + " +" + e.getAddedCount() + " -" + e.getRemovedCount()
                        + " " + e.getBeforeText());
            }
        }
        assertEquals(asList("[hi] +2 -0 null", "[] +0 -1 i", "[] +0 -1 h", "[ok] +2 -0 null"), spoken);
    }

    @Test
    public void editingImeOptionsFocusAndDestroy() {
        v.setImeOptions(EditorInfo.IME_ACTION_DONE);
        v.setPrivateImeOptions("p");
        v.setEmoji(true);
        EditorInfo info = new EditorInfo();
        info.inputType = EditorInfo.TYPE_CLASS_NUMBER;
        HtmlComposerInputConnection connection =
                (HtmlComposerInputConnection) v.onCreateInputConnection(info);
        assertEquals(EditorInfo.IME_ACTION_DONE, info.imeOptions);
        assertEquals("p", info.privateImeOptions);
        assertTrue(info.extras.getBoolean("allowEmoji"));
        assertEquals(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE
                | EditorInfo.TYPE_TEXT_FLAG_CAP_SENTENCES | EditorInfo.TYPE_TEXT_FLAG_AUTO_CORRECT,
                info.inputType);
        connection.commitText("ab", 1);
        v.disableEditing();
        assertEquals("", v.getText());
        assertEquals(-1, v.getSelectionStart());
        v.insertContent("x", HtmlComposerView.InsertionPosition.INSERT_AT_CURSOR);
        v.dispatchKeyEvent(key(ACTION_DOWN, KEYCODE_ENTER, 0));
        v.enableEditing();
        assertEquals("<body>ab</body>", v.getHTML());
        v.insertContent("x", HtmlComposerView.InsertionPosition.INSERT_AT_CURSOR);
        v.dispatchKeyEvent(key(ACTION_DOWN, KEYCODE_ENTER, 0));
        assertEquals("<body>abx<br></body>", v.getHTML());

        // A one-element array lets the lambda record the last state passed to the listener.
        int[] toolbar = {-1};
        v.setOnRichTextFormatChangedListener(state -> toolbar[0] = state);
        EditText other = new EditText(h.activity);
        h.activity.addContentView(other, new ViewGroup.LayoutParams(10, 10));
        sent(v);
        other.requestFocus();
        assertEquals(HtmlComposerView.RichTextFormatChangedListener.RICH_TOOL_BAR_DISABLE, toolbar[0]);
        v.requestFocus();
        // Focus moving away and back logs 142, 523 and then 142, in that order.
        assertEquals(asList("message 142", "message 523", "message 142"), sent(v));

        v.destroy();
        v.cleanTempResources();
        // A connection created before destroy refuses both text and keys afterwards, and the view
        // reports empty text.
        assertFalse(connection.commitText("c", 1));
        assertFalse(connection.sendKeyEvent(key(ACTION_DOWN, KEYCODE_DEL, 0)));
        assertEquals("", v.getText());
    }
}
