package android.webkit;

/**
 * Stand-in for the vendor web engine's WebHTMLMarkupData, the mail markup that WebViewCore
 * answers for getMailHTML. The stand-in page holds no images, so it carries the HTML only.
 */
public class WebHTMLMarkupData {

    private String mHTMLFragment;

    public WebHTMLMarkupData() {
    }

    public String HTMLFragment() {
        return mHTMLFragment;
    }

    public void setHTMLFragment(String html) {
        mHTMLFragment = html;
    }
}
