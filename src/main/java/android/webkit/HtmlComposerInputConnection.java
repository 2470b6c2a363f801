/*
 * Connects an input method to an HTML editing view. Commit, compose, delete, key and editor-action
 * calls are forwarded to the target view, while this object keeps its own cursor
 * (curSelStart/curSelEnd) and composing range (composingStart/composingEnd) and reports them back
 * through InputMethodManager.updateSelection. Both commits and composing updates run through
 * replaceTextToHtml. It may mirror a bracket typed into right-to-left text, turns inline styles
 * into span records sent with the text, recomputes the cursor and composing range from the offsets
 * the view returns, and then announces the change to accessibility services. Batch edits hold back
 * the selection report until the outermost endBatchEdit, and announcements are built from the
 * shared strings TTStext and TTSbeforeText.
 */
package android.webkit;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputContentInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.android.internal.R;
import com.sec.android.app.CscFeature;
import com.sec.android.webview.WebView;

import java.text.Bidi;
import java.util.Random;
import java.util.Vector;

public class HtmlComposerInputConnection implements InputConnection {
    /**
     * Only gates the verbose logs that print text content; the other log calls run whatever its
     * value.
     */
    public boolean DEBUG = false;

    static final String LOGTAG = "HtmlComposerInputConnection";

    HtmlComposerView mTargetView;

    /**
     * Depth of nested beginBatchEdit calls; while it is above zero, updateInputMethodSelection and
     * getExtractedText skip their report to the input method manager.
     */
    int mBatchEditNesting;

    static final Object COMPOSING = new ComposingText();

    /**
     * Span information passed to the editor together with inserted text.
     */
    class SpanDataInfo {
        /**
         * Offsets are relative to the text being inserted, not to the document; getSpanData takes
         * them from span transitions, and plain composing text uses 0 to its length.
         */
        int startOffset;

        int endOffset;

        /**
         * Set only for background-colour records; underline records leave it at 0 with
         * isHighlightColor false.
         */
        int highLightColor;

        boolean isHighlightColor;
    }

    /**
     * Reused for every insertion: replaceTextToHtml and getSpanData clear it before filling it, so
     * it only ever holds the records for the current text.
     */
    Vector<SpanDataInfo> spanData;

    /**
     * Both bounds at -1 mean there is no composing region, and the next insertion replaces the
     * current selection instead.
     */
    int composingStart = -1;

    int composingEnd = -1;

    /**
     * Cursor as tracked by this connection; it is read back from the view only in
     * updateInputMethodSelectionWithAbsolute and updateInputMethodSelectionWithRandom, and every
     * other method adjusts it arithmetically.
     */
    int curSelStart = 0;

    int curSelEnd = 0;

    /**
     * Last composing or committed text, kept so the next update can be compared with it to work
     * out what was added or removed for the announcement.
     */
    String TTStext = "";

    boolean bShadeColor = false;

    /**
     * Latest argument to setComposingText, stored even when the call is refused; its length
     * decides whether the view is put in composing state.
     */
    CharSequence currCompText = "";

    private Object mDefaultComposingSpans[];

    public static int TTSbefore = 0;

    private int TTSstart = 0;

    private BackgroundColorSpan[] mBGColorSpans;

    private ForegroundColorSpan[] mColorSpans;

    /**
     * Text reported as removed in the next accessibility text-change event.
     */
    public String TTSbeforeText = "";

    private int mBackGroundColorSpan[] = new int[2];

    private int mCursorPosition = -1;

    final int MAX_SPANS = 255;

    /**
     * Follows left-Alt down and up events in sendKeyEvent; setSelection uses it to send the view's
     * cursor to the beginning when (0, 0) is requested.
     */
    private boolean mALTKeyIsPressed = false;

    /**
     * Set on every begin and cleared on every end regardless of nesting, so it does not show the
     * nesting depth; the shown code only logs it.
     */
    private boolean bBeginBatchEdit = false;

    private static final int BACKGROUND_COLOR_BLUE = -983041;
    private static final int BACKGROUND_COLOR_GREEN = -10039894;
    private static final int BACKGROUND_COLOR_PURPLE = -7829249;
    private static final int BACKGROUND_COLOR_SKYBLUE = -6310195;

    /**
     * The batch-edit depth starts at zero and the span list empty; the field initialisers leave
     * the cursor at 0 and the composing range at -1.
     */
    public HtmlComposerInputConnection(HtmlComposerView targetView) {
        mTargetView = targetView;
        mBatchEditNesting = 0;
        spanData = new Vector<SpanDataInfo>();
    }

    /*
     * (non-Javadoc)
     * @see android.view.inputmethod.InputConnection#commitCorrection(android.view.inputmethod.
     * CorrectionInfo)
     */
    @Override
    public boolean commitCorrection(CorrectionInfo correctionInfo) {
        Log.d(LOGTAG, "HtmlComposerInputConnection commitCorrection return TRUE");
        // Reports success without touching the text or the tracked selection.
        return true;
    }

    /**
     * @hide
     * Clears the target view and drops the composing region.
     */
    public void setTargetNull() {
        Log.d(LOGTAG, "HtmlComposerInputConnection setTargetNull()");
        // The view is cleared before removeComposingSpan runs, so only the stored offsets are
        // reset and the view's composing state is left as it was.
        mTargetView = null;
        removeComposingSpan();
    }

    /**
     * Resets the range to -1 so the next insertion replaces the selection, and clears the view's
     * composing highlight when a view is attached; it does not notify the input method, so callers
     * follow it with updateInputMethodSelection where needed.
     */
    public void removeComposingSpan() {
        composingStart = -1;
        composingEnd = -1;
        Log.d(LOGTAG, "removeComposingSpan called");
        if (mTargetView != null) {
            mTargetView.setComposingState(false);
            mTargetView.clearComposingSelection();
        }
    }

    public void updateInputMethodSelection() {
        // The view is told about the selection even inside a batch edit; only the notification to
        // the input method is held back.
        if (mTargetView != null) {
            mTargetView.updateIMSelectionToEditor(curSelStart, curSelEnd);
        }
        if (mBatchEditNesting > 0) {
            Log.d(LOGTAG, "return without updateInputMethodSelection as  bBeginBatchEdit is TRUE..........");
            return;
        } else {
            InputMethodManager imm = InputMethodManager.peekInstance();
            // peekInstance can return null before the manager exists, and isActive makes sure the
            // input method is attached to this view before it is told anything.
            if (imm != null && imm.isActive(mTargetView)) {
                imm.updateSelection(mTargetView,
                        curSelStart, curSelEnd,
                        composingStart, composingEnd);
                Log.d(LOGTAG, "updateInputMethodSelection curSelStart curSelEnd composingStart, composingEnd"
                        + curSelStart + " "
                        + curSelEnd + " "
                        + composingStart + " "
                        + composingEnd);
            }
            Log.d(LOGTAG, "updateInputMethodSelection exit");
        }
    }

    public void updateInputMethodSelectionWithAbsolute() {
        // Resynchronises the tracked cursor with the view's real selection; unlike most methods
        // here it does not check for a null target view.
        WebView.SelectionOffset selctionOffset = mTargetView.getSelectionOffset();
        curSelStart = selctionOffset.startOffset;
        curSelEnd = selctionOffset.endOffset;
        Log.d(LOGTAG, "updateInputMethodSelection curSelStart curSelEnd " + curSelStart + " "
                + curSelEnd);
        this.updateInputMethodSelection();
    }

    public void updateInputMethodSelectionWithRandom() {
        // Shift the reported selection by a random amount so the IME sees it change.
        Random rand = new Random();
        // nextInt(100) gives 0 to 99; for example, a view selection of 5..5 with 42 drawn is
        // reported as 47..47, and the composing range is dropped first so the report carries -1
        // for it.
        int randNum = rand.nextInt(100);
        WebView.SelectionOffset selctionOffset = mTargetView.getSelectionOffset();
        curSelStart = selctionOffset.startOffset + randNum;
        curSelEnd = selctionOffset.endOffset + randNum;
        Log.d(LOGTAG,
                "updateInputMethodSelectionWithRandom curSelStart curSelEnd " + curSelStart + " "
                        + curSelEnd);
        this.removeComposingSpan();
        this.updateInputMethodSelection();
    }

    @Override
    public boolean beginBatchEdit() {
        bBeginBatchEdit = true;
        // Always succeeds; nesting lets getExtractedText run its own begin/end pair inside a batch
        // the input method has opened.
        mBatchEditNesting++;
        Log.d(LOGTAG, "beginBatchEdit" + bBeginBatchEdit);
        return true;
    }

    @Override
    public boolean clearMetaKeyStates(int states) {
        Log.d(LOGTAG, "clearMetaKeyStates");
        return true;
    }

    @Override
    public boolean commitCompletion(CompletionInfo text) {
        Log.d(LOGTAG, "commitCompletion");
        return true;
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        boolean handled = false;

        if (DEBUG)
        Log.d(LOGTAG, "commitText " + text + " " + newCursorPosition);

        if (mTargetView != null) {
            // When the document is at or over its HTML length limit, the commit is refused with a
            // toast and false is returned.
            if (mTargetView.htmlLength() >= mTargetView.mMaxHtmlLength) {
                Toast.makeText(mTargetView.getContext(),
                        mTargetView.getContext().getString(R.string.operation_not_allowed) + " : "
                                + mTargetView.getContext().getString(R.string.exceeded_maxlength),
                        Toast.LENGTH_SHORT).show();
            } else {
                // Composing state ends before insertion because replaceTextToHtml with
                // composing=false also resets the composing range, so the text becomes final.
                mTargetView.setComposingState(false);
                if (true == mTargetView.getShowSingleCursorHandlerState()) {
                    mTargetView.hideSingleCursorHandler();
                }
                replaceTextToHtml(text, newCursorPosition, false);
                mTargetView.DoClearImageSelection();
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public boolean deleteSurroundingText(int left, int rgh) {
        boolean handled = false;

        Log.d(LOGTAG, "deleteSurroundingText left " + left + " rgh " + rgh);

        if (mTargetView != null) {
            String deletedText = "";
            // The doomed text is read before the view deletes it, for the announcement: with left
            // below 1 only text after the cursor is read, with rgh below 1 only text before it.
            if (left < 1) {
                deletedText = this.getTextAfterCursor(rgh, 0).toString();
            } else if (rgh < 1) {
                deletedText = this.getTextBeforeCursor(left, 0).toString();
            } else {
                deletedText = (this.getTextBeforeCursor(left, 0)).toString()
                        + (this.getTextAfterCursor(rgh, 0)).toString();
            }
            mTargetView.deleteSurroundingText(left, rgh);
            // The cursor moves back by left and collapses, for example from 10 with left 3 to 7,
            // clamped at 0.
            curSelStart = curSelStart - left;
            if (curSelStart < 0) {
                curSelStart = 0;
            }
            curSelEnd = curSelStart;
            updateInputMethodSelection();
            // Announced only when the text is non-empty, is not a newline followed by one or more
            // X characters and one or more newlines, and no announcement text is already pending.
            if (!deletedText.isEmpty() && !deletedText.matches("\nX+\n+") && getTTSbeforeText().isEmpty() && (this.getTTStext()).isEmpty()) {
                setTTSbeforeText(deletedText);
                textToSpeech(0, deletedText.length());
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean endBatchEdit() {
        bBeginBatchEdit = false;
        Log.d(LOGTAG, "endBatchEdit" + bBeginBatchEdit);
        // updateInputMethodSelection reports to the input method only once the depth is back to
        // zero, so only the outermost end sends the selection.
        mBatchEditNesting--;
        updateInputMethodSelection();
        return true;
    }

    @Override
    public boolean finishComposingText() {
        Log.d(LOGTAG, "finishComposingText  composingStart   composingEnd  " + composingStart
                + "   " + composingEnd);
        // Drops the composing region without changing any text, then reports so the input method
        // sees the composing bounds as -1.
        removeComposingSpan();
        updateInputMethodSelection();
        return true;
    }

    @Override
    public int getCursorCapsMode(int reqModes) {
        Log.d(LOGTAG, "getCursorCapsMode");
        // Asks for curSelStart characters, which is everything from the document start on the
        // tracked cursor, and TextUtils evaluates the caps mode at the end of that text.
        String textBeforCursor = getTextBeforeCursor(curSelStart, 0).toString();
        return TextUtils.getCapsMode(textBeforCursor, textBeforCursor.length(), reqModes);
    }

    @Override
    public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
        Log.d(LOGTAG, "getExtractedText request.hintMaxChars " + request.hintMaxChars
                + "request.hintMaxLines " + request.hintMaxLines);
        ExtractedText outText = null;

        if (mTargetView == null) {
            return outText;
        }

        // The batch keeps the updateInputMethodSelection call made inside each text getter from
        // reporting to the input method in the middle of the build.
        this.beginBatchEdit();

        outText = new ExtractedText();
        // The text is everything before the cursor, then the selection, then up to 15 characters
        // after it, so startOffset 0 lets curSelStart index straight into it.
        String textBeforCursor = getTextBeforeCursor(curSelStart, 0).toString();
        String textAfetrCursor = getTextAfterCursor(15, 0).toString();
        outText.text = textBeforCursor + getSelectedText(0).toString() + textAfetrCursor;
        if (outText.text != null || outText.text == "") {
            outText.flags = 0;
            outText.startOffset = 0;
            outText.selectionStart = curSelStart;
            outText.selectionEnd = curSelEnd;
            // Partial offsets of -1 mark this as a full text rather than a changed range.
            outText.partialEndOffset = -1;
            outText.partialStartOffset = -1;
            Log.d(LOGTAG, "getExtractedText outText.selectionStart " + outText.selectionStart
                    + " outText.selectionEnd " + outText.selectionEnd
                    + "outText.startOffset " + outText.startOffset);
        }
        this.endBatchEdit();
        // When the caller is itself inside a batch edit, the text is returned without being pushed
        // to the input method.
        if (mBatchEditNesting > 0) {
            Log.d(LOGTAG, "getExtractedText return without update");
            return outText;
        }

        InputMethodManager imm = InputMethodManager.peekInstance();
        if (imm != null && imm.isActive(mTargetView)) {
            imm.updateExtractedText(mTargetView, 0, outText);
        }
        return outText;
    }

    @Override
    public CharSequence getSelectedText(int flags) {
        Log.d(LOGTAG, "getSelectedText");
        String textSelected = "";
        if (mTargetView == null) {
            return textSelected;
        }
        textSelected = mTargetView.getSelectionSec();
        // A null selection from the view becomes an empty string, so callers can always call
        // toString on the result.
        if (textSelected == null) {
            textSelected = "";
        }
        return textSelected;
    }

    @Override
    public CharSequence getTextAfterCursor(int n, int flags) {
        String retText = "";
        if (mTargetView == null) {
            return retText;
        }

        retText = mTargetView.getTextAroundCursor(n, WebView.CursorDirection.FORWARD);
        if (retText != null) {
            char[] arr = retText.toCharArray();
            // Every Unicode space character, such as a no-break space, is replaced by a plain
            // space before the text goes to the input method.
            for (int itr = 0; itr < retText.length(); itr++) {
                if (Character.isSpaceChar(arr[itr])) {
                    arr[itr] = ' ';
                }
            }
            retText = new String(arr);
        }
        if(DEBUG)
        Log.d(LOGTAG, "getTextAfterCursor " + " + retText +  n " + n + " flags " + flags);
        // Each read also reports the selection, unless a batch edit is open.
        updateInputMethodSelection();
        if (retText == null) {
            retText = "";
        }
        return retText;
    }

    @Override
    public CharSequence getTextBeforeCursor(int n, int flags) {
        String retText = "";
        if (mTargetView == null) {
            return retText;
        }

        retText = mTargetView.getTextAroundCursor(n, WebView.CursorDirection.BACKWARD);

        if (retText != null) {
            char[] arr = retText.toCharArray();
            for (int itr = 0; itr < retText.length(); itr++) {
                if (Character.isSpaceChar(arr[itr])) {
                    arr[itr] = ' ';
                }
            }
            retText = new String(arr);
        }
        if (retText == null) {
            retText = "";
        }

        // When the view returns fewer than n characters and fewer than curSelStart, the front is
        // padded to length n with a newline, spaces and a newline; for n=10, "abc" and curSelStart
        // 8, diffLen is 7, so five spaces go between two newlines; diffLen 1 gives a single
        // newline.
        if (retText.length() < n && retText.length() < curSelStart) {
            int diffLen = n - retText.length();
            int extCnt = 0;
            StringBuilder tempString = new StringBuilder("");
            tempString.append("\n");
            for (extCnt = 1; extCnt < diffLen - 1; extCnt++) {
                tempString.append(" ");
            }
            if (diffLen > 1) {
                tempString.append("\n");
            }
            retText = tempString.toString() + retText;
        }
        if(DEBUG)
        Log.d(LOGTAG, "getTextBeforeCursor " + " + retText +  n " + n + " flags " + flags);
        updateInputMethodSelection();
        if (retText == null) {
            retText = "";
        }
        return retText;
    }

    @Override
    public boolean performContextMenuAction(int id) {
        Log.d(LOGTAG, "performContextMenuAction " + id);
        boolean retVal = false;
        if (mTargetView == null) {
            return retVal;
        }

        // The view's menu handler does the work; afterwards caret editing is turned back on, the
        // handles are redrawn and a shifted selection is reported so the input method refreshes.
        retVal = mTargetView.onContextMenuItem(id);

        if (mTargetView != null) {
            mTargetView.setCaretForEdit(true);
            mTargetView.drawSelectionControl();
            updateInputMethodSelectionWithRandom();
        }
        return retVal;
    }

    @Override
    public boolean performEditorAction(int editorAction) {
        Log.d(LOGTAG, "performEditorAction " + editorAction);

        if (mTargetView == null) {
            return false;
        }

        if (editorAction == EditorInfo.IME_ACTION_NEXT) {
            // Move the navigation focus to the view below.
            View v = mTargetView.focusSearch(View.FOCUS_DOWN);
            // A view found by the focus search that then refuses focus throws
            // IllegalStateException instead of returning false.
            if (v != null) {
                if (!v.requestFocus(View.FOCUS_DOWN)) {
                    throw new IllegalStateException(
                            "focus search returned a view "
                                    +
                                    "that wasn't able to take focus!");
                }
            }
        } else if (editorAction == EditorInfo.IME_ACTION_PREVIOUS) {
            // Move the navigation focus to the view above.
            View v = mTargetView.focusSearch(View.FOCUS_UP);
            if (v != null) {
                if (!v.requestFocus(View.FOCUS_UP)) {
                    throw new IllegalStateException(
                            "focus search returned a view "
                                    +
                                    "that wasn't able to take focus!");
                }
            }
        } else if (editorAction == EditorInfo.IME_ACTION_DONE) {
            // Done only hides the soft keyboard; it inserts nothing.
            InputMethodManager imm = InputMethodManager.peekInstance();
            if (imm != null && imm.isActive(mTargetView)) {
                imm.hideSoftInputFromWindow(mTargetView.getWindowToken(), 0);
            }
        } else {
            // Any other action, including an unspecified one, becomes an Enter down/up pair;
            // sendKeyEvent inserts a newline on the down event only, and both events share the
            // down time eventTime.
            final long eventTime = SystemClock.uptimeMillis();
            sendKeyEvent(new KeyEvent(eventTime, eventTime,
                    KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_ENTER, 0, 0, 0, 0,
                    KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE
                            | KeyEvent.FLAG_EDITOR_ACTION));
            sendKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), eventTime,
                    KeyEvent.ACTION_UP,
                    KeyEvent.KEYCODE_ENTER, 0, 0, 0, 0,
                    KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE
                            | KeyEvent.FLAG_EDITOR_ACTION));
            // The tracked cursor moves one place to step over the inserted newline.
            curSelStart = curSelStart + 1;
            curSelEnd = curSelStart;
            updateInputMethodSelection();
            mTargetView.drawSelectionControl();
        }

        return true;
    }

    @Override
    public boolean performPrivateCommand(String action, Bundle data) {
        Log.d(LOGTAG, "performPrivateCommand");
        return true;
    }

    @Override
    public boolean reportFullscreenMode(boolean enabled) {
        // These input-method features are not supported and report false.
        return false;
    }

    @Override
    public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
        return false;
    }

    @Override
    public boolean requestCursorUpdates(int cursorUpdateMode) {
        return false;
    }

    @Override
    public Handler getHandler() {
        return null;
    }

    @Override
    public void closeConnection() {
    }

    @Override
    public boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
        return false;
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        Log.d(LOGTAG, "sendKeyEvent");
        boolean bEditModeON = true;
        if (mTargetView == null) {
            return false;
        }

        boolean bKeyDown = false;
        // Any action other than ACTION_UP counts as a press, so only presses edit text.
        if (event.getAction() != KeyEvent.ACTION_UP) {
            bKeyDown = true;
        }
        int keyCode = event.getKeyCode();
        if (DEBUG)
            Log.d(LOGTAG, "sendKeyEvent" + keyCode);
        // bEditModeON is always true, so Tab always inserts four spaces, and every event returns
        // true once a view exists.
        if (KeyEvent.KEYCODE_TAB == keyCode
                && bEditModeON == true) {
            if (bKeyDown == true) {
                mTargetView.execEditorCommand("InsertText", "    ");
                this.finishComposingText();
                mTargetView.drawSelectionControl(true);
            }
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (bKeyDown == true) {
                mTargetView.execEditorCommand("InsertText", "\n");
                removeComposingSpan();
                mTargetView.drawSelectionControl();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (bKeyDown == true) {
            // Plain text, the character before the cursor, the selection and the body HTML are
            // captured before deletion so the announcement can tell what was removed.
            String prevText = mTargetView.getText();
            String delStr = (String) getTextBeforeCursor(1, 0);
            String textSelected = mTargetView.getWebViewCore().getSelectedText();
            String prevHtml = mTargetView.getBodyHTML();
            if(DEBUG)
            Log.d(LOGTAG,"full text" + prevText + "selected  " + textSelected + prevText.length());
            mTargetView.hideSingleCursorHandler();
            // Committing an empty string through the view performs the deletion.
            mTargetView.commitInputMethodText("", 1);
            // A caret moves back one place; a selection leaves the cursor at its start.
            curSelStart = (curSelStart == curSelEnd) ? curSelStart - 1 : Math.min(curSelStart, curSelEnd);
            curSelStart = (curSelStart < 0) ? 0 : curSelStart;
            curSelEnd = curSelStart;
            // The composing range loses its last place, and when it becomes empty it is cleared to
            // -1.
            if ((composingStart != -1) && (composingEnd != -1)) {
                composingEnd--;
                if (composingStart == composingEnd) {
                    removeComposingSpan(); // reset it -1
                }
            }
            updateInputMethodSelection();
            mTargetView.DoClearImageSelection();

            if(DEBUG)
            Log.d(LOGTAG, "before text  here  1 " + this.TTSbeforeText);

            mTargetView.drawSelectionControl();
            String aftText = mTargetView.getText();
            String aftHtml = mTargetView.getBodyHTML();
            if(DEBUG){
            Log.d(LOGTAG, aftText+" "+aftText.length());
            Log.d(LOGTAG, aftHtml+" "+aftHtml.length());
            }
            AccessibilityManager accessibilityManager
                    = AccessibilityManager.getInstance(mTargetView.getContext());
            if (accessibilityManager.isEnabled()) {
                // The selection wins; failing that, unchanged plain text with changed HTML means a
                // non-text element was removed and the word "image" is spoken; otherwise the
                // character before the cursor is used, and a deleted newline is not spoken.
                if (textSelected!= null && !textSelected.isEmpty()) {
                    delStr = textSelected;
                } else if (prevText.equals(aftText) && !prevHtml.equals(aftHtml)) {
                    delStr = "image";
                }

                setTTStext("");
                setTTSbeforeText(delStr);

                if(DEBUG)
                Log.d(LOGTAG, "before text  here 2  " + this.TTSbeforeText + mTargetView.getText().length());
                if (delStr != null && !delStr.isEmpty() && (!delStr.equals("\n"))) {
                    textToSpeech(0, delStr.length());
                }
            }
            mTargetView.UpdateRichTextToolbar(false);
            }
        } else {
            // Shift keys force a shifted selection report, and left Alt is tracked; these keys,
            // like all others, then fall through to the view's handler.
            if (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT) {
                this.updateInputMethodSelectionWithRandom();
            } else if (keyCode == KeyEvent.KEYCODE_ALT_LEFT) {
                if (bKeyDown) {
                    mALTKeyIsPressed = true;
                } else {
                    mALTKeyIsPressed = false;
                }
            }
            // All remaining keys drop the composing region and are posted to the view's handler as
            // message 11 with the event as its object; with no handler the event is dropped.
            removeComposingSpan();
            // Other keys are handed to the view's handler for normal processing.
            Handler htmlComposerViewHandler=mTargetView.getHandler();
            if(htmlComposerViewHandler != null) {
                    htmlComposerViewHandler.sendMessage(
                                    htmlComposerViewHandler
                                            .obtainMessage(11, event));
            }
        }
        return bEditModeON;
    }

    /**
     * Empty composing text switches composing state off but still reaches replaceTextToHtml, which
     * replaces an existing region with nothing or returns early when there is none.
     */
    @Override
    public boolean setComposingText(CharSequence argComposingText, int newCursorPosition) {
        boolean handled = false;

        currCompText = argComposingText;
        if(DEBUG)
        Log.d(LOGTAG, "setComposingText " + argComposingText + " " + newCursorPosition);

        if (mTargetView != null && argComposingText != null) {
            if (mTargetView.htmlLength() >= mTargetView.mMaxHtmlLength) {
                Toast.makeText(mTargetView.getContext(),
                        mTargetView.getContext().getString(R.string.operation_not_allowed) + " : "
                                + mTargetView.getContext().getString(R.string.exceeded_maxlength),
                        Toast.LENGTH_SHORT).show();
            } else {
                if (true == mTargetView.getShowSingleCursorHandlerState()) {
                    mTargetView.hideSingleCursorHandler();
                }
                if (currCompText.length() == 0) {
                    mTargetView.setComposingState(false);
                } else {
                    mTargetView.setComposingState(true);
                }
                replaceTextToHtml(argComposingText, newCursorPosition, true);
                mTargetView.DoClearImageSelection();
                handled = true;
            }
        }
        return handled;
    }

    /**
     * @hide
     * Generates SpanData from inline stylings.
     */
    void getSpanData(Spanned text) {
        // Walks the text by span transitions so each segment [i, j) has one fixed set of styles;
        // each background or underline span over a segment adds one record, so a span across
        // several segments gives several records.
        spanData.clear();
        final int spanLen = text.length();
        for (int i = 0; i < spanLen; ) {
            int j = text.nextSpanTransition(i, spanLen,
                    CharacterStyle.class);
            CharacterStyle[] style = text.getSpans(i, j,
                    CharacterStyle.class);

            for (int y = 0; y < style.length; y++) {

                // Getting background color
                if (style[y] instanceof BackgroundColorSpan) {
                    SpanDataInfo tempSpanData = new SpanDataInfo();
                    tempSpanData.startOffset = i;
                    tempSpanData.endOffset = j;
                    // The colour is shifted by 0x01000000 before storing, so for example
                    // 0x80FF0000 is stored as 0x81FF0000.
                    tempSpanData.highLightColor = (((BackgroundColorSpan) style[y])
                            .getBackgroundColor()) + 0x01000000;
                    tempSpanData.isHighlightColor = true;
                    spanData.add(tempSpanData);
                }

                // Underline
                if (style[y] instanceof UnderlineSpan) {
                    SpanDataInfo tempSpanData = new SpanDataInfo();
                    tempSpanData.startOffset = i;
                    tempSpanData.endOffset = j;
                    tempSpanData.isHighlightColor = false;
                    spanData.add(tempSpanData);
                }
            }
            i = j;
        }
    }

    /**
     * Returns the mirrored bracket for a single bracket character, or null.
     */
    public String ConvertBracket(CharSequence Text) {
        // Only an exact single-character match is converted; any other text returns null and
        // callers keep the original.
        String sText = Text.toString();
        String sCvtText = null;
        if("{".equals(sText)) {
            sCvtText = "}";
        } else if("}".equals(sText)){
            sCvtText = "{";
        } else if("[".equals(sText)){
            sCvtText = "]";
        } else if("]".equals(sText)){
            sCvtText = "[";
        } else if("<".equals(sText)){
            sCvtText = ">";
        } else if(">".equals(sText)){
            sCvtText = "<";
        } else if("(".equals(sText)){
            sCvtText = ")";
        } else if(")".equals(sText)){
            sCvtText = "(";
        } else if(String.valueOf('»').equals(sText)){
            sCvtText = String.valueOf('«');
        } else if(String.valueOf('«').equals(sText)){
            sCvtText = String.valueOf('»');
        }
        return sCvtText;
    }

    /**
     * contains is a substring test, so multi-character text such as "()" also passes, but
     * ConvertBracket then returns null and the text is inserted unchanged.
     */
    private static final String rtlFlipsChars = "{}[]<>()»«";


    /**
     * Shared insertion path for commits (composing=false) and composing updates (composing=true):
     * it may mirror a bracket, replaces the composing region or else the selection, then
     * recomputes the tracked cursor and composing range and announces the change.
     */
    private void replaceTextToHtml(CharSequence text,
            int newCursorPosition, boolean composing) {

        Log.d(LOGTAG, "replaceTextToHtml called here" + newCursorPosition);
        if(DEBUG)
        Log.d(LOGTAG, "settings " + composing + " text coming   " + text.toString());
        String addStr = "";

        if (mTargetView == null) {
            return;
        }

        // Equal bounds, either both -1 or an empty region, mean no composition is in progress, so
        // the stored announcement text is reset and the next comparison starts fresh.
        if(composingEnd == composingStart){
            this.setTTStext("");
        }

        // Mirror brackets typed into right-to-left text.
        if (CscFeature.getInstance().getEnableStatus("CscFeature_Web_AlignmentForHebrew")) {
         try  {
            if(text == null || !rtlFlipsChars.contains(text)) { // Not a fix character
            } else {
            // Looks back up to 1000 and forward up to 100 characters, and then crops the backward
            // text to the current line.
            String backContent = mTargetView.getTextAroundCursor(1000, WebView.CursorDirection.BACKWARD);
            String fwdContent = mTargetView.getTextAroundCursor(100, WebView.CursorDirection.FORWARD);

            if(backContent == null && fwdContent == null) {
                // Nothing around the cursor to analyse.
            } else {
                if(backContent == null) {
                    backContent = "";
                } else {
                    // Cropping the backContent to get PreviousLine BIDI.
                    int newLine = backContent.lastIndexOf('\n');
                    if(newLine != -1) {
                        backContent = backContent.substring(newLine + 1);
                    }
                }

                String backNFwdContent = backContent; // String to Analyse BIDI

                if(fwdContent != null) {
                    backNFwdContent = backContent + fwdContent;
                }

                // Base direction of the cursor's line; DIRECTION_DEFAULT_LEFT_TO_RIGHT falls back
                // to left-to-right when there is no strongly directional character.
                Bidi backBIDI = new Bidi(backNFwdContent,Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);

                boolean flipRTL = false;
                if(backBIDI.baseIsLeftToRight() == false) {
                    flipRTL = true;
                }

                if(fwdContent != null) {
                    // Reversing the text before the cursor makes the Bidi base direction follow
                    // the strong character nearest the cursor, and the forward text defaults to
                    // the line's own direction.
                    String reverseCont = new StringBuffer(backContent).reverse().toString();
                    Bidi curBIDI = new Bidi(reverseCont, Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);
                    Bidi fwdBIDI = null;
                    if(backBIDI.baseIsLeftToRight() == true) {
                        fwdBIDI = new Bidi(fwdContent,Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);
                    } else {
                        fwdBIDI = new Bidi(fwdContent,Bidi.DIRECTION_DEFAULT_RIGHT_TO_LEFT);
                    }

                    // Based on the Complete text(backNFwdContent) and next character(fwdContent) Base BIDI
                    if((backBIDI.baseIsLeftToRight() == true) && (curBIDI.baseIsLeftToRight() == false) &&
                            (fwdBIDI.baseIsLeftToRight() == false)) {
                        flipRTL = true;
                    } else
                    if((backBIDI.baseIsLeftToRight() == true) && (curBIDI.baseIsLeftToRight() == false) &&
                            (fwdBIDI.baseIsLeftToRight() == true)) {
                        flipRTL = false;
                    } else
                    if((backBIDI.baseIsLeftToRight() == false) && (curBIDI.baseIsLeftToRight() == true) &&
                            (fwdBIDI.baseIsLeftToRight() == true)) {
                        flipRTL = false;
                    } else
                    if((backBIDI.baseIsLeftToRight() == false) && (curBIDI.baseIsLeftToRight() == true) &&
                            (fwdBIDI.baseIsLeftToRight() == false)) {
                        flipRTL = true;
                    }
                }

                if(flipRTL == true) {
                    // Flip the character.
                    Log.e(LOGTAG,"TAGBIDI  RTL Flipping for {}()<>");
                    String sText = ConvertBracket(text);
                    if(sText != null) {
                        text = sText;
                    }
                }
            }
            }
        }
        catch(Exception exp){
            // Any failure in the analysis is logged and the unflipped text is inserted.
            Log.e(LOGTAG,"TAGBIDI ERROR IN HTMLComposerIC, Msg= "+exp.getMessage());
            exp.printStackTrace();
        }
        }

        // The composing region is replaced when there is one, otherwise the current selection;
        // empty text with no region returns without inserting or announcing.
        int replaceStart = composingStart;
        int replaceEnd = composingEnd;

        if ((replaceStart == -1) && (replaceEnd == -1)) {
            if (text.length() == 0) {
                return;
            }
            replaceStart = curSelStart;
            replaceEnd = curSelEnd;
        }
        spanData.clear();

        if (text != null) {
            if (text instanceof Spanned) {
                Spanned sp = (Spanned) text;
                Html.toHtml(sp);
                getSpanData(sp);
                addStr = text.toString();

            } else {
                addStr = text.toString();
                SpanDataInfo tempSpanData = null;
                // Plain composing text gets one underline-style record over its whole length, the
                // same kind of record an UnderlineSpan produces.
                if (composing) {
                    tempSpanData = new SpanDataInfo();
                    tempSpanData.startOffset = 0;
                    tempSpanData.endOffset = text.length();
                    tempSpanData.isHighlightColor = false;
                    spanData.add(tempSpanData);
                }
                addStr = (String) text;
            }
            WebView.SelectionOffset m_selectionOffset =
                    mTargetView.insertTextContent(text.toString(), newCursorPosition, composing, spanData);
            Log.d(LOGTAG, "Selection offset value start "
                    + m_selectionOffset.startOffset + ",End:"
                    + m_selectionOffset.endOffset);
            if (composing) {
                // The view returns offsets relative to the replaced range, so for example
                // replaceStart 10 with offsets 0..3 gives a composing range of 10..13.
                composingStart = replaceStart + m_selectionOffset.startOffset;
                composingEnd = replaceStart + m_selectionOffset.endOffset;
            } else {
                composingStart = -1;
                composingEnd = -1;
            }
            // After this step replaceStart points past the text: a positive newCursorPosition puts
            // the cursor newCursorPosition-1 after the end, and zero or less puts it that far from
            // the start; with start 10 and "abc", 1 gives 13, 0 gives 10 and -2 gives 8, clamped
            // at 0.
            replaceStart += text.length();
            if (newCursorPosition > 0) {
                curSelStart = replaceStart - 1 + newCursorPosition;
            } else {
                curSelStart = replaceStart - text.length() + newCursorPosition;
            }
            if (curSelStart < 0) {
                curSelStart = 0;
            }

            curSelEnd = curSelStart;
            updateInputMethodSelection();
            mTargetView.drawSelectionControl();
            // When newCursorPosition is 0 and the view returns -1 for both offsets, the view's
            // cursor is moved right once.
            if (newCursorPosition == 0 && m_selectionOffset.startOffset == -1
                    && m_selectionOffset.endOffset == -1) {
                mTargetView.MoveCursorRight();
            }
        }

        if (addStr != null) {
            if(DEBUG)
                Log.d("Predictive addstr", addStr);
            int len = 0;
            // Voice Over related
            if (composing) {
                String prevTTStext = this.getTTStext();
                Log.d("Predictive ", "compse " + composingStart + " " + composingEnd);
                if(DEBUG)
                Log.d("Predictive active ", "getTTStext " + this.getTTStext() + " " + getTTSbeforeText() + " " + getTTSbeforeText().length());

                // Composing changes are compared with the last composing text: one character added
                // as a suffix speaks just that character, for example "hel" to "help" speaks "p";
                // one removed from the end reports it as removed; anything else reports a full
                // replacement.
                final int diff = addStr.length() - prevTTStext.length();
                if (diff == 1 && addStr.startsWith(prevTTStext)) {
                    this.setTTStext(String.valueOf(addStr.charAt(addStr.length() - 1)));
                    this.setTTSbeforeText("");
                    textToSpeech(1, 0);
                } else if (diff == -1 && prevTTStext.startsWith(addStr)) {
                    this.setTTStext("");
                    this.setTTSbeforeText(String.valueOf(prevTTStext.charAt(prevTTStext.length() - 1)));
                    textToSpeech(0, 1);
                } else {
                    this.setTTStext(addStr);
                    this.setTTSbeforeText(prevTTStext);
                    textToSpeech(addStr.length(), prevTTStext.length());
                }

                // A lone space is not kept as the comparison base, so the next composing text is
                // announced in full.
                if(addStr.equals(" ")){
                    this.setTTStext("");
                }else{
                this.setTTStext(addStr);
                }

            } else {
                Log.d("Predictive ", " " + this.getTTStext() + " " + this.getTTSbeforeText());
                // A commit one character shorter than the last composing text reports the whole
                // previous text as removed, for example "hello" to "hell" gives remove 5 and add
                // 4; otherwise nothing is counted as removed.
                len = addStr.length() - this.getTTStext().length();
                if (len == -1) {
                    this.setTTSbeforeText(this.getTTStext()); // set the
                                                              // difference
                                                              // as before text
                                                              // and send to
                                                              // event
                    len = getTTSbeforeText().length();
                } else {
                    len = 0;
                }
                this.setTTStext(addStr);
                textToSpeech(addStr.length(), len);
            }
        }
    }

    public String getTTStext() {
        return TTStext;
    }

    public void setTTStext(String tTStext) {
        TTStext = tTStext;
    }

    public void setTTSstart(final int curSelStart) {
        TTSstart = curSelStart;
    }

    /**
     * Sends one text-changed event from index 0 with the given counts, and does nothing when
     * accessibility is off.
     */
    public void textToSpeech(int add, int remove) {

        AccessibilityManager accessibilityManager = AccessibilityManager
                .getInstance(mTargetView.getContext());
        if (accessibilityManager.isEnabled()) {
            final AccessibilityEvent event = AccessibilityEvent
                    .obtain(AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED);

            Log.d(LOGTAG, "textToSpeech"
                    + " start text= " + getTTStext()
                    + " before text=" + getTTSbeforeText()
                    + " add " + add + "remove " + remove);

            event.setFromIndex(0);
            event.setAddedCount(add);
            event.setRemovedCount(remove);

            // The before text is attached whenever it is set, but cleared only when nothing was
            // added, so it survives for a later event that adds text.
            if (TTSbeforeText.length() > 0 && add == 0) {
                event.setBeforeText(TTSbeforeText);
                TTSbeforeText = "";
            } else if (TTSbeforeText.length() > 0 && add != 0) {
                event.setBeforeText(TTSbeforeText);
            }
            mTargetView.sendAccessibilityEventUnchecked(event);
        }
    }

    public String getTTSbeforeText() {
        return TTSbeforeText;
    }

    public void setTTSbeforeText(String tTSbeforeText) {
        TTSbeforeText = tTSbeforeText;
    }

    @Override
    public boolean setComposingRegion(int start, int end) {
        Log.d(LOGTAG, "setComposingRegion start" + start + " end " + end);
        if (mTargetView == null) {
            return false;
        }

        // The bounds go to the view unchecked and are stored as given; no text is changed.
        mTargetView.setComposingRegion(start, end);

        composingStart = start;
        composingEnd = end;
        updateInputMethodSelection();
        return true;
    }

    @Override
    public boolean setSelection(int start, int end) {
        Log.d(LOGTAG, "setSelection start " + start + " end " + end);
        if (mTargetView == null) {
            return false;
        }

        // Only with Alt held does (0, 0) move the view's cursor to the beginning; otherwise the
        // new selection is only stored and reported, and the view's selection is not moved here.
        if (true == mALTKeyIsPressed) {
            if (start == 0 && end == 0) {
                mTargetView.moveCursorBegining();
            }
        }
        curSelStart = start;
        curSelEnd = end;
        updateInputMethodSelection();
        return true;
    }

}
