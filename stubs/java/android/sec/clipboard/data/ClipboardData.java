/*
 * Stand-in for the vendor clipboard service's clip: each kind carries its format id
 * (2 text, 3 bitmap path, 4 HTML).
 */
package android.sec.clipboard.data;

public abstract class ClipboardData {

    private final int mFormat;

    protected ClipboardData(int format) {
        mFormat = format;
    }

    public int GetFomat() {
        return mFormat;
    }
}
