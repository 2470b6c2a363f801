package com.sec.android.app;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** CSC feature lookups on the device files: mvn -B test -Dtest=CscFeatureExample */
@RunWith(RobolectricTestRunner.class)
public class CscFeatureExample {

    @Test
    public void run() throws Exception {
        CscFiles files = new CscFiles();
        try {
            files.put(CscFiles.DEFAULT, CscFiles.xml(
                    "<CscFeature_Web_Bool_EnableDRM>false</CscFeature_Web_Bool_EnableDRM>"
                    + "<CscFeature_Message_HttpSocketTimeout>60</CscFeature_Message_HttpSocketTimeout>"
                    + "<CscFeature_Web_Str_UserAgent>DefaultAgent/1.0</CscFeature_Web_Str_UserAgent>"));
            files.put(CscFiles.FEATURE, CscFiles.xml(
                    "<CscFeature_Web_Bool_EnableDRM>TRUE</CscFeature_Web_Bool_EnableDRM>"
                    + "<CscFeature_Message_HttpSocketTimeout>180</CscFeature_Message_HttpSocketTimeout>"
                    + "<CscFeature_Web_Str_UserAgent>CarrierAgent/2.0</CscFeature_Web_Str_UserAgent>"));
            System.out.println("default file: " + new String(java.nio.file.Files.readAllBytes(CscFiles.DEFAULT)));
            System.out.println("feature file: " + new String(java.nio.file.Files.readAllBytes(CscFiles.FEATURE)));

            CscFeature csc = CscFeature.getInstance();
            System.out.println(CscFeatureTagWeb.Bool_EnableDRM + " (boolean): "
                    + csc.getEnableStatus(CscFeatureTagWeb.Bool_EnableDRM));
            System.out.println(CscFeatureTagMms.TAG_CSCFEATURE_MESSAGE_HTTP_SOCKET_TIMEOUT + " (integer): "
                    + csc.getInteger(CscFeatureTagMms.TAG_CSCFEATURE_MESSAGE_HTTP_SOCKET_TIMEOUT));
            System.out.println(CscFeatureTagWeb.Str_UserAgent + " (string): "
                    + csc.getString(CscFeatureTagWeb.Str_UserAgent));
            String missing = CscFeatureTagOrganizer.TAG_CSCFEATURE_CLOCK_ENABLE_PINYIN_SORT_LIST;
            System.out.println(missing + " (in neither file): " + csc.getEnableStatus(missing) + ", "
                    + csc.getInteger(missing) + ", \"" + csc.getString(missing) + "\"");
        } finally {
            files.restore();
        }
    }
}
