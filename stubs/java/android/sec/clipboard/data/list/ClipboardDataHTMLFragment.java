/* Stand-in for the vendor clipboard service's HTML clip (format 4). */
package android.sec.clipboard.data.list;

import android.sec.clipboard.data.ClipboardData;

/**
 * Stores the given fragment reference unchanged and hands it back; nothing else is kept.
 */
public class ClipboardDataHTMLFragment extends ClipboardData {

    private CharSequence mFragment;

    public ClipboardDataHTMLFragment() {
        super(4);
    }

    public CharSequence GetHTMLFragment() {
        return mFragment;
    }

    public void SetHTMLFragment(CharSequence fragment) {
        mFragment = fragment;
    }
}
