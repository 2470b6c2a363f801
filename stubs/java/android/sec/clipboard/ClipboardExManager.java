/*
 * Stand-in for the vendor's extended clipboard service ("clipboardEx"), which the host lacks.
 * A small working replacement: clips are kept in memory, newest first. The picker that the device
 * shows is not rebuilt: asking for it hands the newest clip of the format (for HTML, the newest
 * clip of text, bitmap or HTML) to the paste event, as if the user had picked it, and it never
 * stays open, so there is no open picker to update.
 */
package android.sec.clipboard;

import android.content.Context;
import android.os.RemoteException;
import android.sec.clipboard.data.ClipboardData;
import android.util.Log;

import java.util.ArrayList;

public class ClipboardExManager {

    /** Asks for a clip of any format. */
    private static final int FORMAT_ALL = 1;

    /** The picker for HTML offers every clip: text (2), bitmap (3) and HTML (4). */
    private static final int FORMAT_HTML = 4;

    private final ArrayList<ClipboardData> mClips = new ArrayList<ClipboardData>();

    public void setData(Context context, ClipboardData data) {
        mClips.add(0, data);
    }

    public ClipboardData getData(Context context, int format) {
        for (ClipboardData clip : mClips) {
            if (format == FORMAT_ALL || clip.GetFomat() == format) {
                return clip;
            }
        }
        return null;
    }

    public boolean hasData(Context context, int format) {
        return getData(context, format) != null;
    }

    public int getDataListSize() {
        return mClips.size();
    }

    public void getData(Context context, int format, IClipboardDataPasteEvent event) {
        ClipboardData clip = getData(context, format == FORMAT_HTML ? FORMAT_ALL : format);
        if (clip == null) {
            return;
        }
        try {
            event.onClipboardDataPaste(clip);
        } catch (RemoteException e) {
            Log.w("ClipboardExManager", "paste event failed", e);
        }
    }

    /** Re-binds an open picker to the event: the picker never stays open, so there is none. */
    public void updateData(int format, IClipboardDataPasteEvent event) {
    }

    public boolean isShowing() {
        return false;
    }

    public void dismissUIDataDialog() {
    }
}
