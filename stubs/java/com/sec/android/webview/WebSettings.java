/*
 * Setters only store their values; apart from the font size, which WebView uses to size its caret
 * grid, no setting reaches the engine or changes a page.
 */
package com.sec.android.webview;

/**
 * Stand-in for the vendor's modified android.webkit.WebSettings, which HtmlComposerView reaches
 * through getSettings() of the stand-in WebView (see WebView in this package for why these two
 * live outside android.webkit). A plain holder of the settings that the composer sets; only the
 * editable-support flag is read back. ZoomDensity carries the vendor's extra XFAR level.
 */
public class WebSettings {

    public enum ZoomDensity {
        FAR,
        MEDIUM,
        CLOSE,
        XFAR
    }

    private boolean mJavaScriptEnabled = true;
    private boolean mSupportZoom = true;
    private boolean mEditableSupport = false;
    private boolean mAdvancedCopyPasteFeature = false;
    private ZoomDensity mDefaultZoom = ZoomDensity.MEDIUM;
    int mDefaultFontSize = 16;

    public void setJavaScriptEnabled(boolean flag) {
        mJavaScriptEnabled = flag;
    }

    public void setSupportZoom(boolean support) {
        mSupportZoom = support;
    }

    public void setDefaultZoom(ZoomDensity zoom) {
        mDefaultZoom = zoom;
    }

    public void setDefaultFontSize(int size) {
        mDefaultFontSize = size;
    }

    public void setEditableSupport(boolean flag) {
        mEditableSupport = flag;
    }

    public boolean getEditableSupport() {
        return mEditableSupport;
    }

    public void setAdvancedCopyPasteFeature(boolean flag) {
        mAdvancedCopyPasteFeature = flag;
    }
}
