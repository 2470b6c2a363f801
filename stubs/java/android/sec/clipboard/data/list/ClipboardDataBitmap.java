/* Stand-in for the vendor clipboard service's image clip (format 3): the path of the image file. */
package android.sec.clipboard.data.list;

import android.sec.clipboard.data.ClipboardData;

public class ClipboardDataBitmap extends ClipboardData {

    private String mPath;

    public ClipboardDataBitmap() {
        super(3);
    }

    public String GetBitmapPath() {
        return mPath;
    }

    public void SetBitmapPath(String path) {
        mPath = path;
    }
}
