/*
 * Stand-in for the vendor clipboard service's callback interface: the clip that the user picks
 * is handed to onClipboardDataPaste.
 */
package android.sec.clipboard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.sec.clipboard.data.ClipboardData;

public interface IClipboardDataPasteEvent extends IInterface {

    void onClipboardDataPaste(ClipboardData data) throws RemoteException;

    /**
     * Unlike an AIDL Stub, it lacks asInterface and onTransact.
     */
    public static abstract class Stub extends Binder implements IClipboardDataPasteEvent {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
