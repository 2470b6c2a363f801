/*
 * Turns the web view into a rich-text HTML editor. It loads a contentEditable page, then turns
 * hardware keys, touches, context-menu IDs and input-method calls into editor commands and
 * numbered messages for the web view core. Queries that need an answer, such as plain text, body
 * HTML, selection offsets or undo state, block the calling thread: each builds a request object,
 * locks it, sends it to the core and waits until the core notifies it with the result filled in.
 * Insert commands pass through execEditorCommand, where isInsertionAllowed enforces the maximum
 * HTML length. Tapping an image builds an outline with four corner handles; dragging them resizes
 * the image, or moves it, on release. Formatting state is pushed to an optional toolbar listener,
 * and cut or paste operations are recorded so that TBHandler can have them announced later for
 * accessibility.
 */
package android.webkit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.sec.clipboard.ClipboardExManager;
import android.text.SpannableStringBuilder;
import android.text.method.TextKeyListener;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.internal.R;
import com.sec.android.webview.WebSettings;
import com.sec.android.webview.WebView;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Implementing the cursor-handler listener lets the base view report cursor-handle events to
 * isVisibleCursorHandler. HtmlComposerViewInit registers this instance for them.
 */
public class HtmlComposerView extends WebView implements WebView.HtmlComposerViewCursorHandlerListener  {

    /**
    @hide
    */
    static final String LOGTAG = "HtmlComposerView";

    /**
     * Receives RICH_TOOL_BAR_DISABLE or RICH_TOOL_BAR_ENABLE from UpdateRichTextToolbar. It gets
     * DISABLE whenever a clear is requested, an image is selected or input is composing, and
     * ENABLE otherwise.
     */
    public interface RichTextFormatChangedListener {
        int RICH_TOOL_BAR_DISABLE = 0;
        int RICH_TOOL_BAR_ENABLE = 1;
        void onChanged(int state);
    }

    /**
     * Consumed by insertContent. BEGINING first moves the caret to the document start, END moves
     * it to the document end, and CURSOR leaves the caret where it is.
     */
    public static enum InsertionPosition {
        INSERT_AT_BEGINING,
        INSERT_AT_CURSOR,
        INSERT_AT_END
    }

    /**
     * Read and written through the synchronized setComposingState and getComposingState. While it
     * is true the toolbar is disabled, and toggleBold, toggleUnderline and
     * changeFontColorForSelection do nothing.
     */
    private boolean isInComposingState = false;

    /**
     * Default page loaded into the composer; the editable body holds a single space.
     */
    private String defaultLoadString = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"></head><body contentEditable=true> </body></html>";

    /**
     * Copied unchanged into EditorInfo.imeOptions each time onCreateInputConnection runs, so a
     * change made through setImeOptions reaches the keyboard only on the next input connection.
     */
    int imeOptions = 33554687;

    /**
     * Copied into EditorInfo.privateImeOptions; it stays null unless setPrivateImeOptions is
     * called.
     */
    private String mPrivateOptions = null;
    /**
     * Mirrors the focused flag from onFocusChanged. onWindowFocusChanged uses it to decide whether
     * to reclaim focus and the caret, and disableEditing uses it to decide whether to hide the
     * keyboard.
     */
    private boolean isViewInFocus = false;
    /**
     * A single listener created at init. It is handed to the web clipboard again on focus gain, on
     * window focus gain and for ID_PASTE_CLIPBOARD, so pasted fragments always come back to
     * onPaste.
     */
    private SelectionUIPasteListener mPasteListener = null;

    /**
     * The width that pasted images are scaled to in onPaste, set through setWidthForCopiedImage.
     * At 0, images are inserted without width or height attributes.
     */
    private int mViewWidth = 0;
    
    /**
     * Upper bound on the HTML length. isInsertionAllowed checks the last measured length plus the
     * new text against it.
     */
    public int mMaxHtmlLength = 100000;
    /**
     * When true, isInsertionAllowed accepts every length. setMaxHtmlLength turns it back to false
     * so that the new limit applies.
     */
    private boolean ignoreMaxLength = false;

    /**
     * Set by onKeyDown and cleared by onKeyUp for either Shift key. While it is set, navigation
     * uses the AndModifySelection editor commands, which extend the selection instead of moving
     * the caret.
     */
    private boolean mShiftKeyIsPressed = false;
    /**
     * Tracked in dispatchKeyEvent for the left Alt key only. Alt with Left or Right jumps to the
     * line ends, and Alt with Up or Down jumps to the document ends.
     */
    private boolean mAltKeyIsPressed = false;    
    /**
     * When true, onCreateInputConnection puts an allowEmoji extra into the EditorInfo bundle.
     * Changes take effect on the next input connection.
     */
    private boolean mEmojiIsActive = false;
    private boolean mIsTouchedCursor = false;

    private TextKeyListener mInput = null;
     
    private int prevlen = 0;

    private SpannableStringBuilder spanComposerText = null;
    private String prevSpanComposerText = null;
    
    private boolean mKeyIsLongPressed = false;
    private boolean mSymKeyIsPressed = false;
    /**
     * The one InputConnection returned from every onCreateInputConnection call; it also caches the
     * selection range reported to the keyboard. destroy detaches it and sets the field to null.
     */
    private HtmlComposerInputConnection mHtmlComposerInputConnection;
    /**
     * Always this instance; getTargetView returns it for the input-method activity check in
     * onRecieveWebviewTouchUp.
     */
    HtmlComposerView mTargetView = null;

    public final String EMPTY_STRING = "";
    /**
     * Filled from the input connection's speech text in dispatchPopulateAccessibilityEvent just
     * before it is added to the event.
     */
    public String texttoSpeech = "";
    /**
     * Text captured before a cut or paste, or a fixed word for images. invokeTexttoSpeech speaks
     * it as the text before the change.
     */
    public String textSelected = "";
    /**
     * What a clipboard-UI paste or an image insertion announces. For HTML fragments, onPaste
     * strips the tags from it first.
     */
    public String clpBrdStrg = "";
    /**
     * The last MotionEvent action, or -1 when there is none. On focus loss and after every
     * onCreateInputConnection it returns to -1, so a connection made without a fresh tap falls
     * into the caret-reset branch.
     */
    private int mLastTouchAction = -1;
    /**
     * Message code handled by TBHandler to run invokeTexttoSpeech on the handler's thread.
     */
    public static final int INVOKE_TALKBACK = 1280;
    /**
     * Static, so it is shared by every composer instance. It holds the menu ID of the last
     * operation that still needs announcing; 0 means nothing is pending, and invokeTexttoSpeech
     * resets it to 0 after speaking.
     */
    public static int operSel = 0;
    
    /** Formatting state flags reported by getStateInRichlyEditableText() */
    public static final int RICHLY_EDITING_STATE_NONE = 0;
    /**
     * The states are bit flags that getStateInRichlyEditableText may combine. For example, a
     * selection that is fully bold and fully italic gives 0x00000001 | 0x00000004 = 0x00000005,
     * and mixed bold adds 0x00000002.
     */
    public static final int RICHLY_EDITING_STATE_BOLD = 0x00000001;
    public static final int RICHLY_EDITING_STATE_BOLD_MIXED = 0x00000002;
    public static final int RICHLY_EDITING_STATE_ITALIC = 0x00000004;
    public static final int RICHLY_EDITING_STATE_ITALIC_MIXED = 0x00000008;
    public static final int RICHLY_EDITING_STATE_UNDERLINE = 0x00000010;
    public static final int RICHLY_EDITING_STATE_UNDERLINE_MIXED = 0x00000020;
    public static final int RICHLY_EDITING_STATE_ORDEREDLIST = 0x00000040;
    public static final int RICHLY_EDITING_STATE_ORDEREDLIST_MIXED = 0x00000080;
    public static final int RICHLY_EDITING_STATE_UNORDEREDLIST = 0x00000100;
    public static final int RICHLY_EDITING_STATE_UNORDEREDLIST_MIXED = 0x00000200;
    
    // Select All and Copy menu IDs
    public static final int ID_SELECT_ALL = android.R.id.selectAll; 
    public static final int ID_COPY = android.R.id.copy;
    
    public static final int ID_SWITCH_INPUT_METHOD = android.R.id.switchInputMethod;

    // Cut Menu ID
    public static final int ID_CUT = android.R.id.cut;
    
    // Paste Menu ID    
    public static final int ID_PASTE = android.R.id.paste;
    
    public static final int ID_UNDO = android.R.id.undo;
    public static final int ID_REDO = android.R.id.redo;
    
    /**
     * These IDs are handled in onContextMenuItem next to the framework IDs, so the cases of that
     * switch must stay distinct from one another.
     */
    public static final int ID_CUT_ALL = 16909320;
    public static final int ID_COPY_ALL = 16909321;
    
    public static final int ID_PASTE_CLIPBOARD  = 16909322;


    public static final int ID_START_SELECTION = android.R.id.startSelectingText;

    /**
     * Created in HtmlComposerViewInit. onWindowFocusChanged posts INVOKE_TALKBACK to it so that
     * the speech runs after the focus callback has returned.
     */
    public TBHandler myHandler;
    
    /**
     * Optional. When it is null, UpdateRichTextToolbar does nothing.
     */
    public RichTextFormatChangedListener mRichTextFormatChangedListener;
    private boolean misResizeControlsInitialised = false;
    /**
     * Display density read during init. It selects the default zoom level and, at exactly 2.0,
     * scales the size in setDefaultFontSize.
     */
    private float mDensity = 0.0F;

   /**
    * Construct a new HtmlComposerView with a Context object.
    * @param context A Context object used to access application assets.
    */
    public HtmlComposerView(Context context) {
        super(context);
        mTargetView = this;
        // Each constructor ends in HtmlComposerViewInit, which loads the default page holding a
        // single editable space, or file content for the file-path constructor.
        HtmlComposerViewInit(defaultLoadString, "text/html");
    }
    
    /**
     * Construct a new HtmlComposerView with a Context object and a set of attributes.
     * @param context A Context object used to access application assets.
     * @param attrs An AttributeSet passed to our parent.
     */
    public HtmlComposerView(Context context, AttributeSet attrs) {

        // Used for layout inflation. mTargetView is set inside HtmlComposerViewInit, so it is
        // valid here too.
        super(context, attrs);
        HtmlComposerViewInit(defaultLoadString, "text/html");
    }

    public HtmlComposerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        HtmlComposerViewInit(defaultLoadString, "text/html");
    }

    /**
     * Loads the file's text as the initial page. getLoadableContent falls back to the default page
     * if reading fails or the content exceeds the length limit.
     */
    public HtmlComposerView(Context context, String filePath) {
        super(context);
        String data = getLoadableContent(filePath);

        HtmlComposerViewInit(data, "text/html");
    }
    
    /**
     * The toolbar is refreshed only when the state actually flips, so repeated calls with the same
     * value do not notify the listener again.
     */
    synchronized void setComposingState(boolean state)
    {
       if(isInComposingState != state)
       {
           isInComposingState = state;
           UpdateRichTextToolbar(false);
       }
    }
    
    public synchronized boolean getComposingState()
    {
        return isInComposingState;
    }
    
    /**
     * Runs in a fixed order: settings are set first, then the page is loaded, then editing is
     * enabled. The input connection and TBHandler are created after the page load, and this view
     * registers as cursor-handler listener last. loadHtmlFile reruns the whole method, which
     * replaces the input connection and handler.
     */
    private void HtmlComposerViewInit(String str,String type)
    {
        getSettings().setJavaScriptEnabled(false);
        getSettings().setSupportZoom(false);
        getSettings().setEditableSupport(true);
        getSettings().setAdvancedCopyPasteFeature(true);
        setSoundEffectsEnabled(false);
        
        // The context is cast to Activity to reach its window manager, so the composer must be
        // created with an Activity context or this throws ClassCastException.
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(metric);
        mDensity = metric.density;
        // Densities are compared exactly. Any other value, such as 3.0, leaves the default zoom
        // untouched.
        if(mDensity==2.0) { //XHDPI
            getSettings().setDefaultZoom(WebSettings.ZoomDensity.XFAR);
        }
        else if(mDensity==1.5) { //HDPI
            getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }
        else if(mDensity==1.0) { //MDPI
            getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
        else if(mDensity==0.75) { //LDPI
            getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        }
        

        // Created before the page loads so that focus callbacks can attach it to the clipboard at
        // any time.
        mPasteListener = new SelectionUIPasteListener();
        
        // Only the first argument, the base URL, differs from a plain load; the content is decoded
        // as UTF-8 with the given MIME type.
        loadDataWithBaseURL("htmlcomposer",str, type,"utf-8", null);
        // Editing is switched on after the load request so that setEditable can send its message
        // once the native side exists.
        enableEditing();

        mInput = TextKeyListener.getInstance(true,TextKeyListener.Capitalize.SENTENCES);

        spanComposerText = new SpannableStringBuilder();
        mTargetView = this;
        // The connection keeps a reference to this view; destroy clears that reference through
        // setTargetNull.
        mHtmlComposerInputConnection = new HtmlComposerInputConnection(this);
        myHandler  = new TBHandler();
        
        // The base view calls isVisibleCursorHandler on this object from now on.
        super.isVisibleCursorhandlerListener(this);
    }

    /**
     * Menuitem click event handler
    */
    public boolean onContextMenuItem(int id)
    {      
        // Any item click closes the context menu, so the flag is cleared before the action runs.
        isContextMenuVisible = false;
        
        // The floating single-cursor handle is hidden so that it does not hang over the new
        // selection or caret.
        if (true == bShowSingleCursorHandler) {
            Log.d(LOGTAG, "onContextMenuItem To hide Cursor handler");
            hideSingleCursorHandler();
        } 
        // The keyboard is told the selection may change before the command runs, which keeps its
        // cached offsets from being reused.
        mHtmlComposerInputConnection.updateInputMethodSelectionWithRandom();
        boolean handled = true;
        switch (id)
        {
            // Image selection is cleared first so that select-all covers text rather than an
            // outlined image, then the keyboard is shown for further typing.
            case ID_SELECT_ALL:
            {
                DoClearImageSelection();
                selectAllSec();
                displaySoftKeyboardForHtmlComposer();
                break;
            }
            case ID_CUT:
            {
                // The selected text is saved before the cut removes it so that TalkBack can read
                // out what was cut; operSel records the cut for later announcing.
                textSelected = getWebViewCore().getSelectedText();
                clearComposingSelection();
                cut();
                setCaretForEdit(true);
                drawSelectionControl();
                operSel = ID_CUT;
                restartIMEByHtmlComposerView();
                // Cutting a selected image leaves no text to announce, so the word image is spoken
                // instead, and the selection collapses to its start.
                if (isImageSelected)    {
                    Log.d(LOGTAG, "HtmlComposerView  --- Calling cleaselection ");
                    clearImageSelection();
                    textSelected = " image ";
                    setEditableSelection(getSelectionStart(), getSelectionStart());
                    mImageCopyInfo = null;
                }
                break;
            }
            case ID_CUT_ALL:
            {
                clearComposingSelection();
                selectAllSec();
                // After select-all, the whole plain text becomes the text announced for the cut.
                textSelected = getText();
                cut();
                drawSelectionControl();
                restartIMEByHtmlComposerView();
                operSel = ID_CUT_ALL;
                if (isImageSelected)    {
                    Log.d(LOGTAG, "HtmlComposerView  --- Calling cleaselection ");
                    clearImageSelection();
                    setEditableSelection(getSelectionStart(), getSelectionStart());
                    mImageCopyInfo = null;
                    textSelected = " images ";
                }
                break;
            }
            case ID_COPY_ALL:
            {
                // saveSelection and restoreSelection bracket the select-all, so the user's own
                // selection returns after everything has been copied.
                saveSelection();
                selectAllSec();
                copy();
                restoreSelection();
                break;
            }
            case ID_COPY:
            {
                // The selection is saved and restored around the copy so that the copy command
                // cannot disturb it.
                saveSelection();
                copy();
                restoreSelection();
                drawSelectionControl();
                break;
            }
            case ID_PASTE:
                // The check uses the clipboard's HTML length. If the result would pass
                // mMaxHtmlLength, a toast is shown and nothing is pasted.
                if (!isInsertionAllowed(getWebClipboard().getHTMLForCheckingSize().length())) {
                   Toast.makeText(mContext,
                        mContext.getString(R.string.operation_not_allowed)+" : "+mContext.getString(R.string.exceeded_maxlength),
                        Toast.LENGTH_SHORT).show();
                    break;
                }
                // A null selection becomes the empty string, so invokeTexttoSpeech always has text
                // to use as the before part.
                textSelected = getWebViewCore().getSelectedText();
                if (textSelected == null) {
                    textSelected = "";
                }                
                paste();
                drawSelectionControl();
                operSel = ID_PASTE;
                break;

            case ID_PASTE_CLIPBOARD:
                // Only opens the clipboard UI. The insertion happens later in
                // SelectionUIPasteListener.onPaste when the user picks an item.
                getWebClipboard().setPasteListener(mPasteListener);
                getWebClipboard().launchClipboardUI();
                drawSelectionControl();
                break;
            case ID_SWITCH_INPUT_METHOD:
            	// peekInstance does not create a manager, so the picker is shown only if one
            	// already exists.
            	InputMethodManager imm = InputMethodManager.peekInstance();
                if (imm != null) {
                   imm.showInputMethodPicker();
                }
                break;
            case ID_START_SELECTION:
                // Starts a manual text selection at the center of the caret rectangle, in content
                // coordinates.
                Rect cursurRect = getCursorRect(true);
                setTextSelecitonManualAtContentPoint(cursurRect.centerX(),cursurRect.centerY());
                drawSelectionControl(false);
                displaySoftKeyboardForHtmlComposer();
                break;
            case ID_UNDO:
            {  
                // Image selection is cleared so that undo acts on the text state.
                DoClearImageSelection();
                undo();
                drawSelectionControl();
                break;
            }
            case ID_REDO:
                redo();
                drawSelectionControl();
                break;

            // Returning false lets the caller treat unknown IDs in its own way.
            default:
                handled = false;
                break;
        }
        return handled;        
    }

    /**
    Key Events handling of HtmlComposerView
    */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // retVal becomes true only for the Home, End, document-jump and paging branches. Other
        // branches return directly or leave the event to the base class.
        boolean retVal = false;
        boolean down = false;
        // ACTION_DOWN and ACTION_MULTIPLE both count as down, so actions fire on those and the
        // matching up event is only consumed.
        if (event.getAction() != KeyEvent.ACTION_UP)    {
            down = true;
        }

        int keyCode = event.getKeyCode();
        // Meta state is read once; when NUM_LOCK_ON is clear, the numeric keypad keys act as
        // navigation keys.
        int MetaState = event.getMetaState();
        Log.d(LOGTAG," dispatchKeyEvent "+keyCode); 

        // Only the left Alt key is tracked, and its state simply follows the latest down or up
        // event.
        if (keyCode == KeyEvent.KEYCODE_ALT_LEFT)   {
            if (down)   {
                mAltKeyIsPressed = true;
            }
            else {
                mAltKeyIsPressed = false;
            }
        }

        // Home, keypad 7 with Num Lock off, and Alt+Left all go to the start of the line. Shift
        // together with Alt+Left instead extends the selection to the line start and redraws the
        // selection handles.
        if(keyCode == KeyEvent.KEYCODE_MOVE_HOME || 
                ((MetaState & KeyEvent.META_NUM_LOCK_ON) == 0 && keyCode == KeyEvent.KEYCODE_NUMPAD_7) ||
                (mAltKeyIsPressed && keyCode == KeyEvent.KEYCODE_DPAD_LEFT))
        {
            if (down && mShiftKeyIsPressed == false)
            {             
               mHtmlComposerInputConnection.finishComposingText();
               moveCursorToBeginningOfLine();
            }
            else if(down && mShiftKeyIsPressed == true && mAltKeyIsPressed && keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
            {
               // Composing text is finished before the selection changes so that the composition
               // is not extended over the new range.
               mHtmlComposerInputConnection.finishComposingText();
               moveCursorSelectionToBeginningOfLine();
               drawSelectionControl(false);
            }
            // The key is consumed even when no branch ran, for example on key up, and the code
            // after the branches then resets the composing state.
            retVal = true;            
 
        }

        else if(keyCode == KeyEvent.KEYCODE_MOVE_END ||
                ((MetaState & KeyEvent.META_NUM_LOCK_ON) == 0 && keyCode == KeyEvent.KEYCODE_NUMPAD_1) ||
                (mAltKeyIsPressed && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT))
        {
            if(down && mShiftKeyIsPressed == false)
            {
                mHtmlComposerInputConnection.finishComposingText();
                moveCursorToEndOfLine();                
            }
            else if (down && mShiftKeyIsPressed == true && mAltKeyIsPressed && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
            {            
                mHtmlComposerInputConnection.finishComposingText();
                moveCursorSelectionToEndOfLine();
                drawSelectionControl(false);
            }
            retVal = true;
        }
        
        else if (mAltKeyIsPressed && (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN ))
        {
            // Alt+Up and Alt+Down jump to the document start or end, or extend the selection there
            // when Shift is held.
            if (down && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (mShiftKeyIsPressed == false)    {
                    moveCursorBegining();
                }
                else {
                    moveCursorSelectionToBeginningOfDocument();
                    drawSelectionControl(false); 
                }
            }
            else if(down && keyCode == KeyEvent.KEYCODE_DPAD_DOWN)  {
                if (mShiftKeyIsPressed == false)    {
                    moveCursorEnd();
                }
                else {
                    moveCursorSelectionToEndOfDocument();
                    drawSelectionControl(false);
                }
            }
            // The keyboard's cached selection is refreshed after the cursor jumps across the
            // document.
            mHtmlComposerInputConnection.updateInputMethodSelectionWithRandom();           
            retVal = true;
        }
        else if(keyCode == KeyEvent.KEYCODE_PAGE_UP ||
                ((MetaState & KeyEvent.META_NUM_LOCK_ON) == 0 && keyCode == KeyEvent.KEYCODE_NUMPAD_9))
        {
            if(down)
            {
              // Page Up and keypad 9 move the cursor a page up after ending any composition; the
              // text watcher is then told that the view changed.
              mHtmlComposerInputConnection.finishComposingText();
              moveCursorToPageUp();
              textChangedForWatcher();
              
            }
            retVal = true; 
        }
        else if(keyCode == KeyEvent.KEYCODE_PAGE_DOWN ||
                ((MetaState & KeyEvent.META_NUM_LOCK_ON) == 0 && keyCode == KeyEvent.KEYCODE_NUMPAD_3))
        {
            if(down)
            {
               mHtmlComposerInputConnection.finishComposingText();
               moveCursorToPageDown();
               textChangedForWatcher();
            }
            retVal = true;
        }
        // With Num Lock off the numeric keypad acts as arrow keys, and '.' as forward delete
        else if ((MetaState & KeyEvent.META_NUM_LOCK_ON) == 0 && (keyCode == KeyEvent.KEYCODE_NUMPAD_2 ||
                 keyCode == KeyEvent.KEYCODE_NUMPAD_4 ||
                 keyCode == KeyEvent.KEYCODE_NUMPAD_6 ||
                 keyCode == KeyEvent.KEYCODE_NUMPAD_8 ||
                 keyCode == KeyEvent.KEYCODE_NUMPAD_DOT)) {
            // Down events are handled here. Up events fall through to the base dispatch because
            // retVal stays false.
            if(down) {
                switch(keyCode) {
                    case KeyEvent.KEYCODE_NUMPAD_2:
                        handleNavKeys(KeyEvent.KEYCODE_DPAD_DOWN);
                        return true;
                    case KeyEvent.KEYCODE_NUMPAD_4:
                        handleNavKeys(KeyEvent.KEYCODE_DPAD_LEFT);
                        return true;
                    case KeyEvent.KEYCODE_NUMPAD_6:
                        handleNavKeys(KeyEvent.KEYCODE_DPAD_RIGHT);
                        return true;
                    case KeyEvent.KEYCODE_NUMPAD_8:
                        handleNavKeys(KeyEvent.KEYCODE_DPAD_UP);
                        return true;
                    case KeyEvent.KEYCODE_NUMPAD_DOT:
                        // Keypad dot becomes a forward-delete event with a meta state of 0, so
                        // that onKeyDown sees KEYCODE_FORWARD_DEL and runs DeleteForward.
                        KeyEvent new_event =
                            new KeyEvent(event.getDownTime(),
                                    event.getEventTime(),
                                    event.getAction(),
                                    KeyEvent.KEYCODE_FORWARD_DEL,
                                    event.getRepeatCount(),
                                    0,
                                    event.getDeviceId(),
                                    event.getScanCode(),
                                    event.getFlags(),
                                    event.getSource()
                                    );

                        // Sent through the base dispatch so that this class's onKeyDown and
                        // onKeyUp overrides receive the rewritten event.
                        return super.dispatchKeyEvent(new_event);
                }
            }
        }

        else if ( keyCode >= KeyEvent.KEYCODE_DPAD_UP && 
            keyCode <= KeyEvent.KEYCODE_DPAD_RIGHT)  {

            // The boundary probe blocks on the core. It returns -1 when editing is off, and -1 is
            // not matched below, so the arrow goes to the base dispatch.
            int selctionAtBoundry = ckeckIfSelectionAtBoundry();
            // At 0, every arrow is handled here. At 1, only Right and Down are handled here; at 2,
            // only Left and Up. The other arrows fall through to the base dispatch.
            if (selctionAtBoundry == 0)  {
                if (down)   {
                    handleNavKeys(keyCode);
                }
                return true;
            }
            else if (selctionAtBoundry == 1)    {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ||
                        keyCode == KeyEvent.KEYCODE_DPAD_DOWN)  {
                    if (down)   {
                        handleNavKeys(keyCode);
                    }
                    return true;
                }
            }
            else if (selctionAtBoundry == 2)    {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
                        keyCode == KeyEvent.KEYCODE_DPAD_UP)  {
                    if (down)   {                        
                        handleNavKeys(keyCode);
                    }		
                    return true;
                }
            }
        }        
        else if (KeyEvent.KEYCODE_TAB == keyCode) {
            if (down)   {
                // Tab inserts four spaces as text and is subject to the length limit in
                // execEditorCommand.
                execEditorCommand("InsertText", "    ");
            }
            return true;
        }
        else if ((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)) {
            if (down)   {
                // Enter inserts a newline through InsertText, then the keyboard's cached selection
                // and the text watcher are refreshed.
                execEditorCommand("InsertText", "\n");
                mHtmlComposerInputConnection.updateInputMethodSelectionWithRandom();
                textChangedForWatcher();
            }
            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_CTRL_LEFT ||
            keyCode == KeyEvent.KEYCODE_CTRL_RIGHT)
        {
            // Ctrl keys skip the composing reset below so that they can combine with the shortcut
            // handling that follows.
            return super.dispatchKeyEvent(event);
        }

        else if ((keyCode == KeyEvent.KEYCODE_A ||
                keyCode == KeyEvent.KEYCODE_C ||
                keyCode == KeyEvent.KEYCODE_V ||
                keyCode == KeyEvent.KEYCODE_X ||
                keyCode == KeyEvent.KEYCODE_Z ||
                keyCode == KeyEvent.KEYCODE_Y) && event.isCtrlPressed()&& !down )   {
            // Shortcuts fire on key up only, and only when the matching canX check passes. A
            // failed check breaks out of the switch and the event goes to the base dispatch.
            Log.d(LOGTAG, "isCtrlPressed and keyCode = "+event);
            switch (keyCode)    {
                case KeyEvent.KEYCODE_A:
                    // Ctrl+A selects all only when the plain text is non-empty, and it also turns
                    // the edit caret back on.
                    if(canSelectAll())    
                    {
                        boolean result = onContextMenuItem(ID_SELECT_ALL);
                        setCaretForEdit(true);
                        return result;
                    }
                    
                    break;
                case KeyEvent.KEYCODE_Z:
                    if (canUndo())    {
                        return onContextMenuItem(ID_UNDO);
                    }
                    
                    break;
                case KeyEvent.KEYCODE_Y:
                    if(canRedo())    
                    {
                        return onContextMenuItem(ID_REDO);
                    }                   
                    
                    break;

                case KeyEvent.KEYCODE_X:
                    if(canCut())    
                    {
                        return onContextMenuItem(ID_CUT);
                    }
                    
                    break;

                case KeyEvent.KEYCODE_C:
                    if(canCopy())    
                    {
                        return onContextMenuItem(ID_COPY);
                    }
                    
                    break;

                case KeyEvent.KEYCODE_V:                
                    if(canPaste())    
                    {
                        return onContextMenuItem(ID_PASTE);
                    }
                             
                    break;
             }
        }

        // Setting composing to false and reporting composing bounds of -1 makes the keyboard drop
        // any composition it still holds.
        if (retVal) {
            //Needs to reset Current Composing State
            setComposingState(false);
            InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.updateSelection(this, 0, 0, -1, -1);
        }
        else {
                // Everything not consumed above, including plain typing keys, goes to the base
                // WebView dispatch.
                retVal = super.dispatchKeyEvent(event);
        }
        
        return retVal;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) 
    {
        // The event carries only the input connection's current speech text. Returning true stops
        // children from adding their own text.
        texttoSpeech = mHtmlComposerInputConnection.getTTStext();
        event.getText().add(texttoSpeech);
        
        return true;
    }

    /**
    * Set the type of editor
    *
    * This method Overrides WebView.onCheckIsTextEditor
    *
    */        
    @Override
    public boolean onCheckIsTextEditor() {
        // Returning true makes the input method manager treat this view as a text editor and
        // request an input connection.
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {

        Log.d(LOGTAG, "onCreateInputConnection");  

        // The bundle replaces any extras already in outAttrs, and it is added only while emoji
        // input is enabled.
        if(true == mEmojiIsActive){
        // Bundle will be placed under EditorInfo
            final Bundle bundle = new Bundle();
            bundle.putBoolean("allowEmoji", true);
            outAttrs.extras = bundle;
        }

        // With no fresh tap, or with a tap that ended in a move, and no selection set yet, the
        // caret is placed at offset 0 so that the keyboard starts from a known position.
        if((mLastTouchAction == MotionEvent.ACTION_MOVE || mLastTouchAction == -1) && !isSelectionset)  {
            Log.d(LOGTAG, "calling set Caret 0 0 ");
            setEditableSelection(0,0);
        }
        
        mLastTouchAction = -1;

        // The class bits are cleared before plain multi-line text with sentence caps and
        // autocorrect is set; other bits from the caller are kept.
        outAttrs.inputType = outAttrs.inputType & ~EditorInfo.TYPE_MASK_CLASS;
        outAttrs.inputType |= EditorInfo.TYPE_CLASS_TEXT
                | EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE
                | EditorInfo.TYPE_TEXT_FLAG_CAP_SENTENCES
                | EditorInfo.TYPE_TEXT_FLAG_AUTO_CORRECT;
        // The initial selection comes from the offsets cached by the input connection, not from a
        // new query to the core.
        outAttrs.initialSelStart = mHtmlComposerInputConnection.curSelStart;
        outAttrs.initialSelEnd = mHtmlComposerInputConnection.curSelEnd;
        outAttrs.imeOptions = imeOptions;
        outAttrs.privateImeOptions = mPrivateOptions;
        // A new input connection means the toolbar must reflect the current composing and image
        // state.
        UpdateRichTextToolbar(false);
        return mHtmlComposerInputConnection;
    }
    
    @Override
    protected void onDraw (Canvas canvas)
    {    	
        // Granularity 8 is the marker that getSelectionOffsetImage sets for an image selection.
        // While it is present, each draw drops the text copy info and clears the text selection,
        // so only the image outline is shown.
        if((mImageCopyInfo != null) && (mImageCopyInfo.mGranularity == 8))
        {
           System.out.println("HtmlComposerView  --- Ondraw  -clearSelection");
           mCopyInfo = null;
           clearSelection();
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {

        Log.d(LOGTAG, "onFocusChanged "+focused);
        super.onFocusChanged(focused,direction,previouslyFocusedRect);
        // The focus flag is stored before the branches so that onWindowFocusChanged and
        // disableEditing see the new value.
        isViewInFocus = focused;
        // On focus loss the touch memory is reset, the cursor handle is hidden, the clipboard UI
        // is dismissed and the toolbar is disabled.
        if (focused == false)    {
            mLastTouchAction = -1;

            if (true == bShowSingleCursorHandler) {
                Log.d(LOGTAG, "onFocusChanged To hide Cursor handler");
                hideSingleCursorHandler();
                bSCHvisibleonFocus = false;
            }
            getWebClipboard().dismissClipboardUI();
            UpdateRichTextToolbar(true);
        }
        else {
            // On focus gain the paste listener is attached again, because the clipboard UI may be
            // shared with other views.
            getWebClipboard().setPasteListener(mPasteListener);
            getWebClipboard().updateClipboardUI();
            // The keyboard is shown again only if it was showing last time, as recorded through
            // setLastKeyPadState.
            if (bLastSoftKeyPadStateShowing) {
                displaySoftKeyboardForHtmlComposer();
            }
            
            // The body HTML check blocks on the core; a null result means editing is off, so
            // nothing is read aloud.
            if(getBodyHTML() != null) {
                if (AccessibilityManager.getInstance(getContext()).isEnabled()) {
                    Log.d(LOGTAG, "onFocus calling invokeTexttoSpeech()");
                    // 15 reads out the whole text
                    invokeTexttoSpeech(15);        
                }
            }
        }

        // The caret is shown while focused and hidden otherwise, and the selection controls are
        // redrawn to match.
        setCaretForEdit(focused);
        drawSelectionControl(false);
        
        // A context menu that was open when focus changed is closed along with its action modes.
        if (true == isContextMenuVisible)
        {
            isContextMenuVisible=false;
            clearActionModes();            
                
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        Log.d(LOGTAG, "htmlcompor onKeyDown "+event);

        // Shift tracking happens here; the base class still receives every key.
        switch(keyCode)
        {
             case KeyEvent.KEYCODE_SHIFT_LEFT:
             case KeyEvent.KEYCODE_SHIFT_RIGHT:
                 mShiftKeyIsPressed = true;
                 break;
             // Forward delete runs DeleteForward itself and then also passes the key to the base
             // onKeyDown.
             case KeyEvent.KEYCODE_FORWARD_DEL:
                 execEditorCommand("DeleteForward", null);
                 drawSelectionControl();
                 break;
        }
       return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        Log.d(LOGTAG, "htmlcompor onKeyUp "+event);

        switch(keyCode)
        {
            case KeyEvent.KEYCODE_SHIFT_LEFT:
            case KeyEvent.KEYCODE_SHIFT_RIGHT:
                 mShiftKeyIsPressed = false;
                 break;
            // Backspace with an image selected announces the word image as a cut when
            // accessibility is on, then drops the image selection.
            case KeyEvent.KEYCODE_DEL:
                if (isImageSelected)    {
                    Log.d(LOGTAG, "HtmlComposerView  --- Calling cleaselection due to image delete");
                    if (AccessibilityManager.getInstance(getContext()).isEnabled()) {
                        textSelected = "image";
                        Log.d(LOGTAG, "HtmlComposerView  --- Calling cleaselection due to image delete");
                        invokeTexttoSpeech(ID_CUT);
                    }
                
                    clearImageSelection();
                    mImageCopyInfo = null;
                }
            }
            return super.onKeyUp(keyCode, event);
    }
           
    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
    	// The base class handles the touch first, so text selection and scrolling work before
    	// image handling runs. The content coordinates are read after it.
    	boolean ret = super.onTouchEvent(ev);
    	int contentX = getContentX();
        int contentY = getContentY();
        
        Log.d(LOGTAG, "MotionEvent.ACTION_DOWN  html compopser"+ev.getAction());
        // The raw action, including pointer bits, is stored for onCreateInputConnection.
        mLastTouchAction = ev.getAction();
       
        switch(ev.getAction())
        {
        	case MotionEvent.ACTION_DOWN:
        	{
       		  // mInActionMove is set only while an already selected image is touched. The outline
       		  // size is recorded at touch-down so that the release can detect a resize.
       		  mInActionMove = false;
                  
        		  if(isImageSelected)
        		  { 
        			 mInActionMove = true;
        			 handle_ACTION_DOWN(contentX, contentY,(int) ev.getRawX(), (int) ev.getRawY());
        			 originalWidth = getCurrentOutlineWidth();
                     originalHeight = getCurrentOutlineHeight();       		 
        		  }
                  
        		  break;
        	}
        	case MotionEvent.ACTION_MOVE:
        	{
        		// Moves use raw screen coordinates because the handle drags work with deltas from
        		// the previous raw point.
        		int rawX = (int) ev.getRawX();
        		int rawY = (int) ev.getRawY();
        		if(isImageSelected){
        			handle_ACTION_MOVE(rawX, rawY);               
        			invalidate();
        		}
        		break;
        	}
        	case MotionEvent.ACTION_UP:
        	{ 
                    // Release handling runs only while editing support is on, and the first thing
                    // it does is mark that a selection exists.
                    if (getSettings().getEditableSupport()) {
                        Log.d(LOGTAG, "making selection set to true");
                        isSelectionset = true;
                        
                        // With the context menu open, the release only dismisses the menu, so
                        // focus, the input method and images are left alone.
                        if(isContextMenuVisible == false)
                        {
                            requestFocus();
                            setComposingState(false);
                            restartIMEByHtmlComposerView();
                            // getImageSize returns a rectangle with left and top set to -1 when no
                            // image lies under the touch point.
                            Rect rect = getImageSize(contentX, contentY);
                            // A tap on an image that is not yet selected ends composing, builds
                            // the outline and handles around it, and sends the image selection to
                            // the core.
                            if ((rect.left != -1) && (rect.top != -1) && (isImageSelected == false))     {
                                System.out.println(" onTouchEvent. : calling   getSelectionOffsetImage ()  ");
                                mHtmlComposerInputConnection.finishComposingText();
                                initImageResizeControls(mContext, rect);
                                RectF re = new RectF();             
                                outLinePath.computeBounds(re, true);
                                Log.i(LOGTAG,"after init outline Rect path : left= "+re.left+" top= "+re.top+" right= "+re.right+" bottom="+re.bottom);
                                RectF reh = new RectF();            
                                handlesPath.computeBounds(reh, true);
                                Log.i(LOGTAG,"after init outline Rect path : left= "+reh.left+" top= "+reh.top+" right= "+reh.right+" bottom="+reh.bottom);             
                                getSelectionOffsetImage(rect, outLinePath, handlesPath);
                            }
                              
                            // For an already selected image, the release ends the handle drag.
                            // What follows depends on whether the outline size changed.
                            if (isImageSelected) {
                                int rawX = (int) ev.getRawX();
                                int rawY = (int) ev.getRawY();
                                handle_ACTION_UP(rawX,rawY);
                                invalidate();                                       
                                int finalWidth = getCurrentOutlineWidth();
                                int finalHeight = getCurrentOutlineHeight();
                                // A changed, non-zero size resizes the image. For example, an
                                // outline of 200x100 at touch-down and 240x120 at release calls
                                // doResizeImage(240, 120), and the selection is then cleared.
                                if( ( finalWidth != 0) && ( finalHeight != 0) &&
                                                                ((originalWidth != finalWidth) || (originalHeight != finalHeight))) {
                                    //call do-resize image
                                    Log.d(LOGTAG, "doResizeImage called - Image is going to resize ");
                                    doResizeImage(finalWidth, finalHeight);
                                    imageCanbeResized = false;
                                    clearImageSelection();
                                    invalidate();
                                }
                                else if((imageCanbeResized == false) && (true == imageCanbeMoved)) {
                                    //invoke action to move image      
                                     
                                     insertImageContent("InsertHTML");
                                     // After the image HTML has been inserted at the drop point,
                                     // all image-selection state is reset and any text selection
                                     // is cleared.
                                     invalidate();
                                     imageCanbeMoved = false;
                                     isImageSelected = false;
                                     mImageCopyInfo = null;
                                     isTouchedImage = false;  
                                     clearSelection();                                 
                                }
                                else if (contentX < imagetRect.left || contentX > imagetRect.right || contentY < imagetRect.top || contentY > imagetRect.bottom) {
                                    // A tap outside the selected image's outline deselects it and
                                    // restores the text caret.
                                    clearImageSelection();
                                    invalidate();
                                    setCaretForEdit(true);
                                }
                                // The drag is over either way, so the move flag is cleared
                                // whichever branch ran.
                                mInActionMove = false;
                            }                               
                        }      
                    }
                    break;
                 }
        }                   	
    	return ret;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {

        // The base class updates first; the code below then restores or suspends this view's
        // editing UI.
        Log.d(LOGTAG, "onWindowFocusChanged "+hasWindowFocus);
        super.onWindowFocusChanged(hasWindowFocus);
        
        // Focus is reclaimed only if the view held focus before the window lost it. The keyboard,
        // the caret and a visible clipboard UI are then restored.
        if(isViewInFocus && hasWindowFocus){
            requestFocus();
            if (bLastSoftKeyPadStateShowing) {
                displaySoftKeyboardForHtmlComposer();
            }
            setCaretForEdit(true);
            if((getWebClipboard() != null) && getWebClipboard().isShowing())
            {
                    getWebClipboard().setPasteListener(mPasteListener);
                    getWebClipboard().updateClipboardUI();
            }
        }
        // Without view focus the caret stays hidden whatever the window state is.
        if(!isViewInFocus)
        {
            setCaretForEdit(false);
        }
        
        // When the window loses focus the cursor handle is hidden, so it does not stay on screen
        // over another window.
        if(!hasWindowFocus)
        {
            if (true == bShowSingleCursorHandler) {
                Log.d(LOGTAG, "onWindowFocusChanged To hide Cursor handler");
                hideSingleCursorHandler();
                bSCHvisibleonFocus = false;
            }            
        }
  	else {
            // A pending cut or paste announcement is posted to TBHandler rather than spoken
            // inline, so it runs after this callback returns.
            if (operSel != 0 && AccessibilityManager.getInstance(getContext()).isEnabled()) {
                Message msg = new Message();
                msg.what = INVOKE_TALKBACK;
                myHandler.sendMessage(msg);
            }
        }

    }
        
    /**
     * Reports the base view's flag that tracks whether the selection handle is being touched.
     */
    public boolean getCursorPressed()
    {
    	return mTouchSelectionHandler;
    }


    /**
     * Listener that routes menu item clicks into onContextMenuItem.
     */
    private class MenuHandler implements MenuItem.OnMenuItemClickListener 
    {

        /**
         * Forwards the clicked item's ID to onContextMenuItem and returns whether it was handled.
         */
        public boolean onMenuItemClick(MenuItem item)
        {
            boolean ret = false;
            int menuitemval = item.getItemId();
            if (menuitemval == ID_START_SELECTION)
                ret = onContextMenuItem(menuitemval);
            else
                ret = onContextMenuItem(menuitemval);
            return ret;
        }
    }
    
    @Override
    public void isVisibleCursorHandler(int event)
    {    
         Log.v(LOGTAG, "isVisibleCursorHandler : event " + event);
         // The event codes come from the base view's cursor handler. Each case shows, hides or
         // creates the paste tooltip and keeps mIsSCHMenu in step.
         switch (event) {
             case 0:
                 if (true == mIsSCHMenu) {
                     if (null != mToolTipMenu) {
                         {
                            mToolTipMenu.show();
                            mIsSCHMenu = true;
                         }
                     }
                 }
                 break;
            // Case 2 has no break, so after setting the move flag it runs the hide logic of case
            // 4.
            case 2:
                mSCHMoveFlag = true;
            case 4:
                 if (true == mIsSCHMenu) {
                     if (null != mToolTipMenu) {
                        if (true == mToolTipMenu.isShowing()) {
                            mToolTipMenu.hide();
                            mIsSCHMenu = false;
                           }
                    }
                 }
                 break;
            // Case 3 hides a tooltip that this code showed; if no tooltip is showing, it creates
            // one unless a move was just reported.
            case 3:
                if (null != mToolTipMenu && true == mToolTipMenu.isShowing()) {
                    if (true == mIsSCHMenu) {
                        mToolTipMenu.hide();
                        mIsSCHMenu = false;
                    }
                }
                else {
                    // A move reported by case 2 suppresses exactly one tooltip creation; the flag
                    // is then cleared.
                    if (mSCHMoveFlag) {
                        mSCHMoveFlag = false;
                    }
                    else {
                        createToolTip();
                    }
                }
                break;
            // Case 5 creates the tooltip on first use and afterwards just shows it again if it is
            // hidden.
            case 5:
                if (null == mToolTipMenu) {
                    createToolTip();
                }
                else {
                    if (null != mToolTipMenu) {
                        if (false == mToolTipMenu.isShowing()) {
                            mToolTipMenu.show();
                            mIsSCHMenu = true;
                        }
                    }                
                }
                break;

            default:
                break;
         }
    }
    
    /**
     * Each arrow maps to a Move editor command, or to its AndModifySelection form while Shift is
     * held, so Shift+Left extends the selection by one step.
     */
    private void handleNavKeys(int keyCode) {
        switch(keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if (mShiftKeyIsPressed == false)    {
                    execEditorCommand("MoveUp", null);
                }
                else {
                    execEditorCommand("MoveUpAndModifySelection", null);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (mShiftKeyIsPressed == false)    {
                    execEditorCommand("MoveDown", null);
                }
                else {
                    execEditorCommand("MoveDownAndModifySelection", null);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (mShiftKeyIsPressed == false)    {
                    execEditorCommand("MoveLeft", null);
                }
                else {
                    execEditorCommand("MoveLeftAndModifySelection", null);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (mShiftKeyIsPressed == false)    {
                    execEditorCommand("MoveRight", null);
                }
                else {
                    execEditorCommand("MoveRightAndModifySelection", null);
                }
                break;

        }
        // After the move, the keyboard is told that the selection changed and composing ended, and
        // the watcher, selection controls and toolbar are refreshed.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        Log.d(LOGTAG, "imm active  "+ imm.isActive(this));
        imm.updateSelection(this,0,0,-1,-1);
        mHtmlComposerInputConnection.updateInputMethodSelectionWithRandom();
        textChangedForWatcher();
        drawSelectionControl(false);
        UpdateRichTextToolbar(false);
    }    

    /**
     * Appends at the end of the document as HTML, so markup in the text is interpreted rather than
     * shown literally.
     */
    public void append(CharSequence text) {
        insertContent(text, InsertionPosition.INSERT_AT_END);
    }

    /**
     * Check if the contents of the Composer can be copied
     * @return <code>true</code> if the contents can be copied
     */
    public boolean canCopy()    {
        // Needs non-empty plain text and a non-negative selection start. The check costs two
        // blocking round trips to the core, one for the text and one for the selection.
        if (length() > 0 && getSelectionStart() >=0)    {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Check if the selection from the Composer can be cut
     * @return <code>true</code> if the contents can be cut
     */
    public boolean canCut()    {
        if (length() > 0 && getSelectionStart() >=0)    {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Check if clipboard contents can be pasted into the Composer
     * @return <code>true</code> if the contents can be pasted
     */
    public boolean canPaste()    {
        // Needs a valid selection range and clipboard data. When editing is off both offsets are
        // -1, so this returns false.
        if ((getSelectionStart() >=0) &&
                (getSelectionEnd() >=0) && getWebClipboard().hasData())    {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Helper that returns whether a redo action available
     * @return true if redo is available
     */
     public boolean canRedo() 
     {
        // Returns false without asking the core when there is no native side or editing is off.
        if (mNativeClass != 0 && getSettings().getEditableSupport())
        {
            // The transport starts with false, which is also the answer returned if the wait is
            // interrupted before the core writes a result.
            ResultTransport<Object, Boolean> res = new ResultTransport(
                    null, false);
            // The message is sent while the lock is held. The core must take the same monitor to
            // notify, so the notification cannot arrive before wait() releases the lock.
            synchronized (res) 
            {
                if(getWebViewCore() != null){
                    getWebViewCore().sendMessage(527, res);
                }
                try 
                {
                    res.wait();
                } 
                catch (InterruptedException e) 
                {
                    Log.e(LOGTAG,"Caught exception while waiting for overrideUrl");
                    Log.e(LOGTAG, Log.getStackTraceString(e));
                }
            }
            // The result is read after the wait, when the core has written it into the transport.
            return res.getResult().booleanValue();
        }
        return false;
     }
     
      /**
       * Helper that returns whether an undo action available
       * @return true if undo is available
       */     
     public boolean canUndo() 
     {
        // Same blocking pattern as canRedo, with the core's undo-availability message.
        if (mNativeClass != 0 && getSettings().getEditableSupport())
        {
            ResultTransport<Object, Boolean> res = new ResultTransport(
                    null, false);
            synchronized (res) 
            {
                if(getWebViewCore() != null){
                    getWebViewCore().sendMessage(525, res);
                }
                try 
                {
                    res.wait();
                } 
                catch (InterruptedException e) 
                {
                    Log.e(LOGTAG,"Caught exception while waiting for overrideUrl");
                    Log.e(LOGTAG, Log.getStackTraceString(e));
                }
            }
            return res.getResult().booleanValue();
        }
        return false;        
     }

   /**
    * Blocks on the core for a boundary code: the default is 0, and -1 means editing is off.
    * dispatchKeyEvent uses the code to decide which arrows it handles itself.
    */
   public int ckeckIfSelectionAtBoundry()    {

        int result = -1;
        if (mNativeClass != 0 && getSettings().getEditableSupport())    {
            ResultTransport<Object, Integer> res = new ResultTransport(
                    null, 0);
            synchronized (res)  {
                 if(getWebViewCore() != null) {
                   getWebViewCore().sendMessage(535, res);
                }
                try {
                    res.wait();
                }
                catch (InterruptedException e) {
                    Log.e(LOGTAG,"Caught exception while waiting");
                    Log.e(LOGTAG, Log.getStackTraceString(e));
                }
            }
            result = res.getResult().intValue();
        }
        return result;
    }
    /**
     * Deletes the web clipboard's temporary directory, where clone files for pasted images are
     * created.
     */
    public void cleanTempResources() {
        Log.d(LOGTAG, "cleanTempResources");
        getWebClipboard().deleteTempDirectory();
    }

    /**
     * Selects everything, then asks the core to delete one character from the cursor; the empty
     * text inserts nothing.
     */
    public void clear() {
        selectAllSec();
        commitInputMethodText("", 1);
    }
    
    /**
     * Sent before most formatting and navigation commands so that a pending keyboard composition
     * is ended before the command changes the document.
     */
    public void clearComposingSelection() {
        if(getWebViewCore() != null){
        	getWebViewCore().sendMessage(537, 1, 0);
        }
    }

    /**
     * Deletion is sent before insertion so that the new text takes the place of the removed
     * characters. For example, with text "ab" and a count of 2, two characters are deleted and
     * then "ab" is inserted.
     */
    public void commitInputMethodText(String text, int numOfcharsToDeleteFromCursorPos) 
    {
        if (mNativeClass != 0 && getSettings().getEditableSupport())
        {
            // A count of 0 or less skips the delete message.
            if (numOfcharsToDeleteFromCursorPos > 0)
            {
            	Log.d(LOGTAG, "commitInputMethodText "+numOfcharsToDeleteFromCursorPos);
            	if(getWebViewCore() != null){
            		getWebViewCore().sendMessage(508, numOfcharsToDeleteFromCursorPos);
            	}
            }

            // Insertion goes through execEditorCommand, so the length limit and clearing of image
            // selection apply.
            if ((text != null) && (text != ""))
            {
                execEditorCommand("InsertText", text);
                drawSelectionControl();
            }
        }        
    }
    /**
     * The selection is first moved to the top-left corner of the selected image's rectangle, then
     * the Delete command removes it.
     */
    public void delete() {
        Rect cursurRect = getImageSelectRect();
        Log.d(LOGTAG,"ID_DELETE called --setTextSelecitonManualAtContentPoint -- cursurRect.left  "+ cursurRect.left +" cursurRect.top =  "+ cursurRect.top);
        setTextSelecitonManualAtContentPoint(cursurRect.left, cursurRect.top);
        execEditorCommand("Delete", null);
        drawSelectionControl();
    }

    /**
     * Forwards the counts of characters before and after the cursor without waiting for a reply.
     */
    public void deleteSurroundingText(int leftLength, int rightLength) 
    {
        if (mNativeClass != 0 && getSettings().getEditableSupport())
        {
            if(getWebViewCore() != null)
            {
            	getWebViewCore().sendMessage(511, leftLength, rightLength);
            }
        }
    }

    @Override
    public void destroy()  {

        Log.d(LOGTAG," htmlcomposer destroy() ");
		// The keyboard is hidden only if this view is the current input target, so another view's
		// keyboard is not closed.
		if(isInputMethodTarget()) {
        Log.d(LOGTAG,"htmlcomposer destroy() hide ");
		hideSoftKeyboardForHtmlComposer(); 
		}
		
		// The input connection is detached from this view before the base is destroyed, so later
		// keyboard calls cannot reach a destroyed view.
		if(mHtmlComposerInputConnection != null) {
			mHtmlComposerInputConnection.setTargetNull();
			mHtmlComposerInputConnection = null;
		}
		
		super.destroy();
    }

    /**
     * Disallow editing operations for HtmlComposer and hide the soft keyboard if the view has focus.
     */
    public void disableEditing(){

        // setEditable sends its message only while editing support is on, so it must run before
        // the support flag is cleared.
        setEditable(false);
        getSettings().setEditableSupport(false);
        if (isViewInFocus) {
            hideSoftKeyboardForHtmlComposer();
        }
    }

    public void DoClearImageSelection(){    
        if (isImageSelected)    
            {
                Log.d(LOGTAG, "HtmlComposerView  --- Calling cleaselection ");   
                clearImageSelection();
            }
    }

    /**
     * Sends the new outline size to the core without waiting; the image's HTML size is changed on
     * the core side.
     */
    public void doResizeImage(int width, int height)   {
         
        if(getWebViewCore() != null){
        	getWebViewCore().sendMessage(545, width, height);
        }
    }    

    @Override
    public void execEditorCommand(String command, String argument) {

          // Any command whose name starts with Insert must carry a non-null argument, because its
          // length is read here. That is why the list commands pass an empty string.
          if (command.startsWith("Insert")) {
                int textLen = argument.length();
                if (!isInsertionAllowed(textLen)) {
                    Toast.makeText(mContext,
                     mContext.getString(R.string.operation_not_allowed)+" : "+mContext.getString(R.string.exceeded_maxlength),
                     Toast.LENGTH_SHORT).show();
                   return;
                }
                // An allowed insertion first drops any image selection so that the text goes in at
                // the caret.
                if (isImageSelected)    {
                    Log.d(LOGTAG, "HtmlComposerView  --- Calling cleaselection ");
                    clearImageSelection();
                }
            }
            
            // Commands that do not insert, and insertions that are allowed, reach the base command
            // handler.
            super.execEditorCommand(command, argument);
    }

    /**
     * The settings flag is set first because setEditable sends its message only when editing
     * support is on.
     */
    public void enableEditing() {

        getSettings().setEditableSupport(true);
        setEditable(true);

    }
    
    /**
     * Blocks on the core and returns the raw body HTML. It returns null when editing is off, and
     * also if the wait is interrupted before a result arrives.
     */
    public String getBodyHTML() {
        if (mNativeClass != 0 && getSettings().getEditableSupport())
        {
            ResultTransport<Object, String> res = new ResultTransport(
                    null, null);
            synchronized (res) 
            {
                if(getWebViewCore() != null){
                    getWebViewCore().sendMessage(512, res);
                }
                try 
                {
                    res.wait();
                } 
                catch (InterruptedException e) 
                {
                    Log.e(LOGTAG,"Caught exception while waiting for overrideUrl");
                    Log.e(LOGTAG, Log.getStackTraceString(e));
                }
            }
            return res.getResult();
        }
        return null;
    }

    /**
     * Get the status of a context menu item
     * @return true if a context menu item is visible, otherwise false
     */
    public boolean getConetextmenuVisibility() {
        return isContextMenuVisible;
    }

    /**
     * Blocks until the core reports the font size at the selection; the default of 0 is returned
     * if the wait is interrupted.
     */
    public int getCurrentFontSize()    {
        int currentFontSize = 0;
        ResultTransport<Object, Integer> res = new ResultTransport(
                    null, currentFontSize);
        
            synchronized(res) {

                getWebViewCore().sendMessage(546,res);
                try {
                    res.wait();

                } catch (InterruptedException exception) {
                    Log.e(LOGTAG,Log.getStackTraceString(exception));
                }

            }

        return res.getResult().intValue();
    }
    
    /**
     *  This will return the HTML body content. 
     * @return <code>String</code> which is the HTML body-body content
     */
    
    public String getHTML() {

        // A null body becomes the empty string, so callers such as htmlLength never see null.
        String html = getBodyHTML();
        if(html == null)
        {
            html = EMPTY_STRING;
        }
        else
        {
            // Removes the first contenteditable attribute with value true or false,
            // case-insensitive and with optional quotes, together with its leading whitespace. For
            // example, <body contentEditable=true> becomes <body>.
            html = html.replaceFirst("\\s+(?i)contenteditable\\s*=\\s*\"?(?i)true\"?", ""); //added to remove contentiingEditable tag in body
            html = html.replaceFirst("\\s+(?i)contenteditable\\s*=\\s*\"?(?i)false\"?", ""); //added to remove contentiingEditable tag in body
        }
        return html;
    }

    public int getImeOptions() {

        return imeOptions;

    }
        
    /**
     * Get the mail content from the Composer
     * @return <code>WebHTMLMarkupData</code> which contains the mailcontent and the list of images.
     */
    public WebHTMLMarkupData getMailContent()
    {
        // The same attribute stripping as getHTML is applied to the mail fragment, and the object
        // is updated in place.
        WebHTMLMarkupData mailhtml =  getMailHTML();
        if (mailhtml != null)
        {
           String html = mailhtml.HTMLFragment();
           if(html != null)
            {
               // added to remove contentiingEditable tag in body
               html = html.replaceFirst("\\s+(?i)contenteditable\\s*=\\s*\"?(?i)true\"?", ""); 
               html = html.replaceFirst("\\s+(?i)contenteditable\\s*=\\s*\"?(?i)false\"?", ""); 
               mailhtml.setHTMLFragment(html);
            }
        }
        return mailhtml;
    }
    
   /**
     * Get the html content from the Composer
     * @return <code>WebHTMLMarkupData</code> which contains the htmlcontent and the list of images.
     */
    public WebHTMLMarkupData getMailHTML() 
    {
        // Returns null without a native side or with editing off; otherwise it blocks until the
        // core fills in the markup and image list.
        if (mNativeClass != 0 && getSettings().getEditableSupport())
        {
            // The empty markup object is the default result, so an interrupted wait still returns
            // a non-null object.
            WebHTMLMarkupData mailMarkupData = new WebHTMLMarkupData();
            ResultTransport<Object, WebHTMLMarkupData> res = new ResultTransport(
                    null, mailMarkupData);
            synchronized (res) 
            {
                if(getWebViewCore() != null){
                    getWebViewCore().sendMessage(518, res);
                }
                try 
                {
                    res.wait();
                } 
                catch (InterruptedException e) 
                {
                    Log.e(LOGTAG, "Caught exception while waiting for overrideUrl");
                    Log.e(LOGTAG, Log.getStackTraceString(e));
                }
            }
            return res.getResult();
        }
        return null;
    }
    
        /**
     * Get the plain text from the Composer as string
     * @return <code>String</code> which is the plain text from the Composer
     */
        public String getPlainText() 
        {
            // Blocks on the core for the document's plain text; null when editing is off.
            if (mNativeClass != 0 && getSettings().getEditableSupport())
            {
                ResultTransport<Object, String> res = new ResultTransport(
                        null, null);
                synchronized (res) 
                {
                    if(getWebViewCore() != null){
                        getWebViewCore().sendMessage(514, res);
                    }
                    try 
                    {
                        res.wait();
                    } 
                    catch (InterruptedException e) 
                    {
                        Log.e(LOGTAG, "Caught exception while waiting for overrideUrl");
                        Log.e(LOGTAG, Log.getStackTraceString(e));
                    }
                }
                return res.getResult();
            }
            return null;
      }
      
      public String getPrivateImeOptions() {
        return mPrivateOptions;
      }

      /**
       *  This will return the plain text from the Composer. 
       * @return <code>String</code> which is the plain text from the Composer
       */
      
      public String getText() {
       // A null result is turned into the empty string.
       String text = getPlainText();
       if(text == null)
       {
           text = EMPTY_STRING;
       }
       // A text consisting only of a single newline counts as empty, so length(), canCopy and
       // canSelectAll see 0 for it.
       if (text.length() == 1)  {
           char[] buff = text.toCharArray();
           if (buff[0] == '\n') {
               text = EMPTY_STRING;
           }
            Log.d(LOGTAG," getText() Not Null"+text);
       }
       return text;
      }
      
      /**
       * Blocks on the core for up to maxLength characters of text in the given direction from the
       * cursor.
       */
      public String getTextAroundCursor(int maxLength, CursorDirection direction) 
      {
        if (mNativeClass != 0 && getSettings().getEditableSupport())
        {
            // Both values travel as the request array of the transport; the core reads them from
            // there.
            Object param[] = new Object[2];
            param[0] = maxLength;
            param[1] = direction;
    
            ResultTransport<Object, String> res = new ResultTransport(
                    param, null);
            synchronized (res) 
            {
                if(getWebViewCore() != null){
                    getWebViewCore().sendMessage(509, res);
                }
                try 
                {
                    res.wait();
                } 
                catch (InterruptedException e) 
                {
                    Log.e(LOGTAG, "Caught exception while waiting for overrideUrl");
                    Log.e(LOGTAG, Log.getStackTraceString(e));
                }
            }
            return res.getResult();
        }
        return null;
    }
    
     /**
      * Returns a combination of the RICHLY_EDITING_STATE flags, or RICHLY_EDITING_STATE_NONE when
      * editing is off or the wait is interrupted.
      */
     public int getStateInRichlyEditableText() 
     {
        int richlyEditingState = RICHLY_EDITING_STATE_NONE;
        if (mNativeClass != 0 && getSettings().getEditableSupport())
        {
            ResultTransport<Object, Integer> res = new ResultTransport(
                    null, richlyEditingState);
    
            synchronized (res) {
    
                if(getWebViewCore() != null){
                    getWebViewCore().sendMessage(542, res);
                 }
                try {
                     res.wait();
    
                } catch (InterruptedException exception) {
                    Log.e(LOGTAG,Log.getStackTraceString(exception));
                } 
                
            }
            return res.getResult().intValue();
        }
        return richlyEditingState;
     }

    /**
     * Each call makes its own blocking query, so reading both start and end takes two round trips.
     */
    public int getSelectionEnd()
    {
        return getSelectionOffset().endOffset;
    }
    
    /**
     * Blocks on the core, which returns the selection as a Point with the start in x and the end
     * in y.
     */
    public WebView.SelectionOffset getSelectionOffset()
    {
        SelectionOffset sel = null;
        if (mNativeClass != 0 && getSettings().getEditableSupport())
        {
            ResultTransport<Object, Point> res = new ResultTransport(
                    null, null);
            synchronized (res) 
            {
                if(getWebViewCore() != null){
                    getWebViewCore().sendMessage(513, res);
                }
                try 
                {
                    res.wait();
                } 
                catch (InterruptedException e) 
                {
                    Log.e(LOGTAG, "Caught exception while waiting for overrideUrl");
                    Log.e(LOGTAG, Log.getStackTraceString(e));
                }
            }
            // The point is read without a null check, so the core is expected to set a result
            // before notifying.
            Point pnt = res.getResult();
            sel = new SelectionOffset(pnt.x,pnt.y);
        }
        else
        {
            // -1 for both offsets tells callers such as canPaste that there is no editable
            // selection.
            sel = new SelectionOffset(-1,-1);
        }
        return sel;
    }
    
    public int getSelectionStart()
    {
        return getSelectionOffset().startOffset;
    }
    
    /**
     * Check if the Cursor Handler is showing
     * @return <code>true</code> if the Cursorhandler is showing.
     */
    public boolean getShowSingleCursorHandlerState()    
    {
    	return bShowSingleCursorHandler;
    }
    
    /**
     * Marks the single-cursor handle as expired and cancels its timer task. purge removes
     * cancelled tasks from the timer's queue.
     */
    public void hideSingleCursorHandler()    
    {
        mIsSCHExpired = true;
        mSCHTimerTask.cancel();
        mSCHTimer.purge();
        mActionMoveSCH = false;    
    }
    
    /**
     * Measures the stripped HTML from getHTML, which blocks on the core; isInsertionAllowed calls
     * it only occasionally for that reason.
     */
    public int htmlLength() {
        return getHTML().length();
    }
    
    /**
     * Blocks on the core; returns false when editing is off or the wait is interrupted.
     */
    public boolean isBodyEmpty() 
    {
        if (mNativeClass != 0 && getSettings().getEditableSupport())
        {
            ResultTransport<Object, Boolean> res = new ResultTransport(
                    null, false);
            synchronized (res) 
            {
                if(getWebViewCore() != null)
                {
					getWebViewCore().sendMessage(530, res);
                }
                try 
                {
                    res.wait();
                } 
                catch (InterruptedException e) 
                {
                    Log.e(LOGTAG, "Caught exception while waiting for overrideUrl");
                    Log.e(LOGTAG, Log.getStackTraceString(e));
                }
            }
            return res.getResult().booleanValue();
        }
        return false;
    }

    /**
     * Check whether Composer is the active view which displays text.
     * @return <code>true</code> if the Composer view is the active view which displays text.
     */    
    public boolean isInputMethodTarget() {
        // peekInstance may return null, for example when no manager exists yet, and that is
        // treated as not being the target.
        InputMethodManager imm = InputMethodManager.peekInstance();
        return imm != null && imm.isActive(this);
    }

    /**
     * True only when a magnifier object exists and its show flag is set.
     */
    public boolean isMagnifierVisible()
    {
       return ((mMagnifier != null) && (mMagnifier.mbShow == true));
    }
    
     /**
     *  This will return the Length of the Text in the Composer. 
     * @return the length of the plain text from the Composer
     */
    
    public int length() {
    	
		// Blocks on the core through getText, and a lone newline counts as length 0.
		return getText().length();
    }
    
    /**
     * Reinitialises the whole view with the file's content, creating a new input connection and
     * handler.
     */
    public void loadHtmlFile(String filePath)    {

        String data = getLoadableContent(filePath);
        HtmlComposerViewInit(data, "text/html");

    }

    /**
     * Composition is ended, the caret jumps to the document start, and then the keyboard is
     * restarted so that it does not keep stale offsets.
     */
    public void moveCursorBegining() // In HTML document
     {
        clearComposingSelection();
        execEditorCommand("MoveToBeginningOfDocument", null);
        restartIMEByHtmlComposerView();
    }
    
    /**
     * Move the current cursor position to the end (bottom) of the Composer.
     */
    public void moveCursorEnd()// In HTML document
     {
         clearComposingSelection();
         execEditorCommand("MoveToEndOfDocument", null);
         restartIMEByHtmlComposerView();
     }
    /**
     * Unlike the other cursor helpers, this one neither ends composition nor restarts the input
     * method.
     */
    public void MoveCursorRight() {
        execEditorCommand("MoveRight", null);
    }
    
    /**
     * The selection-extending jumps follow the same order as the plain ones: end composition, run
     * the command, restart the input method.
     */
    public void moveCursorSelectionToBeginningOfDocument() {
        clearComposingSelection();
        execEditorCommand("MoveToBeginningOfDocumentAndModifySelection", null);
        restartIMEByHtmlComposerView();
    }
    
    public void moveCursorSelectionToBeginningOfLine() {       

        clearComposingSelection();
        execEditorCommand("MoveToBeginningOfLineAndModifySelection", null);
        restartIMEByHtmlComposerView();    
    }
    
    public void moveCursorSelectionToEndOfDocument() {
        clearComposingSelection();
        execEditorCommand("MoveToEndOfDocumentAndModifySelection", null);
        restartIMEByHtmlComposerView();
    }
    
    public void moveCursorSelectionToEndOfLine() {
        clearComposingSelection();
        execEditorCommand("MoveToRightEndOfLineAndModifySelection", null);
        restartIMEByHtmlComposerView();
    }
    
    public void moveCursorToBeginningOfLine()    {

        clearComposingSelection();
        execEditorCommand("MoveToBeginningOfLine", null);
        restartIMEByHtmlComposerView();    
    }

    public void moveCursorToEndOfLine() {

        clearComposingSelection();
        execEditorCommand("MoveToEndOfLine", null);
        restartIMEByHtmlComposerView();
    }

    public void moveCursorToPageDown() {

        clearComposingSelection();
        execEditorCommand("MovePageDown", null);
        restartIMEByHtmlComposerView();
    }
    
    public void moveCursorToPageUp() {

        clearComposingSelection();
        execEditorCommand("MovePageUp", null);
        restartIMEByHtmlComposerView();
    }
    
    /**
     * IME_ACTION_NEXT moves focus to the next view below. Any other action code inserts a newline.
     */
    public void onEditorAction(int actionCode) {
      if (actionCode == EditorInfo.IME_ACTION_NEXT) {
            View v = focusSearch(View.FOCUS_DOWN);
            if (v != null) {
                if (!v.requestFocus(View.FOCUS_DOWN)) {
                    // A view returned by focus search that then refuses focus is treated as an
                    // error.
                    throw new IllegalStateException("focus search returned a view "
                            + "that wasn't able to take focus!");
                }
            }
        }
        else {
          // The newline goes through execEditorCommand, so it counts against the HTML length
          // limit.
          execEditorCommand("InsertText", "\n");
        }
    }
    

   /**
    * After a touch-up without an image selected, the keyboard's selection is refreshed and its
    * input restarted so that typing continues at the tapped position.
    */
   public void onRecieveWebviewTouchUp()   {

       // With an image selected, the input method is left alone, because typing is not aimed at
       // the image.
       if (isImageSelected == false)     {

            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            Log.d(LOGTAG, "imm active  "+ imm.isActive(getTargetView()));
            mHtmlComposerInputConnection.updateInputMethodSelectionWithRandom();
            imm.updateSelection(this,0,0,-1,-1);
            imm.restartInput(this);
        }
        // The toolbar is refreshed in both cases, so it is disabled while an image is selected.
        UpdateRichTextToolbar(false);
    }

    /**
     * Asks the core to restore the selection saved by saveSelection; the two are used as a pair
     * around copy operations.
     */
    public void restoreSelection()    {
        if (mNativeClass != 0 && getSettings().getEditableSupport())    {
            if (getWebViewCore() != null)
                getWebViewCore().sendMessage(532);
        }
    }
    
    /**
     * Saves the current selection in the core so that a following select-all can be undone by
     * restoreSelection.
     */
    public void saveSelection() {
        if (mNativeClass != 0 && getSettings().getEditableSupport())    {
            if (getWebViewCore() != null)
                getWebViewCore().sendMessage(533);            
        }
    }

    /**
     * Blocks on the core for the selection type, which is -1 when editing is off or the wait is
     * interrupted.
     */
    public int selectedType()   
    {
        int curSelectionType = -1;
        if (mNativeClass != 0 && getSettings().getEditableSupport())
        {
            ResultTransport<Object, Integer> res = new ResultTransport(
                    null, -1);
            synchronized (res) 
            {
                if(getWebViewCore() != null){
                      getWebViewCore().sendMessage(531, res);
                }
                try 
                {
                    res.wait();
                } 
                catch (InterruptedException e) 
                {
                    Log.e(LOGTAG, "Caught exception while waiting for overrideUrl");
                    Log.e(LOGTAG, Log.getStackTraceString(e));
                }
            }
            curSelectionType = res.getResult().intValue();
        }
        return curSelectionType;        
    }
            
    /**
     * Turning the caret on sends one message. Turning it off sends two and forgets that a
     * selection was set, so onCreateInputConnection may later reset the caret to 0.
     */
    public void setCaretForEdit(boolean active)  {
    	 if (mNativeClass != 0 && getSettings().getEditableSupport())
        {
            if(active)   {
                if (getWebViewCore() != null)
                    getWebViewCore().sendMessage(142, 1,0);    
            }
            else {
            	isSelectionset = false;
                if (getWebViewCore() != null)    {
                    getWebViewCore().sendMessage(142,0,0);
                    getWebViewCore().sendMessage(523, 1,0);
                }
            }
        }
    }
    
    /**
     * Marks a selection as set, then blocks until the core has applied the composing range. The
     * Point carries the start and end and also serves as the lock.
     */
    public void setComposingRegion(int start, int end) {
        if (mNativeClass != 0 || getSettings().getEditableSupport())
        {
            isSelectionset = true;
            Point param = new Point(start, end);
            // Holding the Point's monitor while sending means the core's notify can only land once
            // this thread is waiting.
            synchronized (param) 
            {
                if(getWebViewCore() != null){
                    getWebViewCore().sendMessage(539, param);
                }
                try 
                {
                    param.wait();
                } 
                catch (InterruptedException e) 
                {
                    Log.e(LOGTAG,"Caught exception while waiting for setEditableSelection");
                    Log.e(LOGTAG, Log.getStackTraceString(e));
                }
            }

        }
    }

    /**
     * Lets the owner report that a context menu is open, which makes onTouchEvent skip its release
     * handling.
     */
    public void SetContextMenuVisible(boolean _visible)    {
        isContextMenuVisible = _visible;
    }
    
    
    /**
     * Sizes are scaled only at density 2.0. For example, 14 becomes round(14 * 2.0) = 28, while
     * other densities use the value unchanged.
     */
    public void setDefaultFontSize(int size)    {

        if(mDensity==2.0) { //XHDPI
            getSettings().setDefaultFontSize(Math.round(size*mDensity));
        }
        else {
        getSettings().setDefaultFontSize(size);
        }
    }

    public void setEditableSelection(int start, int end)
    {
        // Negative offsets are ignored. Otherwise the call marks a selection as set and blocks
        // until the core has moved it.
        if ((mNativeClass != 0 || getSettings().getEditableSupport()) && (start >= 0) && (end >= 0))
        {
            isSelectionset = true;
            // The Point is both the parameter and the lock the core notifies on after applying the
            // range.
            Point param = new Point(start, end);
            synchronized (param) 
            {
                if(getWebViewCore() != null){
                    getWebViewCore().sendMessage(510, param);
                }
                try 
                {
                    param.wait();
                } 
                catch (InterruptedException e) 
                {
                    Log.e(LOGTAG,"Caught exception while waiting for setEditableSelection");
                    Log.e(LOGTAG, Log.getStackTraceString(e));
                }
            }

        }
    }
    
    /**
     * Enables / Disables emoji input in the soft keyboard of the HtmlComposerView
     *@param <boolean bIsActive> true for enabling, false for Disabling
     *@return  no return
     */
    public void setEmoji(boolean bIsActive)
    {
        // Takes effect the next time onCreateInputConnection runs.
        Log.d(LOGTAG," htmlcomposer setEmoji() "+bIsActive);
        mEmojiIsActive = bIsActive;
    }
    
    /**
     * The new options are sent to the keyboard on the next input connection.
     */
    public void setImeOptions(int imeOption) {

          imeOptions = imeOption;
   }

   public void setPrivateImeOptions(String type) {

       mPrivateOptions = type;
   }

    /**
     * Replaces all content: clear selects everything and deletes it, then the text is inserted as
     * HTML at the beginning.
     */
    public void setText(String text) {
        clear();
        insertContent(text, InsertionPosition.INSERT_AT_BEGINING);
    }

    /**
     * Setting a limit turns the check back on even if it was being ignored.
     */
    public void setMaxHtmlLength(int n) {
        mMaxHtmlLength = n;
        ignoreMaxLength = false;
    }
    
    /**
     * The width is kept for scaling pasted images in onPaste and is also passed to the web
     * clipboard when one exists.
     */
    public void setWidthForCopiedImage(int width)    {

        mViewWidth = width;
        if (getWebClipboard() != null)
            getWebClipboard().setWidthForCopiedImage(width);
    }
    /**
     * Tells the core to reset its undo and redo state; nothing is sent when editing is off.
     */
    public void undoRedoStateReset() 
    {
        if (mNativeClass != 0 && getSettings().getEditableSupport())    {
            if (getWebViewCore() != null)
                getWebViewCore().sendMessage(529);
        }
    }    
  
    /**
     * Reports the keyboard's selection to the core without waiting.
     */
    public void updateIMSelectionToEditor(int selectionStart, int selectionEnd)
        {
            if (mNativeClass != 0 || getSettings().getEditableSupport())
            {
            if (getWebViewCore() != null)
                getWebViewCore().sendMessage(538, selectionStart, selectionEnd);
            }
        }

	/**
	 * Does nothing without a listener. A clear request, a selected image or an active composition
	 * disables the toolbar; otherwise it is enabled.
	 */
	public void UpdateRichTextToolbar(boolean bClear)	{

        if (mRichTextFormatChangedListener != null) {
            if (bClear ||
                    isImageSelected || (isInComposingState == true))
            {
               mRichTextFormatChangedListener.onChanged(RichTextFormatChangedListener.RICH_TOOL_BAR_DISABLE);
            }
            else
            {
               mRichTextFormatChangedListener.onChanged(RichTextFormatChangedListener.RICH_TOOL_BAR_ENABLE);
            }
        }
    } 
      
      /**
       * Blocks on the core through length(). Empty text, including a lone newline, cannot be
       * selected.
       */
      private boolean canSelectAll() {
        return length() != 0 ;
      }    
 
      /**
       * Copies in 1 KB chunks until read returns -1. Returns false if the source is missing or any
       * read or write fails; try-with-resources closes both streams.
       */
      private boolean copyFile(String src, String dst) {
        try (FileInputStream in = new FileInputStream(src);
             FileOutputStream out = new FileOutputStream(dst)) {
            int len = -1;
            byte[] buf = new byte[1024];
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
            return true;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
       }



        /**
         * The argument passed to displaySoftKeyboard is false.
         */
        private void displaySoftKeyboardForHtmlComposer() {
           displaySoftKeyboard(false);
        }

 
    /**
     * Reads the file line by line through the platform default charset. If reading fails or the
     * content is too long, the default editable page is returned instead.
     */
    private String getLoadableContent(String filePath)    {

        try (FileInputStream fstream = new FileInputStream(filePath)) {
            DataInputStream in = new DataInputStream(fstream);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String strLine;
            StringBuilder bufer = new StringBuilder();
            // readLine() drops the line terminators, so each line is given its "\n" back.
            while ((strLine = br.readLine()) != null)   {
                bufer.append(strLine).append('\n');
            }
            String data = bufer.toString();
            fstream.close();
            in.close();
            br.close();

            // The size check runs on the full text, including the added newlines. For example,
            // lines "a", "b" and "c" become "a\nb\nc\n", which is 6 characters.
            if (!isInsertionAllowed(data.length())) {
                Toast.makeText(mContext,
                        mContext.getString(R.string.operation_not_allowed)+" : "+mContext.getString(R.string.exceeded_maxlength),
                        Toast.LENGTH_SHORT).show();
                return defaultLoadString;
            }
            return data;
        }
        catch(Exception ep) {
            // Any failure, including a missing file, is logged and the default page is used, so
            // the constructor always has something to load.
            System.out.println(" HtmlComposerView "+ep.getMessage());
            return defaultLoadString;
        }
    }

    /**
     * Records an image selection with granularity 8 and sends the rectangle to the core without
     * waiting for a reply.
     */
    private void getSelectionOffsetImage(Rect rect)    {
        if (getSettings().getEditableSupport()) {
            Object param[] = new Object[1];
            param[0] = rect;
            ResultTransport<Object, Rect> res = new ResultTransport(
                    param, null);
            // The granularity value of 8 is what onDraw checks to know that an image, not text, is
            // selected.
            mImageCopyInfo = new WebViewCore.ImageSelectionCopiedData();
            mImageCopyInfo.mGranularity = 8;
            mImageCopyInfo.imageRect = rect;
            if(getWebViewCore() != null){
                getWebViewCore().sendMessage(541, res);
            }
        }
    }

    /**
     * Same as the single-argument version, but also stores the outline and handle paths so that
     * the selection can be drawn with its resize handles.
     */
    private void getSelectionOffsetImage(Rect rect, Path imageoutLinePath, Path imagehandlesPath)    {
        if (getSettings().getEditableSupport()) {
            Object param[] = new Object[1];
            param[0] = rect;
            ResultTransport<Object, Rect> res = new ResultTransport(
                    param, null);

            mImageCopyInfo = new WebViewCore.ImageSelectionCopiedData();
            mImageCopyInfo.mGranularity = 8;
            mImageCopyInfo.imageRect = rect;
            // The paths are stored by reference, so later drags that rebuild outLinePath and
            // handlesPath also change what is drawn.
            mImageCopyInfo.outLinePath = imageoutLinePath;
            mImageCopyInfo.handlesPath = imagehandlesPath;

            if(getWebViewCore() != null){

                getWebViewCore().sendMessage(541, res); 
            }
        }
    }

    /**
     * Returns mTargetView, which holds this instance.
     */
    private HtmlComposerView getTargetView() {
        return mTargetView;
    }
    /**
     * The keyboard is hidden only while this view is the active input target, so another view's
     * keyboard stays open.
     */
    private void hideSoftKeyboardForHtmlComposer() {
        InputMethodManager imm = InputMethodManager.peekInstance();
        if (imm != null) {
            if (imm.isActive(this)) {
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
    }
    
    /**
     * Sends the image source to the core without waiting; null sources are skipped.
     */
    private void imageCopy(String src)
    {
    	        
         if (src != null)   {
             if(getWebViewCore() != null){
             	getWebViewCore().sendMessage(516,src);
             }
        }
     }
    
    
     /**
      * Sends an editor command name to the core. onTouchEvent uses it with InsertHTML to drop a
      * dragged image at its new place.
      */
     private void insertImageContent(String cmd)   {
         
         if(getWebViewCore() != null){
             getWebViewCore().sendMessage(544, cmd);
         }
     }
     /**
      * Avoids measuring the whole HTML on every insertion. Lengths accumulate until they reach a
      * third of the room left at the last measurement; only then is the real HTML length measured
      * and the limit checked.
      */
     private boolean isInsertionAllowed(int htmlLength) {
        boolean bRet = false;
        if (ignoreMaxLength) {
            bRet = true;
        } else {
            // Example with the default limit: mCurHtmlLength of 40000 gives room 60000 and a
            // threshold of 20000. Inserts are allowed unchecked until their total reaches 20000.
            int room = mMaxHtmlLength - mCurHtmlLength;
            int avoidLength = room / 3;
            mAccumlationLength = mAccumlationLength + htmlLength;
            // Once the threshold is reached the total starts again from 0 and the HTML is
            // measured. With no room left, the threshold is 0 or less, so every insertion is
            // measured.
            if (mAccumlationLength >= avoidLength) {
                mAccumlationLength = 0;
                // The blocking measurement refreshes the stored length. The insertion is allowed
                // only if that length plus the new text fits; for example, 99990 + 20 against
                // 100000 is refused.
                mCurHtmlLength = htmlLength();
                if ((mCurHtmlLength + htmlLength) <= mMaxHtmlLength) {
                    bRet = true;
                }
            } else {
                bRet = true;
            }
        }
        return bRet;
    }

    /**
     * Nothing happens unless this view is the active input target. Otherwise the keyboard drops
     * its composition and reconnects, so it picks up the new caret.
     */
    private void restartIMEByHtmlComposerView()    {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (true == imm.isActive(this))  {
            imm.updateSelection(this,0,0,-1,-1);
		    imm.restartInput(this);
        }
    }
                 
    /**
     * Sends the editable on or off message only while a native side exists and editing support is
     * on. enableEditing and disableEditing order their steps around this.
     */
    private void setEditable(boolean edit) 
    {
        if (mNativeClass != 0 && getSettings().getEditableSupport() )
        {
            if(getWebViewCore() != null)    {
                if(edit) {
                    getWebViewCore().sendMessage(519, 1);
                }
                else {
                    getWebViewCore().sendMessage(519, 0);
                }
            }
        }
    }
            
   /**
   @hide
   */
            
    private void updateactionbar() 
    {
        // Asks the core to refresh the action bar; nothing is sent when editing is off.
        if (mNativeClass != 0 && getSettings().getEditableSupport())
        {
            if (getWebViewCore() != null)
                getWebViewCore().sendMessage(543);
        }
    }
            
            

    /**
     * @ hide
     */

    private void updateInputMethodExtractText() {
        // Builds a full-text snapshot for the keyboard's extract view; nothing is sent when the
        // plain text is null.
        ExtractedText outText = new ExtractedText();
        outText.text = getPlainText();
            if (outText.text != null)
            {
                // Partial offsets of -1 mean the whole text replaces the keyboard's copy, and the
                // selection offsets come from a second blocking query.
                outText.partialEndOffset = -1;
                outText.partialStartOffset = -1;
                outText.flags = 0;  
                outText.startOffset = 0;
                SelectionOffset selctionOffset  = getSelectionOffset();
                outText.selectionStart = selctionOffset.startOffset;
                outText.selectionEnd = selctionOffset.endOffset;

                Log.d(LOGTAG, "getExtractedText ");                                 
                InputMethodManager imm = InputMethodManager.peekInstance();
                if (imm != null)    {
                    if ((imm.isActive(this)) ) 
                        {
                        imm.updateExtractedText(this, 0, outText);    
                    }
                }
            }

    } 

    /**
     *  This will set the HTML Content which will be placed at the specified position in the Composer 
     * @param content : the html content to be inserted into the composer
     * @param pos : where to insert it (beginning of the document, current cursor position or end)
     * @return no return
     */
    public void insertContent(CharSequence content, InsertionPosition pos) {

        // The caret moves to the start or the end first, while INSERT_AT_CURSOR inserts at the
        // current caret.
        if (pos == InsertionPosition.INSERT_AT_BEGINING) {
            execEditorCommand("MoveToBeginningOfDocument", null);
        }
        else if (pos == InsertionPosition.INSERT_AT_END) {
            execEditorCommand("MoveToEndOfDocument", null);
        }    

        // Content is inserted as HTML and passes the length check in execEditorCommand.
        execEditorCommand("InsertHTML",content.toString());
        drawSelectionControl(false);
    }
    
   
    /**
     *  This will insert an image followed by a line break at the current cursor position in the Composer 
     * @param imageSrcUrl : source URL of the image
     * @return no return
     */
    public void insertImage(String imageSrcUrl, int imgwidth, int imgheight)
    {	
        // Composition is finished first so that the image is not merged into the keyboard's
        // pending text.
        mHtmlComposerInputConnection.finishComposingText();
         // Builds an img tag with the given size. For example, x.png at 320 by 240 becomes <img
         // src=x.png width=320 height=240 />, followed by a newline.
         execEditorCommand("InsertHTML","<img src=" + imageSrcUrl + " width=" + imgwidth+" height="+imgheight+" />");
         execEditorCommand("InsertText","\n");
         drawSelectionControl(false);
         // Records the insertion for accessibility, so that it is announced like a clipboard paste
         // when the window regains focus or from onPaste.
         clpBrdStrg = "image inserted";
         operSel = ID_PASTE_CLIPBOARD;
    }


    /**
     * Same as the sized version but without width and height, so the image shows at its natural
     * size.
     */
    public void insertImage(String imageSrcUrl){
        mHtmlComposerInputConnection.finishComposingText();
         execEditorCommand("InsertHTML","<img src=" + imageSrcUrl + " />");
         execEditorCommand("InsertText","\n");
        drawSelectionControl(false);
        clpBrdStrg = "image inserted";
        operSel = ID_PASTE_CLIPBOARD;
    }

    /**
     * Sends the keyboard's text, cursor position, composing flag and spans to the core, blocks
     * until they are applied, and returns the resulting selection.
     */
    public SelectionOffset insertTextContent(String text, int newCursorPosition, 
              boolean composing, Vector<HtmlComposerInputConnection.SpanDataInfo> spanDataList ) 
    {
        SelectionOffset retSelOffsets = null;
        if (mNativeClass != 0 && getSettings().getEditableSupport())
        {
            // The params object carries the request, serves as the lock and receives the start and
            // end offsets written by the core.
            WebViewCore.EditableParams parms= new WebViewCore.EditableParams();
            parms.content = text;
            parms.newCursorPosition = newCursorPosition;
            parms.composing = composing;
            parms.spanData = spanDataList;
            
            synchronized (parms) 
            {
                if(getWebViewCore() != null)
                {
                    // The message is sent inside the synchronized block, so the core's notify
                    // cannot come before the wait.
                    getWebViewCore().sendMessage(536, parms);
                }
                else
                {
                    // Without a core, the call returns -1 offsets at once instead of waiting for a
                    // notify that would never come.
                    return new SelectionOffset(-1,-1);
                }
                try 
                {
                    parms.wait();
                    
                    
                } 
                catch (InterruptedException e) 
                {
                    Log.e(LOGTAG, Log.getStackTraceString(e));
                }
                
            }
           // Returns null when editing is off; otherwise it returns the offsets the core wrote
           // into params.
           retSelOffsets = new SelectionOffset(parms.startOffset, parms.endOffset);
       }
       return retSelOffsets;
    }

    public void invokeTexttoSpeech(int id) 
    {   
        // Speech has two parts: the text after the operation and the text before it. Their lengths
        // are passed to the input connection's textToSpeech.
        String texttoSpeech_aftr = null;
        String texttoSpeech_bfr = null;

        if (textSelected != null)   {      
            Log.d(LOGTAG, textSelected);
        }
        // Null strings are replaced with empty strings so that the length calls below cannot fail.
        if (textSelected == null)  {
            textSelected = "";
        }
        if (textSelected.length() == 0)    {
            textSelected = "";
        }
        if (clpBrdStrg == null)  {
            clpBrdStrg = "";
        }
        if (clpBrdStrg.length() == 0)  {
            clpBrdStrg = "";
        }

        // A paste announces the clipboard text when there is any. Otherwise it says Images
        // inserted if nothing was selected, or Images if text was replaced.
        if(id == ID_PASTE) 
        {
            if((getWebClipboard() != null) && (getWebClipboard().getText() != null)) {
                texttoSpeech_aftr = getWebClipboard().getText();
            }
            else if (textSelected.isEmpty() == true) {            
                texttoSpeech_aftr = "Images inserted";
            }
            else    {
                texttoSpeech_aftr = "Images";
            }
            Log.d(LOGTAG, "paste operations "+ texttoSpeech_aftr);
            texttoSpeech_bfr = textSelected;
        }
        else if(id == ID_CUT) {
            texttoSpeech_aftr = "";            
            texttoSpeech_bfr = textSelected;
           
        }
        else if (id == ID_CUT_ALL) {
            texttoSpeech_aftr = "";            
            texttoSpeech_bfr = textSelected;
            // A cut-all with nothing captured is not announced, and operSel stays set.
            if (textSelected.isEmpty() == true) {
                return;
            }
        }
        else if (id == ID_PASTE_CLIPBOARD)   {

            // A clipboard-UI paste or image insertion announces the recorded clipboard string with
            // no before text.
            texttoSpeech_aftr = clpBrdStrg;
            texttoSpeech_bfr = "";
        }
        else if (id == 15) {
             // ID 15 reads the whole plain text, which needs a blocking query to the core.
             texttoSpeech_aftr = getText();
             Log.d(LOGTAG, texttoSpeech_aftr);
             texttoSpeech_bfr = "";
        }
        else {
            // Other IDs return without speaking and leave operSel unchanged.
            return;
        }

        // The texts are set only for the duration of the textToSpeech call and cleared afterwards,
        // so later accessibility events do not repeat them.
        mHtmlComposerInputConnection.setTTStext(texttoSpeech_aftr);

        mHtmlComposerInputConnection.setTTSbeforeText(texttoSpeech_bfr);
        mHtmlComposerInputConnection.textToSpeech(texttoSpeech_aftr.length(),texttoSpeech_bfr.length());
        mHtmlComposerInputConnection.setTTStext("");
        mHtmlComposerInputConnection.setTTSbeforeText("");
        // Clearing the pending operation keeps onWindowFocusChanged from announcing it a second
        // time.
        operSel = 0;        
    } 

   
    /**
     * Runs announcements posted by onWindowFocusChanged on the thread whose looper created it
     * during init.
     */
    public class TBHandler extends Handler {

        @Override
        public void handleMessage(Message msg)
           {
                // Only INVOKE_TALKBACK is acted on; it speaks the operation currently held in
                // operSel.
                switch(msg.what)
                  {
                    case INVOKE_TALKBACK: 
                                {
                                        invokeTexttoSpeech(operSel);
                                        break;
                                  }

                         default:
                                        break;
                   }
           }
    }
    /**
     * Screen width in pixels, refreshed each time initImageResizeControls runs.
     */
    int mScreenWidth;
    /**
     * The HTML length from the last measurement in isInsertionAllowed. It is 0 until the first
     * measurement, so the first threshold is a third of the full limit.
     */
    int mCurHtmlLength = 0;
    /**
     * Lengths inserted since the last measurement; isInsertionAllowed resets it whenever it
     * measures.
     */
    int mAccumlationLength = 0;

    /**
     * Passing null stops toolbar updates.
     */
    public void setOnRichTextFormatChangedListener(RichTextFormatChangedListener listener) {
        mRichTextFormatChangedListener = listener;
    }
    
    /**
     * Rebuilds the handle path as four closed rectangles, one per corner handle, so that each
     * draws separately.
     */
    private void resetAndRecreateHandlesPath(){
    	handlesPath.reset();
        handlesPath.addRect(leftTopCropHandler.left,leftTopCropHandler.top,leftTopCropHandler.right,
        leftTopCropHandler.bottom, Path.Direction.CW);
        handlesPath.close();
        handlesPath.addRect(rightBottomCropHandler.left,rightBottomCropHandler.top,rightBottomCropHandler.right,
        rightBottomCropHandler.bottom,Path.Direction.CW); 
        handlesPath.close();
        handlesPath.addRect(rightTopCropHandler.left,rightTopCropHandler.top,rightTopCropHandler.right, 
        rightTopCropHandler.bottom,Path.Direction.CW);
        handlesPath.close();
        handlesPath.addRect(leftBottomCropHandler.left, leftBottomCropHandler.top, leftBottomCropHandler.right,
        leftBottomCropHandler.bottom, Path.Direction.CW);
        handlesPath.close();
    }
  
	   /**
	    * Creates the paste tooltip on first use, then shows it and records that this code is
	    * showing it.
	    */
	   private void createToolTip()    {
        if (mToolTipMenu == null) {
            mToolTipMenu = new ActionPopupWindow(getContext(), this);                
        }
        if (null != mToolTipMenu) {
            mToolTipMenu.show();
            mIsSCHMenu = true;
        }
    }
    
    /**
     * Hides the tooltip only if it exists and is showing, and clears the shown flag.
     */
    private void hide() 
    {
        Log.v(LOGTAG, "hide : Called.");
        if (null != mToolTipMenu) {
            if (true == mToolTipMenu.isShowing()) {
                mToolTipMenu.hide();
                mIsSCHMenu = false;
            }
        }
    }
    
    /**
     * The tooltip is hidden first so that no paste popup is left over a cleared selection.
     */
    @Override
    public void clearSelection() {
    	Log.v(LOGTAG, "clearSelection : Called.");
        hide();
        super.clearSelection();
    }
    
    /**
     *  This Method is used to change the Font back color of the selected Text 
     *@param <String fontcolor> : which is the back color of the Font must be passed as an argument
     *@return  no return
     */
    public void changeFontBackColorForSelection(String fontcolor)    {
        
        // Formatting commands share one order: end composition, apply the command to the
        // selection, redraw the selection controls, then restart the input method.
        clearComposingSelection();
        execEditorCommand("BackColor", fontcolor);
        drawSelectionControl();
        restartIMEByHtmlComposerView();
    }

    /**
     *  This Method is used to change the Font color of the selected Text 
     *@param <String fontcolor> : which is the color of the Font must be passed as an argument
     *@return  no return
     */
    public void changeFontColorForSelection(String fontcolor)    {
        // Ignored while the keyboard is composing, so the colour does not land on an unfinished
        // word.
        if (isInComposingState == false)
        {
           clearComposingSelection();
           execEditorCommand("ForeColor", fontcolor);
           drawSelectionControl();
           restartIMEByHtmlComposerView();
        }
        
    }
    /**
     *  This Method is used to change the Font name of the selected Text 
     *@param <String fontName> : which is the fontname as a String must be passed as an argument
     *@return  no return
     */
    public void changeFontNameForSelection(String fontName)    {
        
        clearComposingSelection();
        execEditorCommand("FontName", fontName);
        drawSelectionControl();
        restartIMEByHtmlComposerView();
    }
    /**
     *  This Method is used to change the Font size of the selected Text 
     *@param <String fontSize> : which is the fontsize as a String must be passed as an argument
     *@return no return
     */
    public void changeFontSizeForSelection(String fontSize)    {
        
        clearComposingSelection();
        execEditorCommand("FontSize", fontSize);
        drawSelectionControl();
        restartIMEByHtmlComposerView();
    }

    /**
     *  This Method is used to copy the selected Text 
     *@param <not having argument>
     *@return  no return
     */
    public void copy() {
        // Runs the editor's Copy directly, without saving or restoring the selection;
        // onContextMenuItem adds that around it.
        execEditorCommand("Copy", null);
    }
    
    /**
     *  This Method is used to Cut the selected Text 
     *@param <not having argument>
     *@return  no return
     */
    public void cut() 
    {
        execEditorCommand("Cut", null);
    }

    /**
     *  This Method is used to Indent the selected paragraph
     *@param <not having argument>
     *@return  no return
     */
    public void executeIndent()    {
        
        // Indenting follows the formatting order, but redraws the selection controls with false.
        clearComposingSelection();
        execEditorCommand("Indent", null);
        drawSelectionControl(false);
        restartIMEByHtmlComposerView();
    }
    
    /**
     *  This Method is used to Outdent the selected paragraph
     *@param <not having argument>
     *@return  no return
     */
    public void executeOutdent()    {

        clearComposingSelection();
        execEditorCommand("Outdent", null);
        drawSelectionControl(false);
        restartIMEByHtmlComposerView();
    }

    /**
     *  This Method is used to insert the ordered list
     *@param <not having argument>
     *@return  no return
     */
    public void insertOrderedList()    {
        
        clearComposingSelection();
        // The empty-string argument is needed because the command name starts with Insert and
        // execEditorCommand reads the argument's length.
        execEditorCommand("InsertOrderedList", EMPTY_STRING);
        drawSelectionControl(false);
        restartIMEByHtmlComposerView();
        
    }
    /**
     *  This Method is used to insert the unordered list
     *@param <not having argument>
     *@return  no return
     */    
    public void insertUnorderedList()    {
        
        clearComposingSelection();
        execEditorCommand("InsertUnorderedList", EMPTY_STRING);
        drawSelectionControl(false);
        restartIMEByHtmlComposerView();
    }
    /**
     *  This Method is used to paste the text in the Clipboard
     *@param <not having arguments>
     *@return  no return 
     */    
    public void paste()    {
        // Image selection is cleared first; the core's Paste then inserts the clipboard at the
        // caret.
        DoClearImageSelection();   
        execEditorCommand("Paste", null);
    }
    
    /**
     *  This Method is used to Redo for the last performed operation
     *@param <not having arguments>
     *@return  no return
     */
    public void redo()    {
        
        // Redo follows the formatting order and then refreshes the toolbar, because the formatting
        // at the caret may have changed.
        clearComposingSelection();
        execEditorCommand("Redo", null);
        drawSelectionControl();
        restartIMEByHtmlComposerView();
        UpdateRichTextToolbar(false);
    }
    
    /**
     *  This Method is used to select the complete Text present in the Composer 
     *@param <not having arguments>
     *@return  no return 
     */
    @Override
    public void selectAll() {
         
        // Runs SelectAll directly. The context menu and Ctrl+A use selectAllSec instead.
        execEditorCommand("SelectAll", null);
    }
    /**
     *  This Method is used to make the selected text to bold
     *@param <not having arguments>
     *@return  no return 
     */
    public void toggleBold()
    {
        // Ignored while composing; otherwise bold is toggled on the selection with the usual
        // composition cleanup and IME restart.
        if (isInComposingState == false)
        {
           
           clearComposingSelection();
           execEditorCommand("Bold", null); 
           drawSelectionControl(false);
           restartIMEByHtmlComposerView();
        }
        
    }

    /**
     *  This Method is used to make the selected text to Italic
     *@param <not having arguments>
     *@return  no return
     */
    public void toggleItalic()    {
        
        clearComposingSelection();
        execEditorCommand("Italic", null);
        drawSelectionControl(false);
        restartIMEByHtmlComposerView();
    }
    
    /**
     *  This Method is used to make the selected text to Underline
     *@param <not having arguments>
     *@return  no return
     */
    public void toggleUnderline() {
        if (isInComposingState == false)
        {
           clearComposingSelection();
           execEditorCommand("Underline", null);
           drawSelectionControl(false);
           restartIMEByHtmlComposerView();
        }
        
    }
    /**
     *  This Method is used to Undo for the last performed operation
     *@param <not having arguments>
     *@return  no return 
     */
   public void undo() {        
        // Undo first clears any image selection, then follows the same order as redo, including
        // the toolbar refresh.
        DoClearImageSelection();
        clearComposingSelection();
        execEditorCommand("Undo", null);
        drawSelectionControl();
        restartIMEByHtmlComposerView();
        UpdateRichTextToolbar(false);
    }
    
    /**
     * Starts true, so the keyboard is shown on the first focus gain. setLastKeyPadState updates
     * it.
     */
    private boolean bLastSoftKeyPadStateShowing = true;
    /**
     * True only while this class believes it is showing the paste tooltip; the cursor-handler
     * cases read and flip it.
     */
    private boolean mIsSCHMenu = false;
    /**
     * Created lazily by createToolTip and reused afterwards.
     */
    private ActionPopupWindow mToolTipMenu = null;
    /**
     * Set by cursor-handler event 2 to skip the next tooltip creation on event 3.
     */
    private boolean mSCHMoveFlag = false;
    
    // ImageResizeView specific settings
    private int originalHeight, originalWidth;
    /**
     * The outline and handle shapes of the selected image, rebuilt on every drag step and passed
     * to the image-selection data for drawing.
     */
    Path outLinePath, handlesPath;
    int mScreenHeight;
    Bitmap bitmap;
    int prevX, prevY;
    /**
     * The outline of the selected image in content coordinates. Drags change it in place.
     */
    RectF imagetRect = null;
    /**
     * Image size taken at initImageResizeControls.
     */
    float imgHeight = 0;
    float imgWidth = 0;
    /**
     * The four corner handles, each normally a widthOfHandle square just outside the outline
     * corner.
     */
    Rect leftTopCropHandler = null;
    Rect rightTopCropHandler = null;
    Rect leftBottomCropHandler = null;
    Rect rightBottomCropHandler = null;
    /**
     * Side length, in pixels, of each corner handle square.
     */
    int widthOfHandle = 20;
    /**
     * Touch hit areas: the outline region and one padded region per handle, set by updateRegions.
     */
    Region region_rect_OutLine = null;
    Region region_rect_LT = null;
    Region region_rect_RT = null;
    Region region_rect_LB = null;
    Region region_rect_RB = null;
    // below variables to enable which of the handles is moved by user
    boolean rightBottomHandleEnabled = false;
    /**
     * Set at touch-down when the touch lands in the matching handle region. The drag and release
     * logic reads these flags.
     */
    private boolean leftBottomHandleEnabled = false;
    private boolean leftTopHandleEnabled = false;
    private boolean rightTopHandleEnabled = false;
    
    /**
     * Horizontal padding added to each handle's hit area; updateRegions sets it to 15% of the
     * image width.
     */
    int	extraRegiontoCover;
    private int extraHeightRegionToCover;
    private int mTouchMode;
    private int mTouchSlop;

    /**
     * Outline origin at touch-down. The release restores prevOutlineLeft and prevOutlineTop from
     * these.
     */
    private float firstOutlineLeft;
    private float firstOutlineTop;
    /**
     * The outline origin that handle_ACTION_UP uses to rebuild the outline after a left or top
     * handle drag.
     */
    private float prevOutlineLeft;
    private float prevOutlineTop;
    /**
     * Outline size after the last drag step of a left or top handle. handle_ACTION_UP adds it to
     * the stored origin.
     */
    private float prevOutlineHeight = 0;
    private float prevOutlineWidth = 0;
    /**
     * Handle sizes measured at initImageResizeControls; the bottom handles keep these sizes while
     * being dragged.
     */
    private int lt_width;
    private int lt_height;
    private int rt_width;
    private int rt_height;

    private int lb_width;
    private int lb_height;
    /**
     * Size of the right-bottom handle, kept while that handle is dragged.
     */
    int rb_width = 0;
    int rb_height = 0;
    
    Path p = new Path();
        
    /**
     * The paste tooltip shown at the caret, with a Paste item and a Clipboard item. Clicks go back
     * to the composer's onContextMenuItem.
     */
    private class ActionPopupWindow implements OnClickListener
     {
        
        /**
         * Layout inflated once for each of the two items.
         */
        private static final int POPUP_TEXT_LAYOUT = R.layout.text_edit_action_popup_text;        
        protected ViewGroup mContentView;
        protected PopupWindow mPopupWindow;
        private TextView mPasteTextView;
        private TextView mClipboardTextView;
        private Context mContext;
        public HtmlComposerView mCursorControllerParent;
        
        /**
         * Creates the window, then its content, then attaches the content sized to wrap it.
         */
        public ActionPopupWindow(Context context, HtmlComposerView parent)
         {
            mContext = context;
            mCursorControllerParent = parent;
            createPopupWindow();
            
            // A sub-panel window type, so the popup is attached to the composer's window instead
            // of being a separate app window.
            mPopupWindow.setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
            mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            
            // The content must exist before it is given layout params and set on the window.
            initContentView();
            ViewGroup.LayoutParams wrapContent =  new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                                                                 ViewGroup.LayoutParams.WRAP_CONTENT);
            mContentView.setLayoutParams(wrapContent);
            mPopupWindow.setContentView(mContentView);
         }
        
        protected void createPopupWindow() 
        {
            // Uses the text selection handle window style, with clipping enabled so the popup
            // stays within the screen.
            mPopupWindow = new PopupWindow(mContext, null,android.R.attr.textSelectHandleWindowStyle);
            mPopupWindow.setClippingEnabled(true);
        }
        
        protected void initContentView() 
        {
            // The two items sit side by side on the paste window background.
            LinearLayout linearLayout = new LinearLayout(mCursorControllerParent.getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            mContentView = linearLayout;
            mContentView.setBackgroundResource(com.android.internal.R.drawable.text_edit_paste_window);
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            ViewGroup.LayoutParams wrapContent =new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // The paste item uses the framework paste label and icon, and this class handles its
            // clicks.
            mPasteTextView = (TextView)inflater.inflate(POPUP_TEXT_LAYOUT, null);
            mPasteTextView.setLayoutParams(wrapContent);
            mContentView.addView(mPasteTextView);
            mPasteTextView.setText(android.R.string.paste);
            mPasteTextView.setOnClickListener(this);
            
            Drawable pasteIcon = mContext.getResources().getDrawable(com.android.internal.R.drawable.ic_menu_paste_holo_light);
            mPasteTextView.setCompoundDrawablesWithIntrinsicBounds(pasteIcon,null,null,null);

            // The clipboard item opens the clipboard UI when clicked.
            mClipboardTextView = (TextView)inflater.inflate(POPUP_TEXT_LAYOUT, null);
            mClipboardTextView.setLayoutParams(wrapContent);
            mContentView.addView(mClipboardTextView);
            mClipboardTextView.setText(com.android.internal.R.string.zzzzz_tw_cursor_handle_clipboard);
            mClipboardTextView.setOnClickListener(this);
             
            Drawable clipboardIcon = mContext.getResources().getDrawable(com.android.internal.R.drawable.ic_menu_clipboard_holo_light);
            mClipboardTextView.setCompoundDrawablesWithIntrinsicBounds(clipboardIcon,null,null,null);

        }
        
        /**
         * Each show re-checks whether the items apply. The popup window itself is shown, at the
         * caret, only when pasting is possible.
         */
        public void show()         
        {
            // canPaste blocks on the core for the selection range.
            boolean canPaste = canPaste();            
            mPasteTextView.setVisibility(canPaste ? View.VISIBLE : View.GONE);
            
            // The clipboard item shows only when the extended clipboard service lists at least one
            // item.
            ClipboardExManager clipEx =(ClipboardExManager)mCursorControllerParent.getContext().getSystemService("clipboardEx");
            int itemCount = clipEx.getDataListSize();
            mClipboardTextView.setVisibility(itemCount == 0 ? View.GONE : View.VISIBLE);
            // When pasting is not possible, only the item visibility changes and the window is not
            // shown.
            if (canPaste) 
             {
                positionAtCursor();
             }
        }

        @Override
        public void onClick(View view) 
        {
            // Paste runs only if it is still possible at click time. Either action hides the
            // tooltip, and the flag is cleared for any click.
            if ((view == mPasteTextView)&&canPaste())
            {
                mCursorControllerParent.onContextMenuItem(ID_PASTE);
                hide();
            }
            else if (view == mClipboardTextView)
            {
                mCursorControllerParent.onContextMenuItem(ID_PASTE_CLIPBOARD);
                hide();
            }
            // Cleared for every click so that the cursor-handler logic treats the tooltip as
            // closed.
            mIsSCHMenu = false;
        }                

        /**
         * Reflects the underlying popup window.
         */
        public boolean isShowing() 
        {
            return mPopupWindow.isShowing();
        }

        public void hide() 
        {
            mPopupWindow.dismiss();
        }

        /**
         * Centers the popup horizontally on the caret, just above it, and clamps it to the screen
         * width.
         */
        void positionAtCursor() 
        {
            Rect ComposerRect= new Rect();
            
            Rect CursorRect = mCursorControllerParent.getCursorRect(true); //relative 
            mCursorControllerParent.getGlobalVisibleRect(ComposerRect);
            
            int pos_x=0;
            int pos_y=0;
            int[] tmpLocOnWin  = new int[2];
            
            // The caret rectangle is relative to the view, so the view's window location is added
            // to it.
            mCursorControllerParent.getLocationInWindow(tmpLocOnWin);

            // The content is measured before reading its size, because the popup has not been laid
            // out yet.
            measureContent();

            View contentView = mPopupWindow.getContentView();
            int popupwidth = contentView.getMeasuredWidth();
            int popupheight = contentView.getMeasuredHeight();
            // Example: view at window (0, 100), caret at left 300 and top 50, popup 200 by 80.
            // This gives x = 300 - 100 = 200 and y = 150 - 80 = 70.
            pos_x = tmpLocOnWin[0] +CursorRect.left-(popupwidth/2);
            pos_y = tmpLocOnWin[1] +CursorRect.top-(popupheight);
            int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            // A negative x becomes 0, and a popup that would pass the right edge is pulled back.
            // For example, x 350 with width 200 on a 480-pixel screen becomes 280.
            if(pos_x < 0) pos_x = 0;
            else if(screenWidth < (pos_x + popupwidth)) pos_x = screenWidth -popupwidth;
                
            mPopupWindow.showAtLocation(mCursorControllerParent, Gravity.NO_GRAVITY, pos_x,pos_y );
        }

        /**
         * Measures with at most the screen size so that the measured width and height can be read
         * before the popup is shown.
         */
        protected void measureContent() 
        {
            DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
            mContentView.measure(
            View.MeasureSpec.makeMeasureSpec(displayMetrics.widthPixels,View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(displayMetrics.heightPixels, View.MeasureSpec.AT_MOST));
        }
    }
       
    /**
     * Hit-tests the touch against each handle's padded region. For each hit it records the raw
     * start point and the outline origin, so that moves and the release work with deltas and can
     * restore the origin.
     */
    private void handle_ACTION_DOWN(int contentX, int contentY, int positionX,int positionY)
    {
    	// The outline hit test only logs whether the touch landed inside the outline.
    	if(isOutLineRect(contentX,contentY))
    	{ 
    		Log.i(LOGTAG,"inside \"If outline\"");
    	}
    	else{
    		Log.i(LOGTAG,"inside \"else outline\"");
    	}
    	
        // The checks are independent, so a touch where padded regions overlap can enable more than
        // one handle.
        if (isleftTopImageHandle(contentX,contentY))
        {
            prevX = positionX;
            prevY = positionY;
            leftTopHandleEnabled = true;
            prevOutlineLeft =  imagetRect.left;
            prevOutlineTop =  imagetRect.top;
            firstOutlineLeft = imagetRect.left;
            firstOutlineTop =  imagetRect.top;
            imageCanbeResized = true;
            }

        if (isleftBottomImageHandle(contentX,contentY))
            {
            prevX = positionX;
            prevY = positionY;
            leftBottomHandleEnabled = true;
            prevOutlineLeft =  imagetRect.left;
            prevOutlineTop =  imagetRect.top;
            firstOutlineLeft = imagetRect.left;
            firstOutlineTop =  imagetRect.top;
            imageCanbeResized = true;
            
            }

        if (isRightTopImageHandle(contentX,contentY))
            {
            prevX = positionX;
            prevY = positionY;
            rightTopHandleEnabled = true;
            prevOutlineLeft =  imagetRect.left;
            prevOutlineTop =  imagetRect.top;
            firstOutlineLeft = imagetRect.left;
            firstOutlineTop =  imagetRect.top;
            imageCanbeResized = true;
            }

        // The right-bottom handle records only the start point, because its drag does not move the
        // outline's origin.
        if (isRightBottomImageHandle(contentX,contentY))
            {
            prevX = positionX;
            prevY = positionY;
            rightBottomHandleEnabled = true;            
            imageCanbeResized = true;
            }
        imageCanbeResized = false;                        
    }
     
    
    
    /**
     * Rebuilds the hit regions from the current outline and handles; it must run after the handles
     * have been updated.
     */
    private void updateRegions(){

        
     // The outline region reaches 20 pixels below the image.
     region_rect_OutLine.set((int)(imagetRect.left),(int)(imagetRect.top),
     (int)(imagetRect.right), (int)(imagetRect.bottom+20));
    int imagWidth = (int)Math.abs(imagetRect.left - imagetRect.right);
    int imagHeight = (int)Math.abs(imagetRect.top - imagetRect.bottom);
    // The padding is 15% of the image size. For a 200 by 100 image that is 30 pixels across and 15
    // down, so a 20 by 20 handle gets an 80 by 50 hit area.
    extraRegiontoCover = (int)(imagWidth * 0.15);
    extraHeightRegionToCover = (int)(imagHeight *0.15);

    
	// Each handle's hit area is its rectangle grown by the padding on every side.
	region_rect_LT.set(leftTopCropHandler.left-extraRegiontoCover,
    (leftTopCropHandler.top-extraHeightRegionToCover),(leftTopCropHandler.right+extraRegiontoCover),(leftTopCropHandler.bottom+extraHeightRegionToCover));

	region_rect_RT.set(rightTopCropHandler.left-extraRegiontoCover,
    (rightTopCropHandler.top-extraHeightRegionToCover),(rightTopCropHandler.right+extraRegiontoCover),(rightTopCropHandler.bottom+extraHeightRegionToCover));

	region_rect_LB.set(leftBottomCropHandler.left-extraRegiontoCover,
    (leftBottomCropHandler.top-extraHeightRegionToCover),(leftBottomCropHandler.right+extraRegiontoCover ) ,(leftBottomCropHandler.bottom+extraHeightRegionToCover));

	region_rect_RB.set(rightBottomCropHandler.left-extraRegiontoCover,
    (rightBottomCropHandler.top-extraHeightRegionToCover),(rightBottomCropHandler.right+extraRegiontoCover ) ,(rightBottomCropHandler.bottom+extraHeightRegionToCover));
}

    /**
     * Absolute values keep the size positive even if a drag pushes one edge past the opposite one.
     */
    private int getCurrentOutlineHeight(){
        return (int)Math.abs((imagetRect.top-imagetRect.bottom));
    }
    private int getCurrentOutlineWidth(){
        return (int)Math.abs((imagetRect.left-imagetRect.right));
    }

    private float getCurrentOutlineRight(){
        return imagetRect.right;
    
    }
    private float getCurrentOutlineBottom(){
        return imagetRect.bottom;
    }
    /**
     * Rebuilds the outline path from the current outline rectangle.
     */
    private void resetAndCreateOutlinePath(){
        outLinePath.reset();
        outLinePath.addRect(imagetRect.left,imagetRect.top,imagetRect.right,
                imagetRect.bottom,Path.Direction.CW);
    }

    /**
     * While being dragged, the handle keeps the size measured at init and follows the outline's
     * bottom-right corner. Otherwise a new widthOfHandle square is placed there.
     */
    private void updateRightBottomHandle(){
        if (rightBottomHandleEnabled)
        {
            rightBottomCropHandler.left = (int)imagetRect.right;
            rightBottomCropHandler.top = (int)imagetRect.bottom;
            rightBottomCropHandler.right = rightBottomCropHandler.left + rb_width;
            rightBottomCropHandler.bottom = rightBottomCropHandler.top+rb_height;
        }
        else
            rightBottomCropHandler = new Rect((int)(imagetRect.right),
                    (int)(imagetRect.bottom ),(int)(imagetRect.right + widthOfHandle),
                    (int)(imagetRect.bottom + widthOfHandle));
    }

    /**
     * While being dragged, the handle keeps its init size with its right side at outline left;
     * otherwise a new square sits below the outline's bottom-left corner.
     */
    private void updateLeftBottomHandle(){
        if (leftBottomHandleEnabled)
        {
            leftBottomCropHandler.left = (int)imagetRect.left - widthOfHandle;
            leftBottomCropHandler.top = (int)imagetRect.bottom;
            leftBottomCropHandler.right = leftBottomCropHandler.left+lb_width;
            leftBottomCropHandler.bottom = leftBottomCropHandler.top+lb_height;
        }
        else
            leftBottomCropHandler = new Rect((int)(imagetRect.left - widthOfHandle),
                    (int)(imagetRect.bottom ),(int)(imagetRect.left),
                    (int)(imagetRect.bottom + widthOfHandle));       
    }
    

    /**
     * Always rebuilt as a square just above and left of the outline's top-left corner.
     */
    private void updateLeftTopHandle()
    {           
        leftTopCropHandler = new Rect((int)(imagetRect.left - widthOfHandle),(int)(imagetRect.top - widthOfHandle),
                (int)(imagetRect.left),(int)(imagetRect.top));   
    }

    
    /**
     * Takes its top and bottom from the left-top handle, so updateLeftTopHandle must run before
     * it.
     */
    private void updateRightTopHandle()
    {
        rightTopCropHandler = new Rect((int)(imagetRect.right),leftTopCropHandler.top,(int)(imagetRect.right
                + widthOfHandle), leftTopCropHandler.bottom);
    }
    
    /**
     * Applies the move to every enabled handle. Left and top handle drags also record the outline
     * size for the release.
     */
    private void handle_ACTION_MOVE(int positionX, int positionY) 
    {
       // Dragging the right-bottom handle switches off the left-bottom handle, so a touch that hit
       // both resizes from the right-bottom corner only.
       if (rightBottomHandleEnabled) {
    	   handleRightBottomHandleDrag(positionX, positionY);       
           leftBottomHandleEnabled = false;
        }

        // After each left-bottom step the current size is stored, because the release rebuilds the
        // outline from it.
        if (leftBottomHandleEnabled)
        {
        	handleLeftBottomHandleDrag(positionX, positionY);    	
            prevOutlineWidth = Math.abs(imagetRect.left - imagetRect.right);
            prevOutlineHeight =  Math.abs(imagetRect.top - imagetRect.bottom);
            
                
        }
        if (leftTopHandleEnabled)
        {
            handleLeftTopHandleDrag(positionX, positionY);
            prevOutlineWidth = Math.abs(imagetRect.left - imagetRect.right);
            prevOutlineHeight =  Math.abs(imagetRect.top - imagetRect.bottom);
                
            
        }
        if (rightTopHandleEnabled)
        {
            handleRightTopHandleDrag(positionX, positionY);
            prevOutlineWidth = Math.abs(imagetRect.left - imagetRect.right);
            prevOutlineHeight =  Math.abs(imagetRect.top - imagetRect.bottom);
        }

        // Any enabled handle marks the image as resizable, which selects the resize branch on
        // release.
        if (rightBottomHandleEnabled || leftBottomHandleEnabled || leftTopHandleEnabled
                || rightTopHandleEnabled)
        {
            imageCanbeResized = true;
        }
        
        
    }
    
    /**
     * Ends a handle drag. For left or top handles, the outline returns to its origin at touch-down
     * and keeps the dragged size.
     */
    private void handle_ACTION_UP(int rawX, int rawY) 
    {
    	
    	 prevX = rawX;
         prevY = rawY;
         // The right-bottom handle needs no rebuild, because its drag leaves the origin where it
         // was.
         rightBottomHandleEnabled = false;
        // Example: an outline of 100,50 to 300,150 dragged at left-top by -20,-10 becomes 80,40 to
        // 300,150, which is 220 by 110. On release it becomes 100,50 to 320,160.
        if (leftTopHandleEnabled || rightTopHandleEnabled || leftBottomHandleEnabled )
         {           
              leftBottomHandleEnabled = false;
              leftTopHandleEnabled =false;
              rightTopHandleEnabled = false;
              // The rebuilt outline uses the stored origin and size. The handles, paths and
              // regions follow it below.
              imagetRect.left = prevOutlineLeft;
              imagetRect.top = prevOutlineTop; 
              imagetRect.right = prevOutlineLeft+prevOutlineWidth;
              imagetRect.bottom = prevOutlineTop+prevOutlineHeight;
              updateOutlineRectangle(0,0);
              updateAllHandles();
              resetAndRecreateHandlesPath();
        	  resetAndCreateOutlinePath();  
              updateRegions();
              // The stored origin goes back to the touch-down origin and the stored size to 0,
              // ready for the next drag.
              prevOutlineLeft = firstOutlineLeft;
              prevOutlineTop = firstOutlineTop;
              prevOutlineHeight  = 0;
              prevOutlineWidth = 0;
              }
    	
  }

    /**
     * Each step moves the enabled edges by the raw distance since the previous point, then
     * rebuilds the handles, the paths and the hit regions in that order.
     */
    private void handleLeftBottomHandleDrag(int positionX, int positionY)
    {
      // to calculate distnace moved from click position to current
      // position
        int horizontalDistTraversed = positionX - prevX;
        // Deltas are in raw screen pixels. For example, a move from x 500 to x 512 adds 12 to the
        // dragged edge.
        int verticalDistTraversed = positionY - prevY;
        // Only the edges of enabled handles move.
        updateOutlineRectangle(horizontalDistTraversed, verticalDistTraversed);
        updateAllHandles();
		resetAndRecreateHandlesPath();
        resetAndCreateOutlinePath();                
        updateRegions();
                    // to update current position in prevX and prevY.
        prevX = positionX;
        prevY = positionY;
            
    }
    
    /**
     * Same incremental step as the left-bottom drag, moving the left and top edges.
     */
    private void handleLeftTopHandleDrag(int positionX, int positionY)
    {
    	// to calculate distnace moved from click position to current
    	// position
    	int horizontalDistTraversed = positionX - prevX;
    	int verticalDistTraversed = positionY - prevY;
    	updateOutlineRectangle(horizontalDistTraversed, verticalDistTraversed);
    	updateAllHandles();
    	resetAndRecreateHandlesPath();
    	resetAndCreateOutlinePath();                
    	updateRegions();
        // to update current position in prevX and prevY.
    	prevX = positionX;
    	prevY = positionY;

    }
    /**
     * Same incremental step, moving the right and bottom edges.
     */
    private void handleRightBottomHandleDrag(int positionX, int positionY)
        {
       // to calculate distnace moved from click position to current
       // position
        int horizontalDistTraversed = positionX - prevX;
        int verticalDistTraversed = positionY - prevY;
        updateOutlineRectangle(horizontalDistTraversed, verticalDistTraversed);
        updateAllHandles();
        resetAndRecreateHandlesPath();
        resetAndCreateOutlinePath();
        updateRegions();

        // to update current position in prevX and prevY.
        prevX = positionX;
        prevY = positionY;
        
            }

    /**
     * Same incremental step, moving the right and top edges.
     */
    private void handleRightTopHandleDrag(int positionX, int positionY)
        {
         // to calculate distnace moved from click position to current
         // position
        int horizontalDistTraversed = positionX - prevX;
        int verticalDistTraversed = positionY - prevY;
        updateOutlineRectangle(horizontalDistTraversed, verticalDistTraversed);
        updateAllHandles();
        resetAndRecreateHandlesPath();
        resetAndCreateOutlinePath();                
        updateRegions();                
        // to update current position in prevX and prevY.
        prevX = positionX;
        prevY = positionY; 
        
        }

    /**
     * The order matters, because the right-top handle copies its vertical extent from the left-top
     * handle.
     */
    private void updateAllHandles()
    {
        updateLeftTopHandle();
        updateRightTopHandle();
        updateLeftBottomHandle();
        updateRightBottomHandle();        
    }

    /**
     * Each enabled handle moves the two outline edges that meet at its corner; for example, the
     * left-bottom handle moves left and bottom.
     */
    private void updateOutlineRectangle(int deltaX, int deltaY)
       {
       if (rightBottomHandleEnabled)
       {
            imagetRect.right = imagetRect.right+ deltaX;
            imagetRect.bottom = imagetRect.bottom + deltaY;
       }
       if (leftBottomHandleEnabled)
       
       {
           imagetRect.left = imagetRect.left + deltaX;
           imagetRect.bottom = imagetRect.bottom + deltaY;
       }
       if (leftTopHandleEnabled)
       {
           imagetRect.left = imagetRect.left + deltaX;
           imagetRect.top = imagetRect.top + deltaY;
       }
       if (rightTopHandleEnabled)
       {
           imagetRect.right = imagetRect.right + deltaX;
           imagetRect.top = imagetRect.top + deltaY;
       }
     }

    /**
     * Tests the left-top handle's padded region and logs the region bounds either way.
     */
    private boolean isleftTopImageHandle(int positionX,int positionY) {
           if (region_rect_LT.contains(positionX,positionY))
           {
               Rect bounds = region_rect_LT.getBounds();
               Log.i(LOGTAG,"true inside rectHandle left Top  PositionX=" + positionX + " positionY="
                       + positionY+"  handleRegion left="+bounds.left+" Top="+bounds.top+" right= "+bounds.right
                       +"bottom ="+bounds.bottom);
            return true;
           }
           else
           {
               Rect bounds = region_rect_LT.getBounds();
               Log.i(LOGTAG,"false inside rectHandle left Top PositionX=" + positionX +" positionY="
                       + positionY+"  handleRegion left="+bounds.left+" Top="+bounds.top+" right= "+bounds.right
                       +"bottom ="+bounds.bottom);
               return false;
           }
    }

       /**
        * Tests the left-bottom handle's padded region.
        */
       private boolean isleftBottomImageHandle(int positionX,int positionY) {
           if (region_rect_LB.contains(positionX,positionY))
           {
               Rect bounds = region_rect_LB.getBounds();
               Log.i(LOGTAG,"true inside rectHandle left Bottom PositionX=" + positionX + " positionY="
                       + positionY+"  handleRegion left="+bounds.left+" Top="+bounds.top+" right= "+bounds.right
                       +"bottom ="+bounds.bottom);
            return true;
           }
           else {
               Rect bounds = region_rect_LB.getBounds();
               Log.i(LOGTAG,"false inside  rectHandle left Bottom PositionX=" + positionX +" positionY="
                       + positionY+"  handleRegion left="+bounds.left+" Top="+bounds.top+" right= "+bounds.right
                       + "bottom ="+bounds.bottom);
            return false;
           }
    }
       /**
        * Tests the right-top handle's padded region.
        */
       private boolean isRightTopImageHandle(int positionX,int positionY) {
           if (region_rect_RT.contains(positionX,positionY))
           {
               // An overlap with the outline region is only logged; the handle hit still counts.
               if (isOutLineRect(positionX,positionY)) {
                   Log.i(LOGTAG,"Right top and outline inteersecting so disable outlineRect region as user intention is to resize not move");
               }
               Rect bounds = region_rect_RT.getBounds();
               Log.i(LOGTAG,"true inside rectHandle Right Top PositionX=" + positionX + " positionY="
                       + positionY+"  handleRegion left="+bounds.left+" Top="+bounds.top+" right= "+bounds.right
                       +"bottom ="+bounds.bottom);
               return true;
           }
           else {
               Rect bounds = region_rect_RT.getBounds();
               Log.i(LOGTAG,"false inside rectHandle Right Top PositionX=" + positionX + " positionY=" 
                       + positionY+"  handleRegion left="+bounds.left+" Top="+bounds.top+" right= "+bounds.right
                       +"bottom ="+bounds.bottom);
            return false;
           }
    }

       /**
        * Tests the right-bottom handle's padded region.
        */
       private boolean isRightBottomImageHandle(int positionX, int positionY) {
           if (region_rect_RB.contains(positionX,positionY))
           {
               Rect bounds = region_rect_RB.getBounds();
               Log.i(LOGTAG,"true inside rectHandle Right Bottom PositionX=" + positionX + " positionY="
                       + positionY+"  handleRegion left="+bounds.left+" Top="+bounds.top+" right= "+bounds.right
                       +"bottom ="+bounds.bottom);
            return true;
           }
           else {
               Rect bounds = region_rect_RB.getBounds();
               Log.i(LOGTAG,"false inside rectHandle Right Bottom PositionX=" + positionX + " positionY="
                       + positionY+"  handleRegion left="+bounds.left+" Top="+bounds.top+" right= "+bounds.right
                       +"bottom ="+bounds.bottom);
            return false;
           } 
    }

       /**
        * Tests the outline region, which extends 20 pixels below the image.
        */
       private boolean isOutLineRect(int positionX, int positionY) {
           Rect bounds;
           if (region_rect_OutLine.contains(positionX,positionY))
           {
               bounds = region_rect_OutLine.getBounds();
               Log.i(LOGTAG,"in \"If\" for Outline rectHandle left Top PositionX="+ positionX + " positionY="
                       + positionY+"  imageRegion Bounds="+bounds);
               return true;
           }
           else {
               bounds = region_rect_OutLine.getBounds();
               Log.i(LOGTAG,"in \"else\" for Outline rectHandle left Top PositionX="+ positionX + " positionY="
                       + positionY+"  imageRegion Bounds="+bounds);
               return false;
           }
    }
       /**
        * Sets up resize controls around a newly tapped image. It builds the outline and four
        * corner handles, their paths and hit regions, and reads the touch slop and screen size.
        */
       void initImageResizeControls(Context context, Rect imageBounds)    {
        
        outLinePath =new Path();
        // The outline starts as the image bounds in content coordinates.
        imagetRect = new RectF(imageBounds);
        imgHeight = Math.abs(imagetRect.top - imagetRect.bottom);
        imgWidth = Math.abs(imagetRect.left - imagetRect.right);
        extraRegiontoCover = (int) (Math.abs(imagetRect.left - imagetRect.right) / 4.0f);
        // Each handle is a widthOfHandle square outside its corner. For bounds 100,50,300,150, the
        // left-top handle is 80,30 to 100,50 and the right-bottom handle is 300,150 to 320,170.
        leftTopCropHandler = new Rect((int)(imagetRect.left - widthOfHandle),
                (int)(imagetRect.top - widthOfHandle),(int)(imagetRect.left),
                (int)(imagetRect.top));
        
        rightTopCropHandler = new Rect((int)(imagetRect.right),leftTopCropHandler.top,
                (int)(imagetRect.right + widthOfHandle), leftTopCropHandler.bottom);
        
        leftBottomCropHandler = new Rect((int)(imagetRect.left - widthOfHandle),
                (int)(imagetRect.bottom ),(int)(imagetRect.left),
                (int)(imagetRect.bottom + widthOfHandle));
        
        rightBottomCropHandler = new Rect((int)(imagetRect.right),
                (int)(imagetRect.bottom ),(int)(imagetRect.right + widthOfHandle),
                (int)(imagetRect.bottom + widthOfHandle));
        
        // The handle sizes are stored so that dragged bottom handles keep them.
        lt_height = Math.abs(leftTopCropHandler.top - leftTopCropHandler.bottom);
        lt_width = Math.abs(leftTopCropHandler.left - leftTopCropHandler.right);

        rt_height = Math.abs(rightTopCropHandler.top - rightTopCropHandler.bottom);
        rt_width = Math.abs(rightTopCropHandler.left - rightTopCropHandler.right);

        lb_height = Math.abs(leftBottomCropHandler.top - leftBottomCropHandler.bottom);
        lb_width = Math.abs(leftBottomCropHandler.left - leftBottomCropHandler.right);

        rb_height = Math.abs(rightBottomCropHandler.top - rightBottomCropHandler.bottom);
            rb_width = Math.abs(rightBottomCropHandler.left - rightBottomCropHandler.right);
        
        // The paths must exist before they are filled from the outline and handles.
        handlesPath =new Path();
        resetAndCreateOutlinePath();
		resetAndRecreateHandlesPath();
        
        // The regions are created empty and then set from the current geometry.
        region_rect_OutLine = new Region();
        region_rect_LT = new Region();
        region_rect_LB = new Region();
        region_rect_RT = new Region();
        region_rect_RB = new Region();
       
        // The hit regions must be computed before the next touch-down can hit-test them.
        updateRegions();
        
        // get specific values defined in current android framework;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // Read from the framework configuration for this context.
        mTouchSlop = configuration.getScaledTouchSlop(); 
            
        // The screen size comes from the default display's metrics.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wms = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        wms.getDefaultDisplay().getMetrics(metrics);
        mScreenWidth =metrics.widthPixels;
        mScreenHeight  =metrics.heightPixels;
    }
        
    /**
     * Receives what the user picked in the clipboard UI and inserts it. Image URIs are copied to a
     * clone file first; anything else is inserted as HTML at the cursor.
     */
    class SelectionUIPasteListener implements WebClipboard.OnPasteFromSelectionUIListener{
        /**
         * A null fragment is only logged, and nothing else happens for it.
         */
        public void onPaste(String htmlFragment, int dataType){
       Log.d(LOGTAG, "SelectionUIPasteListener onPaste");
            if((htmlFragment == null) ) {
                Log.d(LOGTAG, "SelectionUIPasteListener onPaste htmlFragment == null");
            }
            else  {
                // 3: the fragment is an image URI
                if ( dataType==3 )
                {
                    // The same options object gets the sample size and then receives the decoded
                    // dimensions.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    Uri imageUri = Uri.parse(htmlFragment);
                    String absoluteFilePath = imageUri.getPath();
                    String dstFilePath = getWebClipboard().getCloneFilePath(absoluteFilePath);
                    File dstFile = new File(dstFilePath); 
                    File originalFile = new File(absoluteFilePath);
                    // Files of at least 1048576 bytes are decoded at a sample size of 4, so each
                    // dimension is a quarter of the original.
                    if(1048576 <= originalFile.length())
                    {
                        options.inSampleSize = 4;
                        Log.d(LOGTAG, "####################### originalFile.length() : "+originalFile.length());
                    }
                    // If decoding fails, src is null; for large files that ends the paste below.
                    Bitmap src = BitmapFactory.decodeFile(absoluteFilePath,options);
                    Log.d(LOGTAG, "####################### htmlFragment : "+options.outHeight+" "+options.outWidth);
                    // The dimensions come from the options after decoding, so for large files they
                    // are the sampled size.
                    int width = options.outWidth;
                    int originHeight = options.outHeight;
                    
                    int viewWidth = mViewWidth;
                    // The height is scaled to the view width with integer arithmetic. For example,
                    // an 800 by 600 image in a 400-pixel view gets a height of 300.
                    int height = originHeight * viewWidth / width;
                    // Large files are re-encoded from the sampled bitmap into the clone path,
                    // while smaller files are copied byte for byte.
                    if(1048576 <= originalFile.length())
                    {
                        Log.d(LOGTAG,"####################### htmlFragment : Big Data");
                        if(src != null )
                        {
                            FileOutputStream outStream = null; 
                            try {
                                outStream = new FileOutputStream(dstFilePath);//create empty file in this path
                                                                
                                // The format follows the extension: .jpg or .jpeg is saved as JPEG
                                // and png as PNG, both at quality 100; other extensions fall back
                                // to a raw copy.
                                if((dstFilePath.toLowerCase().lastIndexOf(".jpg") > 0)||
                                   (dstFilePath.toLowerCase().lastIndexOf(".jpeg") > 0)) {
                                    
                                    Log.d(LOGTAG, "####################### htmlFragment : Bitmap.CompressFormat.JPEG");
                                    src.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                                    outStream.flush(); 
                                    outStream.close();
                                }
                                else if(dstFilePath.toLowerCase().lastIndexOf("png") > 0)
                                {   
                                    
                                    Log.d(LOGTAG, "####################### htmlFragment : Bitmap.CompressFormat.PNG");
                                    src.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                                    outStream.flush(); 
                                    outStream.close();
                                }
                                else {
                                    // The empty stream is closed before copyFile writes the same
                                    // path.
                                    outStream.close();
                                    if(true != copyFile(absoluteFilePath, dstFilePath))
                                    {
                                        Log.d(LOGTAG, "####################### onPaste : copyFile Fail !!!");
                                        return;
                                    }
                                }
                                
                                
                                }
                                catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                    return;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    return;
                                }
                        }
                        else
                        {
                            // An image that cannot be decoded is not copied, so nothing is inserted.
                            return;
                        }
                    }
                    else 
                    {
                        // Small files are copied unchanged, and a failed copy ends the paste
                        // without inserting anything.
                        if(true != copyFile(absoluteFilePath, dstFilePath))
                        {
                            Log.d(LOGTAG, "####################### onPaste : copyFile Fail !!!");
                            return;
                        }
                    }
                    // The inserted image points to the clone file, not to the original URI.
                    String imageUrl = Uri.fromFile(dstFile).toString();
                    Log.d(LOGTAG, "####################### htmlFragment : "+imageUrl);
                    // With a known view width, the image is inserted at a fixed size; without one,
                    // it is inserted at its natural size.
                    if(viewWidth != 0) {
                        // Images narrower than the view keep their natural size. For example, a
                        // 300 by 200 image in a 400-pixel view is inserted at 300 by 200.
                        if(viewWidth > width) {
                            viewWidth = width;
                            height = originHeight;
                        }
                        insertImage(imageUrl, viewWidth, height);
                        }
                    else {
                        insertImage(imageUrl);
                    }
                }
                else
                {
                    // Non-image data is inserted as HTML at the cursor and recorded for announcing
                    // as a clipboard paste.
                    insertContent(htmlFragment,InsertionPosition.INSERT_AT_CURSOR);
                    clpBrdStrg = htmlFragment;
                    operSel = ID_PASTE_CLIPBOARD;
                    // Tags are removed with a non-greedy pattern, so <b>Hi</b> is announced as Hi.
                    clpBrdStrg = clpBrdStrg.replaceAll("<.*?>","");                
                }
                // After any successful insertion the caret is turned back on and the selection
                // controls are redrawn.
                setCaretForEdit(true);
                drawSelectionControl();
                // With accessibility on, the paste is announced at once, which also clears
                // operSel.
                if (AccessibilityManager.getInstance(getContext()).isEnabled()) {
                        invokeTexttoSpeech(operSel);
                }
            UpdateRichTextToolbar(false);
         }
        }
    }

    /**
     * Records whether the keyboard was showing, so that focus and window-focus gains know whether
     * to show it again.
     */
    public void setLastKeyPadState(boolean state)
    {
        bLastSoftKeyPadStateShowing = state;
    }

}
