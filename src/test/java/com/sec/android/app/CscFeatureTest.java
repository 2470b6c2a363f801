package com.sec.android.app;

import static com.sec.android.app.CscFiles.DEFAULT;
import static com.sec.android.app.CscFiles.FEATURE;
import static com.sec.android.app.CscFiles.xml;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.NewProcess;

/**
 * CscFeature reads its files once per process, in the first getInstance. Other tests in this JVM
 * (the composer's) may have made that singleton already, and each test here needs its own files
 * read: so each test writes the files, then loads a fresh copy of the class, as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public class CscFeatureTest {

    private static final String A = "CscFeature_Test_A";
    private static final String B = "CscFeature_Test_B";
    private static final String C = "CscFeature_Test_C";

    private final CscFiles mFiles = new CscFiles();

    @After
    public void restoreFiles() throws Exception {
        mFiles.restore();
    }

    /** Writes the feature and default files (null: no file), then getInstance in a new process. */
    private Object start(String feature, String defaults) throws Exception {
        mFiles.put(FEATURE, feature);
        mFiles.put(DEFAULT, defaults);
        return NewProcess.call(NewProcess.load(CscFeature.class), null, "getInstance");
    }

    private static String tag(String name, String value) {
        return "<" + name + ">" + value + "</" + name + ">";
    }

    private static void assertLookups(Object csc, String tag, boolean on, int number, String text) throws Exception {
        Class<?> c = csc.getClass();
        assertEquals(tag, on, NewProcess.call(c, csc, "getEnableStatus", tag));
        assertEquals(tag, number, NewProcess.call(c, csc, "getInteger", tag));
        assertEquals(tag, text, NewProcess.call(c, csc, "getString", tag));
    }

    @Test
    public void featureFileOverridesDefaultFile() throws Exception {
        String drm = CscFeatureTagWeb.Bool_EnableDRM;
        String timeout = CscFeatureTagMms.TAG_CSCFEATURE_MESSAGE_HTTP_SOCKET_TIMEOUT;
        String agent = CscFeatureTagWeb.Str_UserAgent;
        String tethering = CscFeatureTagRIL.TAG_CSCFEATURE_RIL_HIDE_TETHERING_APN;
        Object csc = start(xml(tag(drm, "true") + tag(timeout, "180") + tag(agent, "Carrier")),
                xml(tag(drm, "false") + tag(timeout, "60") + tag(agent, "Default") + tag(tethering, "true")));

        assertLookups(csc, drm, true, 0, "true");
        assertLookups(csc, timeout, false, 180, "180");
        assertLookups(csc, agent, false, 0, "Carrier");
        assertLookups(csc, tethering, true, 0, "true");
        assertLookups(csc, CscFeatureTagOrganizer.TAG_CSCFEATURE_CLOCK_ENABLE_PINYIN_SORT_LIST, false, 0, "");

        // Read once: the same process keeps its values when a file changes.
        mFiles.put(FEATURE, null);
        assertSame(csc, NewProcess.call(csc.getClass(), null, "getInstance"));
        assertLookups(csc, timeout, false, 180, "180");
    }

    @Test
    public void featureValueWinsEvenEmptyOrUnparsableAndIsNotTrimmed() throws Exception {
        Object csc = start(xml(tag(A, "") + tag(B, "yes") + tag(C, " true ")),
                xml(tag(A, "true") + tag(B, "true") + tag(C, "true")));

        assertLookups(csc, A, false, 0, "");
        assertLookups(csc, B, false, 0, "yes");
        assertLookups(csc, C, false, 0, " true ");
    }

    @Test
    public void trueInAnyCase() throws Exception {
        Object csc = start(xml(tag(A, "TRUE") + tag(B, "tRuE")), null);

        assertLookups(csc, A, true, 0, "TRUE");
        assertLookups(csc, B, true, 0, "tRuE");
    }

    @Test
    public void unparsableOrOutOfRangeIntegerIsZeroWithoutFallback() throws Exception {
        Object csc = start(xml(tag(A, "abc") + tag(B, "3000000000") + tag(C, " 7")),
                xml(tag(A, "5") + tag(B, "5") + tag(C, "5")));

        assertLookups(csc, A, false, 0, "abc");
        assertLookups(csc, B, false, 0, "3000000000");
        assertLookups(csc, C, false, 0, " 7");
    }

    @Test
    public void missingFiles() throws Exception {
        assertLookups(start(null, xml(tag(A, "-12"))), A, false, -12, "-12");
        assertLookups(start(xml(tag(A, "true")), null), A, true, 0, "true");
        assertLookups(start(null, null), A, false, 0, "");
    }
}
