/*
 * A web view that renders nothing: an AbsoluteLayout whose page, text and selection live in
 * WebViewCore, so several calls only store a flag or redraw.
 */
package com.sec.android.webview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebClipboard;
import android.webkit.WebViewCore;
import android.widget.AbsoluteLayout;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the vendor's modified android.webkit.WebView, the superclass of HtmlComposerView
 * (composer-gaps.md 2.1 to 2.8 and 2.20). It lives in a package of its own because the host
 * already has android.webkit.WebView and Robolectric's sandbox loads android.* classes from its
 * android-all jar before any project class of the same name; HtmlComposerView and
 * HtmlComposerInputConnection import this class instead.
 *
 * A plain stand-in: it draws no page. It owns the one WebClipboard and makes its engine
 * (android.webkit.WebViewCore, which keeps the page's body markup, text and selection on a
 * thread of its own and uses that WebClipboard as its pasteboard) and is then native-ready;
 * it loads the engine's native library as the device's web view does. Keys that reach its
 * onKeyDown go to the engine: Del as "Delete", a printable character as "InsertText". The
 * vendor fields are plain state.
 */
public class WebView extends AbsoluteLayout {

    static {
        // The device's web view loads its engine library here; WebClipboard's native
        // nativeInitPasteboardJni lives in it (stubs/native/webcore.c).
        System.loadLibrary("webcore");
    }

    /** Receives the caret handle's visibility events. */
    public interface HtmlComposerViewCursorHandlerListener {
        void isVisibleCursorHandler(int event);
    }

    /** Selection start and end as character offsets; (-1, -1) for none. */
    public static class SelectionOffset {
        public int startOffset;
        public int endOffset;

        public SelectionOffset(int start, int end) {
            startOffset = start;
            endOffset = end;
        }
    }

    /** Which side of the caret getTextAroundCursor reads. */
    public enum CursorDirection {
        FORWARD,
        BACKWARD
    }

    /** The selection magnifier; the stand-in never shows one. */
    public static class Magnifier {
        public boolean mbShow;
    }

    private static final AtomicInteger sNativeInstances = new AtomicInteger();

    // One daemon timer for the caret handles' auto-hide tasks of every view.
    private static final Timer sSCHTimer = new Timer("SCHTimer", true);

    public int mNativeClass;
    public boolean isContextMenuVisible;
    public boolean bShowSingleCursorHandler;
    public boolean bSCHvisibleonFocus;
    public boolean isImageSelected;
    public boolean isSelectionset;
    public boolean mInActionMove;
    public boolean imageCanbeResized;
    public boolean imageCanbeMoved;
    public boolean isTouchedImage;
    public boolean mTouchSelectionHandler;
    public boolean mIsSCHExpired;
    public TimerTask mSCHTimerTask = new TimerTask() {
        @Override
        public void run() {
        }
    };
    public Timer mSCHTimer = sSCHTimer;
    public boolean mActionMoveSCH;
    public Magnifier mMagnifier;
    public WebViewCore.ImageSelectionCopiedData mImageCopyInfo;
    public Object mCopyInfo;

    private final WebSettings mSettings = new WebSettings();
    private final WebViewCore mWebViewCore;
    private final WebClipboard mWebClipboard;
    private HtmlComposerViewCursorHandlerListener mCursorHandlerListener;
    private int mContentX;
    private int mContentY;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setWillNotDraw(false);
        mWebClipboard = new WebClipboard(context);
        mWebClipboard.initWebClipboard();
        mWebViewCore = new WebViewCore(mWebClipboard);
        mNativeClass = sNativeInstances.incrementAndGet();
    }

    public WebSettings getSettings() {
        return mSettings;
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding,
            String historyUrl) {
        // Only the data reaches the engine; the base URL, MIME type, encoding and history URL are
        // ignored, unlike a real web view, which resolves relative links against the base URL.
        mWebViewCore.loadData(data);
    }

    /** Frees the native instance; the engine's thread still answers any later request. */
    public void destroy() {
        mNativeClass = 0;
    }

    public WebViewCore getWebViewCore() {
        return mWebViewCore;
    }

    public WebClipboard getWebClipboard() {
        return mWebClipboard;
    }

    public void isVisibleCursorhandlerListener(HtmlComposerViewCursorHandlerListener l) {
        mCursorHandlerListener = l;
    }

    public void execEditorCommand(String command, String argument) {
        mWebViewCore.execEditorCommand(command, argument);
    }

    public void clearSelection() {
        // Only redraws; no selection is cleared here or in the engine.
        invalidate();
    }

    public void selectAll() {
        selectAllSec();
    }

    public void selectAllSec() {
        mWebViewCore.execEditorCommand("SelectAll", null);
    }

    public String getSelectionSec() {
        return mWebViewCore.getSelectedText();
    }

    public void drawSelectionControl() {
        invalidate();
    }

    public void drawSelectionControl(boolean flag) {
        invalidate();
    }

    public void clearImageSelection() {
        isImageSelected = false;
        invalidate();
    }

    public void clearActionModes() {
    }

    public void displaySoftKeyboard(boolean isNewInput) {
        InputMethodManager imm =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(this, 0);
        }
    }

    /**
     * Del and printable characters go to the engine; forward delete the composer runs itself. As
     * a device's key map does, Ctrl, Alt and Meta give a key no character.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int c = event.isCtrlPressed() || event.isAltPressed() || event.isMetaPressed()
                ? 0 : event.getUnicodeChar();
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            mWebViewCore.execEditorCommand("Delete", null);
            return true;
        } else if (c != 0 && !Character.isISOControl(c)) {
            mWebViewCore.execEditorCommand("InsertText", new String(Character.toChars(c)));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Records the touch's content point for getContentX and getContentY; consumes every touch. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only the point is recorded; no scrolling or link handling follows, as it would in a real
        // web view.
        mContentX = (int) ev.getX() + getScrollX();
        mContentY = (int) ev.getY() + getScrollY();
        return true;
    }

    public int getContentX() {
        return mContentX;
    }

    public int getContentY() {
        return mContentY;
    }

    /** The caret's cell on a plain grid (one line per line break), relative to the view. */
    public Rect getCursorRect(boolean flag) {
        Rect rect = getImageSelectRect();
        rect.offset(-getScrollX(), -getScrollY());
        return rect;
    }

    /** The stand-in page holds no images: the caret's cell in content coordinates. */
    public Rect getImageSelectRect() {
        int[] caret = mWebViewCore.getCaretLineAndColumn();
        int lineHeight = Math.round(mSettings.mDefaultFontSize
                * getResources().getDisplayMetrics().density);
        int charWidth = lineHeight / 2;
        int left = caret[1] * charWidth;
        int top = caret[0] * lineHeight;
        return new Rect(left, top, left + 1, top + lineHeight);
    }

    /** The stand-in page holds no images, so no point is on one. */
    public Rect getImageSize(int contentX, int contentY) {
        return new Rect(-1, -1, -1, -1);
    }

    /** The stand-in lays out no text, so a content point starts no selection. */
    public void setTextSelecitonManualAtContentPoint(int x, int y) {
    }

    public void textChangedForWatcher() {
    }
}
