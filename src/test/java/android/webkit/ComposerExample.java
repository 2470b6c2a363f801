/*
 * Walks through a short editing session on a hosted composer: typing, a line break, a deletion,
 * bold text, then copy and paste through the context menu. It prints the clipboard, the HTML and
 * the plain text for a reader to inspect, with no assertions.
 */
package android.webkit;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Types, formats, copies and pastes in a hosted composer: mvn -B test -Dtest=ComposerExample */
@RunWith(RobolectricTestRunner.class)
public class ComposerExample {

    @Test
    public void run() {
        ComposerHost h = new ComposerHost();
        HtmlComposerView view = h.view;
        InputConnection ic = h.input();
        ic.commitText("Hello", 1);
        ic.performEditorAction(EditorInfo.IME_ACTION_UNSPECIFIED); // Enter
        ic.commitText("worldX", 1);
        // Down then up of Del removes the X typed at the end of "worldX".
        ic.sendKeyEvent(ComposerHost.key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0));
        ic.sendKeyEvent(ComposerHost.key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL, 0));
        // Runs the main looper's queued work so the deletion has reached the view before bold is
        // toggled and "!" is typed.
        ComposerHost.idle();
        view.toggleBold();
        ic.commitText("!", 1);

        // Copy "Hello" from the menu, then paste it at the end.
        view.setEditableSelection(0, 5);
        view.onContextMenuItem(HtmlComposerView.ID_COPY);
        // Selecting the range from length to length puts a caret at the very end, so the paste
        // appends.
        view.setEditableSelection(view.length(), view.length());
        view.onContextMenuItem(HtmlComposerView.ID_PASTE);

        System.out.println("clipboard: " + view.getWebClipboard().getHTML());
        System.out.println("getHTML(): " + view.getHTML());
        System.out.println("getText(): " + view.getText());
    }
}
