/*
 * Each event is delivered synchronously on the caller's thread, in registration order, whereas the
 * platform sends it from the system process.
 */
package shadows;

import android.app.ApplicationPackageManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IRemoteCallback;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * Stands in for the platform package manager's registry of package-monitor callbacks
 * (PackageManager.registerPackageMonitorCallback / unregisterPackageMonitorCallback), where
 * PackageMonitor.register ends on SDK 35 and which Robolectric 4.18.1 refuses with
 * UnsupportedOperationException. It keeps each registered callback with its user id, and
 * sendPackageEvent hands a package broadcast (say ACTION_PACKAGE_ADDED, data package:name,
 * EXTRA_UID) to each of them as the platform does: in a Bundle under
 * EXTRA_PACKAGE_MONITOR_CALLBACK_RESULT, with the user handle added. The monitor then handles
 * it on its own handler. All else is Robolectric's ShadowApplicationPackageManager.
 * Added to every run by robolectric.properties (shadows=).
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class ShadowPackageMonitorCallbacks extends ShadowApplicationPackageManager {

    private final Map<IRemoteCallback, Integer> mCallbacks = new LinkedHashMap<>();

    @Implementation
    protected void registerPackageMonitorCallback(IRemoteCallback callback, int userId) {
        mCallbacks.put(callback, userId);
    }

    @Implementation
    protected void unregisterPackageMonitorCallback(IRemoteCallback callback) {
        mCallbacks.remove(callback);
    }

    public void sendPackageEvent(Intent event) throws RemoteException {
        for (Map.Entry<IRemoteCallback, Integer> e : new ArrayList<>(mCallbacks.entrySet())) {
            Bundle result = new Bundle();
            result.putParcelable(PackageManager.EXTRA_PACKAGE_MONITOR_CALLBACK_RESULT,
                    new Intent(event).putExtra(Intent.EXTRA_USER_HANDLE, e.getValue()));
            e.getKey().sendResult(result);
        }
    }
}
