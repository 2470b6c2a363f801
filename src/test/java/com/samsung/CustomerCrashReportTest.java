package com.samsung;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemProperties;

import com.android.internal.os.BackgroundThread;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import shadows.ShadowPackageMonitorCallbacks;
import testsupport.NewProcess;

/**
 * init works once per process (a static instance keeps the first context, its receivers and its
 * package monitor), while each test has a new application: so each test calls a fresh copy of
 * the class, as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerCrashReportTest {

    private static final String CCR = "com.samsung.ccr";
    private static final int ON = 0x12345678;
    private static final int OFF = 0x87654321;

    private Application mApp;
    private ShadowPackageMonitorCallbacks mPm;
    private Class<?> mCcr;

    @Before
    public void newProcess() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mPm = Shadow.extract(mApp.getPackageManager());
        mCcr = NewProcess.load(CustomerCrashReport.class);
        // The auto-send setting comes from the report app, which holds this permission.
        shadowOf(mApp).grantPermissions(Manifest.permission.WRITE_SECURE_SETTINGS);
    }

    private Object ccr(String method, Object... args) throws Exception {
        return NewProcess.call(mCcr, null, method, args);
    }

    /** The report app's settings activity, which isCCRInstalled looks for. */
    private void installSettingsActivity() {
        ComponentName settings = new ComponentName(CCR, CCR + ".Settings");
        mPm.addActivityIfNotPresent(settings);
        IntentFilter filter = new IntentFilter(CustomerCrashReport.ACTION_START_SETTING);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        mPm.addIntentFilterForActivity(settings, filter);
    }

    private void broadcast(Intent intent) {
        mApp.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void autoSend(Integer value) throws Exception {
        Intent intent = new Intent(CustomerCrashReport.ACTION_AUTO_SEND);
        broadcast(value == null ? intent : intent.putExtra("auto_send", value));
    }

    /** A package event as the platform sends it; the monitor handles it on the background thread. */
    private void packageEvent(String action, String pkg, String extra) throws Exception {
        Intent event = new Intent(action, Uri.fromParts("package", pkg, null)).putExtra(Intent.EXTRA_UID, 10001);
        mPm.sendPackageEvent(extra == null ? event : event.putExtra(extra, new String[] {pkg}));
        shadowOf(BackgroundThread.getHandler().getLooper()).idle();
    }

    @Test
    public void reportsWhetherTheReportAppIsThereAndAutoSends() throws Exception {
        assertEquals(true, ccr("init", mApp));
        assertEquals(false, ccr("init", mApp));
        assertEquals(false, ccr("isCCRTarget"));
        assertEquals(true, ccr("isAutoSend"));

        installSettingsActivity();
        packageEvent(Intent.ACTION_PACKAGE_ADDED, CCR, null);
        assertEquals("true", SystemProperties.get("sys.ccr"));
        assertEquals(true, ccr("isCCRTarget"));
        autoSend(OFF);
        assertEquals(false, ccr("isAutoSend"));

        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", CustomerCrashReport.makeHash("abc", "SHA-1"));
        SystemProperties.set("ro.product.model", "Model-1");
        SystemProperties.set("gsm.version.baseband", "BB-1");
        assertEquals("Model-1", CustomerCrashReport.getModelName());
        assertEquals("BB-1", CustomerCrashReport.getSWVersion());
    }

    @Test
    public void autoSendOnOffOtherAndMissing() throws Exception {
        SystemProperties.set("sys.ccr", "true");
        ccr("init", mApp);
        assertEquals(false, ccr("isAutoSend"));

        autoSend(ON);
        assertEquals(true, ccr("isAutoSend"));
        autoSend(OFF);
        assertEquals(false, ccr("isAutoSend"));
        autoSend(7);
        assertEquals(true, ccr("isAutoSend"));
        autoSend(null);
        assertEquals(false, ccr("isAutoSend"));

        // A sender without the permission changes nothing.
        shadowOf(mApp).denyPermissions(Manifest.permission.WRITE_SECURE_SETTINGS);
        autoSend(ON);
        assertEquals(false, ccr("isAutoSend"));
    }

    @Test
    public void installedThroughThePropertyOrTheSettingsActivity() throws Exception {
        assertEquals(false, ccr("isCCRInstalled"));
        SystemProperties.set("sys.ccr", "true");
        assertEquals(true, ccr("isCCRInstalled"));

        SystemProperties.set("sys.ccr", "false");
        ccr("init", mApp);
        assertEquals(false, ccr("isCCRInstalled"));
        installSettingsActivity();
        assertEquals(true, ccr("isCCRInstalled"));

        // The boot receiver writes what it finds into the property.
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals("true", SystemProperties.get("sys.ccr"));
    }

    @Test
    public void packageEventsOfTheReportAppOnly() throws Exception {
        installSettingsActivity();
        ccr("init", mApp);
        autoSend(ON);
        SystemProperties.set("sys.ccr", "false");

        packageEvent(Intent.ACTION_PACKAGE_ADDED, "com.example.other", null);
        assertEquals("false", SystemProperties.get("sys.ccr"));
        packageEvent(Intent.ACTION_PACKAGE_ADDED, CCR, null);
        assertEquals("true", SystemProperties.get("sys.ccr"));
        packageEvent(Intent.ACTION_PACKAGE_REMOVED, "com.example.other", null);
        assertEquals("true", SystemProperties.get("sys.ccr"));
        assertEquals(true, ccr("isAutoSend"));
        packageEvent(Intent.ACTION_PACKAGE_REMOVED, CCR, null);
        assertEquals("false", SystemProperties.get("sys.ccr"));
        assertEquals(false, ccr("isAutoSend"));

        packageEvent(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE, CCR, Intent.EXTRA_CHANGED_PACKAGE_LIST);
        assertEquals("true", SystemProperties.get("sys.ccr"));
        packageEvent(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE, CCR, Intent.EXTRA_CHANGED_PACKAGE_LIST);
        assertEquals("false", SystemProperties.get("sys.ccr"));

        mApp.getPackageManager().setApplicationEnabledSetting(CCR, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
        packageEvent(Intent.ACTION_PACKAGE_CHANGED, CCR, Intent.EXTRA_CHANGED_COMPONENT_NAME_LIST);
        assertEquals("true", SystemProperties.get("sys.ccr"));
        mApp.getPackageManager().setApplicationEnabledSetting(CCR, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        packageEvent(Intent.ACTION_PACKAGE_CHANGED, CCR, Intent.EXTRA_CHANGED_COMPONENT_NAME_LIST);
        assertEquals("false", SystemProperties.get("sys.ccr"));
    }

    @Test
    public void makeHashGivesTwoHexDigitsPerByteOrEmptyForUnknownAlgorithm() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CustomerCrashReport.makeHash("abc", "MD5"));
        assertEquals("", CustomerCrashReport.makeHash("abc", "NO-SUCH-DIGEST"));
    }
}
