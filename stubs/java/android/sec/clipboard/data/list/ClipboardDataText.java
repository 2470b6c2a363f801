/* Stand-in for the vendor clipboard service's text clip (format 2). */
package android.sec.clipboard.data.list;

import android.sec.clipboard.data.ClipboardData;

public class ClipboardDataText extends ClipboardData {

    private CharSequence mText;

    public ClipboardDataText() {
        super(2);
    }

    public CharSequence GetText() {
        return mText;
    }

    public void SetText(CharSequence text) {
        mText = text;
    }
}
