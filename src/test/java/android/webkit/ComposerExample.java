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
        ic.sendKeyEvent(ComposerHost.key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0));
        ic.sendKeyEvent(ComposerHost.key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL, 0));
        ComposerHost.idle();
        view.toggleBold();
        ic.commitText("!", 1);

        WebClipboard clipboard = view.getWebClipboard();
        clipboard.setDataToClipboard("TEXT", view.getText()); // copy
        // Paste as the engine does: the clipboard's HTML (text escaped) goes in at the caret.
        view.insertContent(clipboard.getHTML(), HtmlComposerView.InsertionPosition.INSERT_AT_CURSOR);

        System.out.println("clipboard: " + clipboard.getText());
        System.out.println("getHTML(): " + view.getHTML());
        System.out.println("getText(): " + view.getText());
    }
}
