/*
 * Stand-in for the vendor device policy's restrictions: the clipboard is allowed unless a
 * caller (in this project, only a test) has restricted it.
 */
package android.app.enterprise;

import android.util.Log;

public class RestrictionPolicy {

    private boolean mClipboardAllowed = true;

    public void setClipboardAllowed(boolean allowed) {
        mClipboardAllowed = allowed;
    }

    /** showMsg asks for a notice when the clipboard is refused; this one is logged. */
    public boolean isClipboardAllowed(boolean showMsg) {
        if (!mClipboardAllowed && showMsg) {
            Log.i("RestrictionPolicy", "clipboard not allowed by policy");
        }
        return mClipboardAllowed;
    }
}
