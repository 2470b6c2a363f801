/*
 * Reads feature settings from two XML files and answers typed lookups by tag name. The private
 * constructor is reached only through getInstance. It parses the customer file first and the
 * default file second, each into its own string table. Each table maps the name of each direct
 * child of a "feature" element under the document root to that child's text. getEnableStatus,
 * getString and getInteger check the customer table first and fall back to the default table,
 * returning false, an empty string or zero when neither gives a usable value; the public constants
 * are the tag names callers pass in.
 */
package com.sec.android.app;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class CscFeature {

    /**
     * Customer settings; a tag found here is used even when DEFAULT_XML also has it.
     */
    private static final String FEATURE_XML = "/system/csc/feature.xml";

    /**
     * Fallback settings, consulted only for tags the customer table lacks.
     */
    private static final String DEFAULT_XML = "/system/etc/feature_default.xml";

    /**
     * Name of the element, a direct child of the document element, whose children are the feature
     * entries.
     */
    private static final String TAG_ROOT = "feature";

    /**
     * Parse results for FEATURE_XML; written and read only inside loadFeatureFile, and static, so
     * they outlive the instance.
     */
    private static Document mDoc;

    private static Node mRoot;

    private static Node mCustomerNode;

    /**
     * Parse results for DEFAULT_XML; written and read only inside loadDefaultFile.
     */
    private static Document mDoc_default;

    private static Node mRoot_default;

    private static Node mCustomerNode_default;

    /**
     * Tag name to raw element text from FEATURE_XML, filled once by the constructor.
     */
    private Hashtable<String, String> mFeatureList = new Hashtable<String, String>();

    /**
     * Tag name to raw element text from DEFAULT_XML, the second lookup source for every getter.
     */
    private Hashtable<String, String> mDefaultList = new Hashtable<String, String>();

    /**
     * Created lazily by getInstance; the null check there takes no lock.
     */
    private static CscFeature sInstance = null;

    //[START] TAGS
    /* IMPORTANT : ALWSYS ADD THE TAG TO THE END OF ITS CATEGORY */
    /* TAG SECTION : MESSAGE */
    /* IMPORTANT : ALWSYS ADD THE TAG TO THE END OF ITS CATEGORY */
    public static final boolean Bool_NoTag = false;
    /**
     * Together with Bool_NoTag these equal what the getters return for a tag found in neither
     * table: false, 0 and the empty string.
     */
    public static final int Int_NoTag = 0;
    public static final String Str_NoTag = "";

    // Boolean feature
    public static final String TAG_BOOLEAN_TEST_FALSE = "CscFeature_BooleanTestFalse";
    public static final String TAG_BOOLEAN_TEST_TRUE = "CscFeature_BooleanTestTrue";
    public static final String TAG_BOOLEAN_TEST_NULL = "CscFeature_BooleanTestNull";

    // Integer feature
    public static final String TAG_INTEGER_TEST = "CscFeature_IntegerTest";
    public static final String TAG_INTEGER_TEST_NULL = "CscFeature_IntegerTestNull";

    // String feature
    public static final String TAG_STRING_TEST = "CscFeature_StringTest";
    public static final String TAG_STRING_TEST_NULL = "CscFeature_StringTestNull";
    /**
     * Each tag is only a key; the getter a caller picks decides how its text is parsed, so a tag
     * read with getInteger needs plain digits in the XML.
     */
    public static final String TAG_CSCFEATURE_FMRADIO_CHNSETTING = "CscFeature_FMRadioCHNSetting";
    public static final String TAG_CSCFEATURE_FMRADIO_SEASETTING = "CscFeature_FMRadioSEASetting";
    public static final String TAG_CSCFEATURE_FMRADIO_RTPLUS = "CscFeature_FMRadioRTPlus";
    public static final String TAG_CSCFEATURE_MESSAGE_TW_VERSION = "CscFeature_Message_TWVersion";

    /* TAG SECTION : CALL */
    public static final String TAG_CSCFEATURE_VOICECALL_IP_CALL_PREFIX = "CscFeature_VoiceCall_IPCallPrefix";
    public static final String TAG_CSCFEATURE_VOICECALL_SERVICE_NUMBER_DISPLAY = "CscFeature_VoiceCall_ServiceNumberDisplay";
    public static final String TAG_CSCFEATURE_VOICECALL_TOTAL_CALL_TIME = "CscFeature_VoiceCall_TotalCallTime";

    /* TAG SECTION : KIES */
    public static final String TAG_CSCFEATURE_KIES_NPS_CATEGORY = "CscFeature_KIES_NPSCategory";
    public static final String TAG_CSCFEATURE_KIES_DR_CATEGORY = "CscFeature_KIES_DRCategory";
    public static final String TAG_CSCFEATURE_KIES_SUPPORT_CATEGORY = "CscFeature_KIES_SupportCategory";
    public static final String TAG_CSCFEATURE_KIES_WIFI_CATEGORY = "CscFeature_KIES_WIFICategory";

    /* TAG SECTION : MMS */
    public static final String TAG_CSCFEATURE_MESSAGE_MAX_TEXT_LENGTH = "CscFeature_Message_MaxTextLength";
    public static final String TAG_CSCFEATURE_MESSAGE_MAX_MESSAGE_COUNT_PER_THREAD = "CscFeature_Message_MaxMessageCountPerThread";
    public static final String TAG_CSCFEATURE_MESSAGE_MIN_MESSAGE_COUNT_PER_THREAD = "CscFeature_Message_MinMessageCountPerThread";
    public static final String TAG_CSCFEATURE_MESSAGE_MAX_SUBJECT_LENGTH = "CscFeature_Message_MaxSubjectLength";
    public static final String TAG_CSCFEATURE_MESSAGE_VIBRATE_WHEN = "CscFeature_Message_VibrateWhen";
    public static final String TAG_CSCFEATURE_MESSAGE_MMS_DELIVERY_REPORTS = "CscFeature_Message_MmsDeliveryReports";
    public static final String TAG_CSCFEATURE_MESSAGE_MMS_READ_REPORTS = "CscFeature_Message_MmsReadReports";
    public static final String TAG_CSCFEATURE_MESSAGE_HTTP_SOCKET_TIMEOUT = "CscFeature_Message_HttpSocketTimeout";
    public static final String TAG_CSCFEATURE_MESSAGE_MAX_SLIDE_COUNT = "CscFeature_Message_MaxSlideCount";
    public static final String TAG_CSCFEATURE_MESSAGE_MIN_SLIDE_DURATION = "CscFeature_Message_MinSlideDuration";
    public static final String TAG_CSCFEATURE_MESSAGE_RECIPIENT_LIMIT = "CscFeature_Message_RecipientLimit";
    public static final String TAG_CSCFEATURE_MESSAGE_RETRIEVAL_DURING_ROAMING = "CscFeature_Message_RetrievalDuringRoaming";
    public static final String TAG_CSCFEATURE_MESSAGE_MAX_MESSAGE_SIZE = "CscFeature_Message_MaxMessageSize";

    public static final String TAG_CSCFEATURE_MESSAGE_MMS_CREATION_MODE = "CscFeature_Message_MmsCreationMode";
    public static final String TAG_CSCFEATURE_MESSAGE_DEFAULT_SMS_MESSAGES_PER_THREAD = "CscFeature_Message_DefaultSmsMessagesPerThread";
    public static final String TAG_CSCFEATURE_MESSAGE_DEFAULT_MMS_MESSAGES_PER_THREAD = "CscFeature_Message_DefaultMmsMessagesPerThread";

    /* TAG SECTION : SMS */
    public static final String TAG_CSCFEATURE_MESSAGE_SMS_DELIVERY_REPORTS = "CscFeature_Message_SmsDeliveryReports";

    /* TAG SECTION : MESSENGET SINGLE MESSENGER FEATURE */
    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_GROUP_MESSAGE = "CscFeature_Message_EnableGroupMessage";
    public static final String TAG_CSCFEATURE_MESSAGE_PRIORITY = "CscFeature_Message_Priority";
    public static final String TAG_CSCFEATURE_MESSAGE_SPLIT_MODE = "CscFeature_Message_SplitMode";
    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_SUBJECT = "CscFeature_Message_EnableSubject";
    public static final String TAG_CSCFEATURE_MESSAGE_EMAIL_OVER_SMS_ADDRESS = "CscFeature_Message_EmailOverSmsAddress";
    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_PRIORITY = "CscFeature_Message_EnablePriority";
    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_ENTER_KEY_INPUT = "CscFeature_Message_EnableEnterKeyInput";
    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_VIBRATE_WHEN = "CscFeature_Message_EnableVibrateWhen";
    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_FONT_SIZE = "CscFeature_Message_EnableFontSize";
    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_SIGNATURE = "CscFeature_Message_EnableSignature";
    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_LOCATION = "CscFeature_Message_EnableLocation";
    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_RECORD_AUDIO = "CscFeature_Message_EnableRecordAudio";
    public static final String TAG_CSCFEATURE_MESSAGE_MESSAGE_REMINDER_ALERT = "CscFeature_Message_MessageReminderAlert";
    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_MESSAGE_REMINDER_ALERT = "CscFeature_Message_EnableMessageReminderAlert";
    public static final String TAG_CSCFEATURE_MESSAGE_ENABE_MESSAGE_AUTO_VIEW = "CscFeature_Message_EnableMesageAutoView";
    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_WAP_PUSH = "CscFeature_Message_EnableWapPush";
    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_CALLBACK = "CscFeature_Message_EnableCallback";
    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_REPLYALL = "CscFeature_Message_ReplyAll";

    /* Mms Features */
    public static final String TAG_CSCFEATURE_MESSAGE_AUTO_RETRIEVAL = "CscFeature_Message_AutoRetrieval";
    public static final String TAG_CSCFEATURE_MESSAGE_WAP_PUSH = "CscFeature_Message_WapPush";
    public static final String TAG_CSCFEATURE_MESSAGE_CB_MESSAGE = "CscFeature_Message_CBMessage";
    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_CB_MESSAGE = "CscFeature_Message_EnableCBMessage";

    /* SMS Features */
    public static final String TAG_CSCFEATURE_MESSAGE_SMS_INPUT_MODE = "CscFeature_Message_SmsInputMode";

    /*MMS Features*/
    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_MMS_READ_REPORTS = "CscFeature_Message_EnableMmsReadReports";
    public static final String TAG_CSCFEATURE_MESSAGE_MMS_ENABLED = "CscFeature_Message_MmsEnabled";
    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_MMS_DELIVERY_REPORTS = "CscFeature_Message_EnableMmsDeliveryReports";
    public static final String TAG_CSCFEATURE_MESSAGE_MAX_IMAGE_HEIGHT = "CscFeature_Message_MaxImageHeight";
    public static final String TAG_CSCFEATURE_MESSAGE_MAX_IMAGE_WIDTH = "CscFeature_Message_MaxImageWidth";

    /*Common Features*/
    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_SMS_VIEWER = "CscFeature_Message_EnableSmsViewer";
    public static final String TAG_CSCFEATURE_MESSAGE_ENABEL_EMOJI = "CscFeature_Message_EnableEmoji";
    public static final String TAG_CSCFEATURE_MESSAGE_ENABEL_VMEMO = "CscFeature_Message_EnableVMemo";
    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_VCALENDAR = "CscFeature_Message_EnableVCalendar";
    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_VCARD = "CscFeature_Message_EnableVCard";
    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_EMPTY_SMS = "CscFeature_Message_EnableEmptySms";
    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_SAVE_VMESSAGE = "CscFeature_Message_EnableSaveVMessage";
    public static final String TAG_CSCFEATURE_MESSAGE_ENALBE_SPLIT_MODE = "CscFeature_Message_EnableSplitMode";
    public static final String TAG_CSCFEATURE_MESSAGE_ENALBE_TEXT_FIELD_COLOR = "CscFeature_Message_EnableTextFieldColor";
    public static final String TAG_CSCFEATURE_MESSAGE_ENALBE_SLIDESHOW_AUTO_PLAY = "CscFeature_Message_EnableSlideshowAutoPlay";
    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_SCHEDULED_MESSAGE = "CscFeature_Message_EnableScheduledMessage";


    /*SMS Features */
    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_SMSC_EDITABLE = "CscFeature_Message_EnableSmscEditable";
    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_SMS_INPUT_MODE = "CscFeature_Message_EnableSmsInputMode";
    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_SMS_DELIVERY_REPORTS = "CscFeature_Message_EnableSmsDeliveryReports";
    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_EMAIL_OVER_SMS = "CscFeature_Message_EnableEmailOverSms";
    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_SMS_SUBJECT = "CscFeature_Message_EnableSmsSubject";
    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_STAGEFLIGHT_LIB = "CscFeature_Message_EnableStageFlightLib";
    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_MANAGE_SIM_MESSAGES = "CscFeature_Message_EnableManageSimMessages";
    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_CMAS = "CscFeature_Message_EnableCMAS";
    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_SMS_EXPIRED_DATE = "CscFeature_Message_EnableSmsExpiredDate";
    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_SMS_SERVER_TIME = "CscFeature_Message_EnableSmsServerTime";

    /* MMS Features */
    public static final String TAG_CSCFEATURE_MESSAGE_UA_PROFILE_URL = "CscFeature_Message_UaProfUrl";
    public static final String TAG_CSCFEATURE_MESSAGE_UA_PROFILE_TAG_NAME = "CscFeature_Message_UaProfTagName";
    public static final String TAG_CSCFEATURE_MESSAGE_USER_AGENT = "CscFeature_Message_UserAgent";
    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_MMS_CREATION_MODE = "CscFeature_Message_EnableMmsCreationMode";
    public static final String TAG_CSCFEATURE_MESSAGE_CAPTURE_VIDEO_SIZE = "CscFeature_Message_CaptureVideoSize";
    public static final String TAG_CSCFEATURE_MESSAGE_CAPTURE_VIDEO_DURATION = "CscFeature_Message_CaptureVideoDuration";
    public static final String TAG_CSCFEATURE_MESSAGE_CAPTURE_VIDEO_BITRATE = "CscFeature_Message_CaptureVideoBitrate";
    public static final String TAG_CSCFEATURE_MESSAGE_CAPTURE_VIDEO_WIDTH = "CscFeature_Message_CaptureVideoWidth";
    public static final String TAG_CSCFEATURE_MESSAGE_CAPTURE_VIDEO_HEIGHT = "CscFeature_Message_CaptureVideoHeight";
    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_MMS_SERVER_TIME = "CscFeature_Message_EnableMmsServerTime";
    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_ANONYMOUSE_THREAD = "CscFeature_Message_EnableAnonymousThread";

    /* MMS Control Features */
    public static final String TAG_CSCFEATURE_MESSAGE_ALLOW_ATTACH_AUDIO = "CscFeature_Message_AllowAttachAudio";

    /* Common Control Features */
    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_SERVER_TIME_LABEL = "CscFeature_Message_EnableServerTimeLabel";
    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_SERVICE_LOADING = "CscFeature_Message_EnableServiceLoading";
    public static final String TAG_CSCFEATURE_MESSAGE_SERVICE_LOADING_ACTION = "CscFeature_Message_ServiceLoadingAction";

    /* CliDigit Features */
    public static final String TAG_CSCFEATURE_MESSAGE_CLIDIGIT = "CscFeature_Message_CliDigit";
    public static final String TAG_CSCFEATURE_MESSAGE_CONTACT_MATCH_CLIDIGIT = "CscFeature_Message_ContactMatchCliDigit";

    /* Common Control Features for Video Call*/
    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_VIDEO_CALL_MENU = "CscFeature_Message_EnableVideoCallMenu";
    public static final String TAG_CSCFEATURE_MESSAGE_ENALBE_VTASK = "CscFeature_Message_EnableVTask";
    public static final String TAG_CSCFEATURE_VT_DISPLAY_CALLEND_CAUSE_TELEPHONICA = "CscFeature_VT_CallendCauseTelephonica";
    public static final String TAG_CSCFEATURE_VT_DISPLAY_CALLEND_CAUSE_VAU = "CscFeature_VT_CallendCauseVAU";

    /* MERGE FOR MMS */
    public static final String TAG_CSCFEATURE_MESSAGE_SMS_TO_MMS_BY_THRESHOLD = "CscFeature_Message_SmsToMmsByThreshold";
    public static final String TAG_CSCFEATURE_MESSAGE_SMS_TO_MMS_TEXT_THRESHOLD = "CscFeature_Message_SmsToMmsTextThreshold";

    public static final String TAG_CSCFEATURE_SEC_FMRADIO_SILICON = "CscFeature_SecFMRadioSilicon";

    /**
     * Each load sits in its own try, so a failure in the customer file does not stop the default
     * file from loading. A load that stops early leaves its table empty, and lookups then fall
     * through to the other table or the fallback value.
     */
    private CscFeature() {

        try {
            loadFeatureFile();
        } catch (Exception e) {
        }

        try {
            loadDefaultFile();
        } catch (Exception e) {
        }
    }

    /**
     * Builds the instance on the first call; later calls return it without reading either file
     * again.
     */
    public static CscFeature getInstance() {
        if (sInstance == null) {
            sInstance = new CscFeature();
        }
        return sInstance;
    }

    /**
     * A customer entry is used whenever present, even if it is not "true": customer "no" with
     * default "true" gives false. Boolean.parseBoolean ignores case, so "TRUE" gives true, but "
     * true" with a leading space gives false. A tag in neither table passes null to parseBoolean,
     * which returns false. A null aFeature makes Hashtable.get throw NullPointerException, which
     * the catch turns into false.
     */
    public boolean getEnableStatus(String aFeature) {

        boolean isEnable = false;

        try {
            if (mFeatureList.get(aFeature) != null) {
                isEnable = Boolean.parseBoolean(mFeatureList.get(aFeature));
            } else {
                isEnable = Boolean.parseBoolean(mDefaultList.get(aFeature));
            }

        } catch (Exception e) {
            isEnable = false;
        }

        return isEnable;
    }

    /**
     * Returns the text exactly as stored, surrounding whitespace included, from the first table
     * holding the tag. A null aFeature makes Hashtable.get throw, and the catch returns the empty
     * string.
     */
    public String getString(String aFeature) {

        String value = "";

        try {
            if (mFeatureList.get(aFeature) != null) {
                value = mFeatureList.get(aFeature);
            } else if (mDefaultList.get(aFeature) != null) {
                value = mDefaultList.get(aFeature);
            }
        } catch (Exception e) {
            value = "";
        }

        return value;
    }

    /**
     * The customer entry wins even when it is not a number. With customer "abc" and default "5",
     * parseInt throws NumberFormatException and the result is 0, not 5, because the catch skips
     * the default. Text such as "10 " with a trailing space also fails parseInt and yields 0.
     */
    public int getInteger(String aFeature) {

        int value = 0;

        try {
            if (mFeatureList.get(aFeature) != null) {
                value = Integer.parseInt(mFeatureList.get(aFeature));
            } else if (mDefaultList.get(aFeature) != null) {
                value = Integer.parseInt(mDefaultList.get(aFeature));
            }
        } catch (Exception e) {
            value = 0;
        }

        return value;
    }

    /**
     * Parses FEATURE_XML with a default DOM builder and finds the TAG_ROOT element under the
     * document element. It then copies each direct child of that element into mFeatureList as node
     * name to getTextContent().
     */
    private void loadFeatureFile() {

        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            // parse reports a missing or malformed file by throwing IOException or SAXException,
            // handled by the catch blocks below.
            mDoc = builder.parse(new File(FEATURE_XML));
            if (mDoc == null) {
                return;
            }

            mRoot = mDoc.getDocumentElement();
            if (mRoot == null) {
                return;
            }

            // TAG_ROOT is searched among the document element's children; the document element
            // itself is never compared with it.
            mCustomerNode = getTagNode(mRoot, TAG_ROOT);
            if (mCustomerNode == null) {
                return;
            }
        } catch (ParserConfigurationException e) {
        } catch (SAXException e) {
        } catch (IOException e) {
        }

        // Only direct children are walked. A nested element adds its text to its parent's
        // concatenated value rather than becoming its own entry.
        Node node = mCustomerNode.getFirstChild();

        mFeatureList.clear();

        // Whitespace and comment nodes between elements are children too, stored under DOM names
        // such as "#text" and "#comment". A tag that appears twice keeps the later text, because
        // put replaces the earlier value.
        while (node != null) {
            String aFeature = node.getNodeName();
            String value = node.getTextContent();

            // Hashtable rejects null keys and values, so a node lacking either is skipped rather
            // than allowed to throw.
            if (aFeature != null && value != null) {
                mFeatureList.put(aFeature, value);
            }

            node = node.getNextSibling();
        }
    }

    /**
     * Applies the same steps as loadFeatureFile to DEFAULT_XML and the _default fields, filling
     * mDefaultList; getTagNode is the only helper the two methods share.
     */
    private void loadDefaultFile() {

        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            mDoc_default = builder.parse(new File(DEFAULT_XML));
            if (mDoc_default == null) {
                return;
            }

            mRoot_default = mDoc_default.getDocumentElement();
            if (mRoot_default == null) {
                return;
            }

            mCustomerNode_default = getTagNode(mRoot_default, TAG_ROOT);
            if (mCustomerNode_default == null) {
                return;
            }
        } catch (ParserConfigurationException e) {
        } catch (SAXException e) {
        } catch (IOException e) {
        }

        Node node_default = mCustomerNode_default.getFirstChild();

        // Cleared just before the walk, so the table holds only entries from this parse.
        mDefaultList.clear();

        while (node_default != null) {
            String aFeature = node_default.getNodeName();
            String value = node_default.getTextContent();

            if (aFeature != null && value != null) {
                mDefaultList.put(aFeature, value);
            }

            node_default = node_default.getNextSibling();
        }
    }

    /**
     * Scans aParent's direct children in document order and returns the first whose node name
     * equals aFeature exactly, case included. It returns null for a null argument or no match, and
     * does not search deeper levels. For example, a "feature" element nested two levels below the
     * document element is not found.
     */
    private Node getTagNode(Node aParent, String aFeature) {
        Node node = null;

        if (aParent == null || aFeature == null) {
            return node;
        }

        NodeList childNodeList = aParent.getChildNodes();
        if (childNodeList != null) {
            int count = childNodeList.getLength();
            for (int i = 0; i < count; i++) {
                node = childNodeList.item(i);
                if (node != null && aFeature.equals(node.getNodeName())) {
                    return node;
                }
            }
        }
        return null;
    }
}
