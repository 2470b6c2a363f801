/*
 * Drives an HtmlComposerView hosted by a ComposerHost through its public methods and through the
 * InputConnection it hands out, then checks the result with getHTML, getText, length and the
 * toasts Robolectric records. Engine work that leaves no trace in the markup, such as caret moves
 * and formatting commands, is checked by reading the WebViewCore log through commands(). A test
 * therefore resets ShadowLog just before the steps it wants to count. press sends one key straight
 * to the view, while other tests type through the input connection; REFUSED is the toast text
 * every length refusal must show.
 */
package android.webkit;

import static android.view.KeyEvent.ACTION_DOWN;
import static android.view.KeyEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Creating, reading, typing, keys, formatting, the clipboard and the length limit, through a
 * composer that an Activity hosts.
 */
@RunWith(RobolectricTestRunner.class)
public class HtmlComposerViewTest {

    /**
     * Compared with ShadowToast's latest text, so it must match the view's refusal message
     * character for character.
     */
    static final String REFUSED = "Operation not allowed : Maximum length exceeded";

    /**
     * JUnit makes a fresh folder for each test and deletes it afterwards, so a page file written
     * by one test never reaches another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The editor commands that reached the engine (it logs those it does not keep). */
    static List<String> commands() {
        // Collects every entry under the tag since the last ShadowLog.reset, in order, so
        // duplicates and commands logged earlier in the same test are all included.
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WebViewCore")) {
            // lookingAt anchors the match at the start of the message but not at its end, so
            // "command Bold ..." yields Bold; the space after the name is required, so a name that
            // ends the message is not counted.
            Matcher m = Pattern.compile("command (\\w+) ").matcher(item.msg);
            if (m.lookingAt()) {
                out.add(m.group(1));
            }
        }
        return out;
    }

    static void press(HtmlComposerView view, int code) {
        // Goes through dispatchKeyEvent, the hardware-key path, with a meta state of 0; any Shift
        // or Alt effect must come from modifier key events sent separately, as handlesHardwareKeys
        // relies on.
        view.dispatchKeyEvent(ComposerHost.key(ACTION_DOWN, code, 0));
        view.dispatchKeyEvent(ComposerHost.key(ACTION_UP, code, 0));
    }

    /**
     * The default page is an empty body, and a loaded file keeps only its body content: newlines
     * between tags are dropped, and a newline inside text reads back as a space.
     */
    @Test
    public void createsTheDefaultPageOrLoadsAFileUnlessTooLong() throws Exception {
        ComposerHost h = new ComposerHost();
        assertEquals("<body></body>", h.view.getHTML());
        assertTrue(h.view.isBodyEmpty());

        // Each HtmlComposerView below is built from this same file, rewritten in place, on the
        // host's activity.
        File file = tmp.newFile("page.html");
        Files.write(file.toPath(), "<html><body>\n<p>one</p>\n</body></html>".getBytes());
        assertEquals("<body><p>one</p></body>", new HtmlComposerView(h.activity, file.getPath()).getHTML());
        Files.write(file.toPath(), "<p>one\ntwo</p>".getBytes());
        // A bare fragment with no html or body wrapper still loads, and the newline in "one\ntwo"
        // becomes the single space in "one two".
        assertEquals("one two", new HtmlComposerView(h.activity, file.getPath()).getText());

        // A file of 100001 characters is refused: the new view falls back to the empty default
        // body and shows the REFUSED toast.
        char[] tooLong = new char[100001];
        Arrays.fill(tooLong, 'x');
        Files.write(file.toPath(), new String(tooLong).getBytes());
        assertEquals("<body></body>", new HtmlComposerView(h.activity, file.getPath()).getHTML());
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void readsHtmlMailContentAndText() {
        HtmlComposerView view = new ComposerHost().view;
        view.setText("one<br>two");
        // getBodyHTML keeps the contentEditable attribute on the body, while getHTML strips it.
        assertEquals("<body contentEditable=true>one<br>two</body>", view.getBodyHTML());
        assertEquals("<body>one<br>two</body>", view.getHTML());
        // htmlLength is the length of the getHTML string "<body>one<br>two</body>": 6 + 3 + 4 + 3
        // + 7 = 23.
        assertEquals(23, view.htmlLength());
        // Both mail forms wrap the body in a full document ending in </head>...</html>;
        // getMailHTML keeps contentEditable and getMailContent drops it, mirroring getBodyHTML and
        // getHTML.
        assertTrue(view.getMailHTML().HTMLFragment().endsWith("</head><body contentEditable=true>one<br>two</body></html>"));
        assertTrue(view.getMailContent().HTMLFragment().endsWith("</head><body>one<br>two</body></html>"));
        // Both text readers turn <br> into a newline, and length() counts that text: "one\ntwo" is
        // 7 characters.
        assertEquals("one\ntwo", view.getPlainText());
        assertEquals("one\ntwo", view.getText());
        assertEquals(7, view.length());
        assertFalse(view.isBodyEmpty());

        // A body holding a single line break reads as empty text.
        view.setText("<br>");
        // Only getPlainText still reports the lone break, as "\n"; getText and length treat it as
        // empty.
        assertEquals("\n", view.getPlainText());
        assertEquals("", view.getText());
        assertEquals(0, view.length());
    }

    @Test
    public void typesThroughTheInputConnection() {
        HtmlComposerView view = new ComposerHost().view;
        EditorInfo info = new EditorInfo();
        InputConnection ic = view.onCreateInputConnection(info);
        // The input type offered to keyboards: multi-line plain text with sentence capitals and
        // autocorrect.
        assertEquals(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE
                | EditorInfo.TYPE_TEXT_FLAG_CAP_SENTENCES | EditorInfo.TYPE_TEXT_FLAG_AUTO_CORRECT, info.inputType);

        // A second composing text replaces the first rather than adding to it, so only "word"
        // remains once composing is finished.
        ic.setComposingText("wo", 1);
        ic.setComposingText("word", 1);
        ic.finishComposingText();
        ic.commitText(" up", 1);
        // After " up" is committed the text is "word up", so the two characters before the cursor
        // are "up".
        assertEquals("up", ic.getTextBeforeCursor(2, 0).toString());
        // Deleting three characters before the cursor removes " up", leaving "word".
        ic.deleteSurroundingText(3, 0);
        ic.performEditorAction(EditorInfo.IME_ACTION_UNSPECIFIED); // Enter
        // Trace to the final text: "word" plus Enter gives "word\n", "x" gives "word\nx", DEL
        // removes the x, and TAB adds four spaces, giving "word\n    ".
        ic.commitText("x", 1);
        ic.sendKeyEvent(ComposerHost.key(ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0));
        ic.sendKeyEvent(ComposerHost.key(ACTION_UP, KeyEvent.KEYCODE_DEL, 0));
        ic.sendKeyEvent(ComposerHost.key(ACTION_DOWN, KeyEvent.KEYCODE_TAB, 0));
        ic.sendKeyEvent(ComposerHost.key(ACTION_UP, KeyEvent.KEYCODE_TAB, 0));
        ComposerHost.idle();
        assertEquals("word\n    ", view.getText());

        // Both the connection and the view get the 0..4 selection; getSelectedText then returns
        // "word", and the extracted text reports a selectionEnd of 4.
        ic.setSelection(0, 4);
        view.setEditableSelection(0, 4);
        assertEquals("word", ic.getSelectedText(0).toString());
        // The extracted text is the whole document, including the newline and the four spaces from
        // TAB.
        ExtractedText extracted = ic.getExtractedText(new ExtractedTextRequest(), 0);
        assertEquals("word\n    ", extracted.text.toString());
        assertEquals(4, extracted.selectionEnd);
    }

    @Test
    public void handlesHardwareKeys() {
        HtmlComposerView view = new ComposerHost().view;
        view.onCreateInputConnection(new EditorInfo()).commitText("abcd", 1);
        press(view, KeyEvent.KEYCODE_ENTER);
        assertEquals("abcd\n", view.getText());
        press(view, KeyEvent.KEYCODE_DPAD_LEFT); // the engine moves its caret; the stand-in keeps it
        assertEquals(5, view.getSelectionStart());
        // The deletes work from offset 5: the two DEL presses remove the newline and the "d", and
        // Enter puts a newline back, giving "abc\n".
        press(view, KeyEvent.KEYCODE_DEL);
        press(view, KeyEvent.KEYCODE_DEL);
        press(view, KeyEvent.KEYCODE_ENTER);
        assertEquals("abc\n", view.getText());

        // With the caret at 0, FORWARD_DEL removes "a" and NUMPAD_DOT removes "b", leaving "c\n".
        view.setEditableSelection(0, 0);
        press(view, KeyEvent.KEYCODE_FORWARD_DEL);
        press(view, KeyEvent.KEYCODE_NUMPAD_DOT); // forward delete while Num Lock is off
        assertEquals("c\n", view.getText());

        // The reset limits commands() to the three navigation commands issued below.
        ShadowLog.reset();
        // Shift is held by its own down event with META_SHIFT_ON, while the arrow presses carry no
        // meta state. Right therefore maps to MoveRightAndModifySelection until Shift's up event,
        // and to plain MoveRight after it.
        view.dispatchKeyEvent(ComposerHost.key(ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT, KeyEvent.META_SHIFT_ON));
        press(view, KeyEvent.KEYCODE_DPAD_RIGHT);
        view.dispatchKeyEvent(ComposerHost.key(ACTION_UP, KeyEvent.KEYCODE_SHIFT_LEFT, 0));
        press(view, KeyEvent.KEYCODE_DPAD_RIGHT);
        view.dispatchKeyEvent(ComposerHost.key(ACTION_DOWN, KeyEvent.KEYCODE_ALT_LEFT, KeyEvent.META_ALT_ON));
        press(view, KeyEvent.KEYCODE_DPAD_LEFT); // Alt+Left is Home
        view.dispatchKeyEvent(ComposerHost.key(ACTION_UP, KeyEvent.KEYCODE_ALT_LEFT, 0));
        view.getText();
        assertEquals(Arrays.asList("MoveRightAndModifySelection", "MoveRight", "MoveToBeginningOfLine"), commands());
    }

    @Test
    public void formatsUnlessComposingAndDrivesTheToolbar() {
        HtmlComposerView view = new ComposerHost().view;
        InputConnection ic = view.onCreateInputConnection(new EditorInfo());
        // A one-element array lets the lambda store the latest toolbar state where the test can
        // read it; -1 means no state has arrived yet.
        int[] toolbar = {-1};
        view.setOnRichTextFormatChangedListener(state -> toolbar[0] = state);
        ic.commitText("ab", 1);
        // Drops the commands logged while "ab" was typed, so commands() later lists only the
        // formatting calls.
        ShadowLog.reset();
        ic.setComposingText("c", 1);
        assertEquals(HtmlComposerView.RichTextFormatChangedListener.RICH_TOOL_BAR_DISABLE, toolbar[0]);
        view.toggleBold(); // refused while composing
        // The Bold refused while composing leaves no log entry, so the expected list holds just
        // the one Bold from the call after finishComposingText.
        ic.finishComposingText();
        assertEquals(HtmlComposerView.RichTextFormatChangedListener.RICH_TOOL_BAR_ENABLE, toolbar[0]);

        view.toggleBold();
        view.toggleItalic();
        view.toggleUnderline();
        view.insertOrderedList();
        view.insertUnorderedList();
        view.executeIndent();
        view.executeOutdent();
        view.changeFontNameForSelection("serif");
        view.changeFontSizeForSelection("5");
        view.changeFontColorForSelection("red");
        view.changeFontBackColorForSelection("blue");
        // None of the formatting calls changes the text: "ab" plus the composed "c" reads "abc".
        assertEquals("abc", view.getText());
        assertEquals(Arrays.asList("Bold", "Italic", "Underline", "InsertOrderedList", "InsertUnorderedList",
                "Indent", "Outdent", "FontName", "FontSize", "ForeColor", "BackColor"), commands());
        // The state stays RICHLY_EDITING_STATE_NONE after all these calls, so the test does not
        // depend on toggled formatting being reported back.
        assertEquals(HtmlComposerView.RICHLY_EDITING_STATE_NONE, view.getStateInRichlyEditableText());

        view.setDefaultFontSize(20); // density 1: the size as given
        assertEquals(20, view.getCursorRect(true).height());
    }

    @Test
    public void copiesCutsAndPastesPastesFromThePickerAndRefusesAPasteTooLong() {
        HtmlComposerView view = new ComposerHost().view;
        // The view's own WebClipboard is the one the context-menu copy, cut and paste items read
        // and write.
        WebClipboard clipboard = view.getWebClipboard();
        view.onCreateInputConnection(new EditorInfo()).commitText("Heron pond", 1);
        view.setEditableSelection(0, 5);
        // Copy returns true, keeps the 0..5 selection and puts the selected "Heron" on the
        // clipboard.
        assertTrue(view.onContextMenuItem(HtmlComposerView.ID_COPY));
        assertEquals(0, view.getSelectionStart());
        assertEquals(5, view.getSelectionEnd());
        assertEquals("Heron", clipboard.getHTML());
        // Offset 10 is the end of "Heron pond", so the paste appends there: "Heron pondHeron".
        view.setEditableSelection(10, 10);
        assertTrue(view.onContextMenuItem(HtmlComposerView.ID_PASTE));
        assertEquals("Heron pondHeron", view.getText());
        view.setEditableSelection(0, 6);
        // Cutting 0..6 removes "Heron " including the space, and that exact string is what the
        // clipboard then holds.
        assertTrue(view.onContextMenuItem(HtmlComposerView.ID_CUT));
        assertEquals("pondHeron", view.getText());
        assertEquals("Heron ", clipboard.getHTML());

        // The picker offers the newest clip of any kind: this text, not the HTML cut before it.
        clipboard.setDataToClipboard("TEXT", "<x>");
        // The picker pastes "<x>" as characters, so the markup escapes it as &lt;x&gt;, at offset
        // 0 where the cut left the caret.
        assertTrue(view.onContextMenuItem(HtmlComposerView.ID_PASTE_CLIPBOARD));
        ComposerHost.idle();
        assertEquals("<body>&lt;x&gt;pondHeron</body>", view.getHTML());

        // The limit is set relative to the current length. The pasted text "<x>" becomes
        // &lt;x&gt;, 4 + 1 + 4 = 9 characters of markup, so 8 above the current length refuses it
        // and 9 above admits it.
        view.setMaxHtmlLength(view.htmlLength() + 8);
        assertTrue(view.onContextMenuItem(HtmlComposerView.ID_PASTE));
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        view.setMaxHtmlLength(view.htmlLength() + 9);
        view.onContextMenuItem(HtmlComposerView.ID_PASTE);
        assertEquals("<x><x>pondHeron", view.getText());
        // The single toast in this test is the refusal; the admitted pastes raised none.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void lengthLimitRefusesTypingAndInsertionWithAToast() {
        HtmlComposerView view = new ComposerHost().view;
        InputConnection ic = view.onCreateInputConnection(new EditorInfo());
        ic.commitText("ab", 1);
        // The limit leaves room for just one more character of markup beyond "ab".
        view.setMaxHtmlLength(view.htmlLength() + 1);
        ic.commitText("<", 1); // one character, four of markup: past the limit
        // The "<" above was still accepted even though its markup goes past the limit, as the
        // final "ab<" shows. From then on, commit and composing calls return false and change
        // nothing.
        assertFalse(ic.commitText("y", 1));
        assertFalse(ic.setComposingText("c", 1));
        view.append("<i>more</i>");
        assertEquals("ab<", view.getText());
        // Three toasts, one each for the refused commit, the refused composing text and the
        // refused append.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void getHtmlStripsTheFirstContentEditableOfEachValue() {
        HtmlComposerView view = new ComposerHost().view;
        // The body's own contentEditable=true is the first one with value true, so the second
        // paragraph's true is kept. The first paragraph's FALSE is the first of its value, and it
        // is removed despite the uppercase, the spaces around "=" and the quotes.
        view.setText("<p CONTENTEDITABLE = \"FALSE\">a</p><p contenteditable=true>b</p>");
        assertEquals("<body><p>a</p><p contenteditable=true>b</p></body>", view.getHTML());
    }
}
