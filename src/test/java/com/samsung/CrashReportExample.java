/*
 * Walks CustomerCrashReport through one process lifetime and prints what it reports at each step
 * instead of asserting. The steps are initialisation against the application, then the report
 * app's package arriving through ShadowPackageMonitorCallbacks. Next the auto-send setting arrives
 * by broadcast, then the hash and device-string helpers run. The package event and the auto-send
 * broadcasts are handled on looper threads, so each one is followed by idling that looper before
 * the state is read.
 */
package com.samsung;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemProperties;

import com.android.internal.os.BackgroundThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import shadows.ShadowPackageMonitorCallbacks;

/** The crash report as a process uses it: mvn -B test -Dtest=CrashReportExample */
@RunWith(RobolectricTestRunner.class)
public class CrashReportExample {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("init: " + CustomerCrashReport.init(app));
        System.out.println("report app installed: " + CustomerCrashReport.isCCRTarget()
                + ", auto-send: " + CustomerCrashReport.isAutoSend());

        // The report app arrives: its settings activity, then the package event.
        ComponentName settings = new ComponentName("com.samsung.ccr", "com.samsung.ccr.Settings");
        // The package manager is viewed through the test's shadow, which can register the settings
        // activity and deliver package events.
        ShadowPackageMonitorCallbacks pm = Shadow.extract(app.getPackageManager());
        pm.addActivityIfNotPresent(settings);
        // The filter pairs ACTION_START_SETTING with the default category, which an implicit
        // activity intent must match to resolve.
        IntentFilter filter = new IntentFilter(CustomerCrashReport.ACTION_START_SETTING);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(settings, filter);
        pm.sendPackageEvent(new Intent(Intent.ACTION_PACKAGE_ADDED,
                Uri.fromParts("package", "com.samsung.ccr", null)).putExtra(Intent.EXTRA_UID, 10123));
        // The package event is handled on BackgroundThread's looper, so that looper is idled
        // before sys.ccr and isCCRTarget are read.
        shadowOf(BackgroundThread.getHandler().getLooper()).idle();
        System.out.println("after the package event: sys.ccr=" + SystemProperties.get("sys.ccr")
                + ", report app installed: " + CustomerCrashReport.isCCRTarget());

        // The auto-send setting comes from the report app, which holds this permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SECURE_SETTINGS);
        // Three auto_send values are sent in turn; idling the main looper delivers each before
        // isAutoSend is printed.
        for (int value : new int[] {0x12345678, 0x87654321, 7}) {
            app.sendBroadcast(new Intent(CustomerCrashReport.ACTION_AUTO_SEND).putExtra("auto_send", value));
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("auto_send=0x" + Integer.toHexString(value) + ": auto-send " + CustomerCrashReport.isAutoSend());
        }

        System.out.println("makeHash(\"crash\", SHA-1): " + CustomerCrashReport.makeHash("crash", "SHA-1"));
        System.out.println("makeHash(\"crash\", MD5): " + CustomerCrashReport.makeHash("crash", "MD5"));
        // Both properties are set just before the getters that print the model and software
        // strings run.
        SystemProperties.set("ro.product.model", "Example-Model");
        SystemProperties.set("gsm.version.baseband", "EXAMPLE-BB-01");
        System.out.println("model: " + CustomerCrashReport.getModelName() + ", software: " + CustomerCrashReport.getSWVersion());
    }
}
