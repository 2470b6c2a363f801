/*
 * Defines public string constants, each holding the text of one message-related feature key, and
 * every value begins with CscFeature_Message_. The class has no methods and no state. It only
 * supplies these names to other code, which refers to the fields directly. Each field is static
 * final and set from a string literal, so each is a compile-time constant that the Java compiler
 * copies into every class that reads it. A changed value therefore reaches callers only after they
 * are recompiled as well. The key text is the constant's value, not its identifier, and several
 * identifiers do not spell the same words as their values.
 */
package com.sec.android.app;

/**
 * No constructor is declared, so Java supplies a public no-argument one. An instance carries
 * nothing, so read the fields statically through the class name.
 */
public class CscFeatureTagMms {

    /**
     * Each value here is the shared prefix CscFeature_Message_ plus a suffix. Keeping that prefix
     * when adding a key keeps it in the same form as every other key in this class.
     */
    public static final String TAG_CSCFEATURE_MESSAGE_AUTO_RETRIEVAL = "CscFeature_Message_AutoRetrieval";

    public static final String TAG_CSCFEATURE_MESSAGE_HTTP_SOCKET_TIMEOUT = "CscFeature_Message_HttpSocketTimeout";

    public static final String TAG_CSCFEATURE_MESSAGE_USE_ADDR_WITHIN_MMS_WHEN_SEND_ACK = "CscFeature_Message_UseAddrWithinMMSWhenSendACK";

    /**
     * This Disable key and the EnableManageSimMessages key further down are two unrelated strings.
     * Nothing in this class links them or makes them mutually exclusive, so code reading one
     * learns nothing about the other.
     */
    public static final String TAG_CSCFEATURE_MESSAGE_DISABLE_MANAGE_SIM_MESSAGES = "CscFeature_Message_DisableManageSimMessages";

    /**
     * The identifier spells SIGNLE while the value spells Single. Renaming the field leaves the
     * key text unchanged, but editing the value changes the key that every recompiled caller
     * passes.
     */
    public static final String TAG_CSCFEATURE_MESSAGE_USE_SIGNLE_SHIFT_TABLE_WHEN_COMPOSE_SMS = "CscFeature_Message_UseSingleShiftTableWhenComposeSMS";

    public static final String TAG_CSCFEATURE_MESSAGE_MMS_ENABLED = "CscFeature_Message_MmsEnabled";

    public static final String TAG_CSCFEATURE_MESSAGE_EMAIL_OVER_SMS_ADDRESS = "CscFeature_Message_EmailOverSmsAddress";

    public static final String TAG_CSCFEATURE_MESSAGE_USER_AGENT = "CscFeature_Message_UserAgent";

    /**
     * MmsDeliveryReports is a different string from EnableMmsDeliveryReports further down, and the
     * same holds for the read-report and SMS delivery-report pairs. String equality needs the
     * exact text, so one of each pair never matches the other.
     */
    public static final String TAG_CSCFEATURE_MESSAGE_MMS_DELIVERY_REPORTS = "CscFeature_Message_MmsDeliveryReports";

    public static final String TAG_CSCFEATURE_MESSAGE_MMS_READ_REPORTS = "CscFeature_Message_MmsReadReports";

    public static final String TAG_CSCFEATURE_MESSAGE_SMS_DELIVERY_REPORTS = "CscFeature_Message_SmsDeliveryReports";

    public static final String TAG_CSCFEATURE_MESSAGE_SMS_INPUT_MODE = "CscFeature_Message_SmsInputMode";

    public static final String TAG_CSCFEATURE_MESSAGE_MMS_CREATION_MODE = "CscFeature_Message_MmsCreationMode";

    public static final String TAG_CSCFEATURE_MESSAGE_TW_VERSION = "CscFeature_Message_TWVersion";

    public static final String TAG_CSCFEATURE_MESSAGE_CLIDIGIT = "CscFeature_Message_CliDigit";

    public static final String TAG_CSCFEATURE_MESSAGE_PRIORITY = "CscFeature_Message_Priority";

    public static final String TAG_CSCFEATURE_MESSAGE_ALLOW_ATTACH_AUDIO = "CscFeature_Message_AllowAttachAudio";

    public static final String TAG_CSCFEATURE_MESSAGE_SPLIT_MODE = "CscFeature_Message_SplitMode";

    public static final String TAG_CSCFEATURE_MESSAGE_VIBRATE_WHEN = "CscFeature_Message_VibrateWhen";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_CB_MESSAGE = "CscFeature_Message_EnableCBMessage";

    /**
     * DisableCBMessage and the EnableCBMessage key just above are separate strings, and this class
     * gives no rule for how they combine.
     */
    public static final String TAG_CSCFEATURE_MESSAGE_DISABLE_CB_MESSAGE = "CscFeature_Message_DisableCBMessage";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_CMAS_PRESIDENTIAL_THREADED_FEATURE = "CscFeature_Message_EnableCMASPresidentialThreadedFeature";

    /**
     * The identifier contains HIDDEN but the value does not. The key text is
     * EnableCMASVibrationMenuFeature, so searching for the word Hidden in key strings will not
     * find this one.
     */
    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_CMAS_HIDDEN_VIBRATION_MENU_FEATURE = "CscFeature_Message_EnableCMASVibrationMenuFeature";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_CMAS_HIDDEN_ALERT_OPTION_MENU_FEATURE = "CscFeature_Message_EnableCMASHiddenAlertOptionMenuFeature";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_CMAS_TEST_MESSAGE_WITHOUT_HIDDEN_MENU_FEATURE = "CscFeature_Message_EnableCMASTestMessageWithoutHiddenMenuFeature";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_CMAS_HIDDEN_PRESIDENTIAL_OPTION_FEATURE = "CscFeature_Message_EnableCMASHiddenPresidentialOptionFeature";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_CMAS_ALERT_TOP_ON_THREAD_FEATURE = "CscFeature_Message_EnableCMASAlertTopOnThreadFeature";

    /**
     * EnableCMAS is a shorter, separate key from EnableCMASFeature. EnableCMASFeature is held by
     * the field whose name ends in FEATURE_FEATURE, and that doubled word appears only in the
     * identifier, not in its value.
     */
    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_CMAS = "CscFeature_Message_EnableCMAS";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_CMAS_NOTI_DATE_DISCRIPTION_FEATURE = "CscFeature_Message_EnableCMASNotiDateDiscriptionFeature";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_CMAS_ALERT_SOUND_MENU_FEATURE = "CscFeature_Message_EnableCMASAlertSoundMenuFeature";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_CMAS_FEATURE_FEATURE = "CscFeature_Message_EnableCMASFeature";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_CMAS_ALL_IN_ONE_THREAD_FEATURE = "CscFeature_Message_EnableCMASAllInOneThreadFeature";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_CMAS_TMO_MENU_TEXT_FEATURE = "CscFeature_Message_EnableCMASTMOMenuTextFeature";

    public static final String TAG_CSCFEATURE_MESSAGE_MAX_MMS_SIZE = "CscFeature_Message_MaxMmsSize";

    public static final String TAG_CSCFEATURE_MESSAGE_DEFAULT_MMS_MESSAGES_PER_THREAD = "CscFeature_Message_DefaultMmsMessagesPerThread";

    public static final String TAG_CSCFEATURE_MESSAGE_MIN_MESSAGE_COUNT_PER_THREAD = "CscFeature_Message_MinMessageCountPerThread";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_ANONYMOUSE_THREAD = "CscFeature_Message_EnableAnonymousThread";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_SPLIT_MODE = "CscFeature_Message_EnableSplitMode";

    /**
     * The value reads EnableLguHttHeader, without the P that HTTP has in the identifier. Code that
     * builds this key by hand instead of using the field must copy the value's spelling exactly.
     */
    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_LGU_HTTP_HEADER = "CscFeature_Message_EnableLguHttHeader";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_IEI = "CscFeature_Message_EnableIEI";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_VIDEO_CALL_MENU= "CscFeature_Message_EnableVideoCallMenu";

    /**
     * EnableRetrievalDuringRoaming is one of three distinct roaming keys. The other two are
     * RetrievalDuringRoaming and DisableRetrievalDuringRoaming further down, and the three strings
     * share no value.
     */
    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_RETRIEVALDURINGROAMING = "CscFeature_Message_EnableRetrievalDuringRoaming";

    public static final String TAG_CSCFEATURE_MESSAGE_DISABLE_MMS_CREATION_MODE = "CscFeature_Message_DisableMmsCreationMode";

    public static final String TAG_CSCFEATURE_MESSAGE_DISABLE_VCARD = "CscFeature_Message_DisableVCard";

    /**
     * Stageflight here has a lowercase f, while the enable key further down uses StageFlight.
     * String equals is case-sensitive, so the two spellings are not interchangeable.
     */
    public static final String TAG_CSCFEATURE_MESSAGE_DISABLE_STAGEFLIGHT_LIB = "CscFeature_Message_DisableStageflightLib";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_VTASK = "CscFeature_Message_EnableVTask";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_VCALENDAR = "CscFeature_Message_EnableVCalendar";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_VCARD = "CscFeature_Message_EnableVCard";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_EMPTY_SMS = "CscFeature_Message_EnableEmptySms";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_MMS_MOBILE_DATA_OFF = "CscFeature_Message_EnableMmsMobiledataOff";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_FONT_SIZE = "CscFeature_Message_EnableFontSize";

    /**
     * The value ends in UIFroCHN, not the UI_FOR_CHN the identifier reads as. Matching against
     * this key needs the value's letters in that order.
     */
    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_MMS_STATUS_UI_FOR_CHN = "CscFeature_Message_EnableMmsStatusUIFroCHN";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_SMS_VIEWER = "CscFeature_Message_EnableSmsViewer";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_SAVE_VMESSAGE = "CscFeature_Message_EnableSaveVMessage";

    public static final String TAG_CSCFEATURE_MESSAGE_DISABLE_SMSC_EDITABLE = "CscFeature_Message_DisableSmscEditable";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_BLACK_LIST = "CscFeature_Message_EnableBlackList";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_RTS_REJECT = "CscFeature_Message_EnableRTSReject";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_CHOSEONG_SEARCH = "CscFeature_Message_EnableChoseongSearch";

    public static final String TAG_CSCFEATURE_MESSAGE_DISABLE_COPY_TO_SIM = "CscFeature_Message_DisableCopyToSim";

    public static final String TAG_CSCFEATURE_MESSAGE_DISABLE_LOCATION = "CscFeature_Message_DisableLocation";

    public static final String TAG_CSCFEATURE_MESSAGE_DISABLE_SMEMO = "CscFeature_Message_DisableSMemo";

    public static final String TAG_CSCFEATURE_MESSAGE_DISABLE_VMEMO = "CscFeature_Message_DisableVMemo";

    /**
     * EnableVMemo and the DisableVMemo key above are independent strings, as are the other Enable
     * and Disable key pairs in this class.
     */
    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_VMEMO = "CscFeature_Message_EnableVMemo";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_MMS_UA_UAP_AUTO_CREATE = "CscFeature_Message_EnableMmsUaUapAutoCreate";

    public static final String TAG_CSCFEATURE_MESSAGE_DISABLE_SLIDESHOW_AUTO_PLAY = "CscFeature_Message_DisableSlideshowAutoPlay";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_COMPOSE_TYPE_UI = "CscFeature_Message_EnableComposeTypeUI";

    public static final String TAG_CSCFEATURE_MESSAGE_MAX_TEXT_LENGTH = "CscFeature_Message_MaxTextLength";

    public static final String TAG_CSCFEATURE_MESSAGE_MAX_SLIDE_COUNT = "CscFeature_Message_MaxSlideCount";

    public static final String TAG_CSCFEATURE_MESSAGE_MAX_MESSAGE_COUNT_PER_THREAD = "CscFeature_Message_MaxMessageCountPerThread";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_SIMMESSAGE_COUNT_UI = "CscFeature_Message_EnableSimMessageCountUi";

    public static final String TAG_CSCFEATURE_MESSAGE_DISABLE_WAP_PUSH = "CscFeature_Message_DisableWapPush";

    public static final String TAG_CSCFEATURE_MESSAGE_DISABLE_CB_CHANNEL = "CscFeature_Message_DisableCBChannel";

    public static final String TAG_CSCFEATURE_MESSAGE_DISABLE_CB_LANGUAGE = "CscFeature_Message_DisableCBLanguage";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_SERVER_TIME_LABEL = "CscFeature_Message_EnableServerTimeLabel";

    public static final String TAG_CSCFEATURE_MESSAGE_MIN_SLIDE_DURATION = "CscFeature_Message_MinSlideDuration";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_MESSAGE_REMINDER_ALERT = "CscFeature_Message_EnableMessageReminderAlert";

    /**
     * MESSAGE appears twice in the identifier, but the value contains it once:
     * MessageReminderAlert. That value differs from the EnableMessageReminderAlert key just above.
     */
    public static final String TAG_CSCFEATURE_MESSAGE_MESSAGE_REMINDER_ALERT = "CscFeature_Message_MessageReminderAlert";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_TEXT_TEMPLATE = "CscFeature_Message_EnableTextTemplate";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_PICK_CONTACT_LIMIT = "CscFeature_Message_EnablePickContactLimit";

    public static final String TAG_CSCFEATURE_MESSAGE_DISABLE_SMS_VIEWER = "CscFeature_Message_DisableSmsViewer";

    public static final String TAG_CSCFEATURE_MESSAGE_DISABLE_SERVICE_LOADING = "CscFeature_Message_DisableServiceLoading";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_TEXT_TEMPLATE_BUTTON = "CscFeature_Message_EnableTextTemplateButton";

    public static final String TAG_CSCFEATURE_MESSAGE_DISABLE_SMSC = "CscFeature_Message_DisableSmsc";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_PRIORITY = "CscFeature_Message_EnablePriority";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_EMOJI = "CscFeature_Message_EnableEmoji";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_WAP_PUSH = "CscFeature_Message_EnableWapPush";

    public static final String TAG_CSCFEATURE_MESSAGE_DISABLE_BODY_LINE_FEED = "CscFeature_Message_DisableBodyLineFeed";

    /**
     * SmsToMmsByThreshold has no Enable or Disable prefix. It stays a distinct string from the
     * DisableSmsToMmsByThreshold key defined later.
     */
    public static final String TAG_CSCFEATURE_MESSAGE_SMS_TO_MMS_BY_THRESHOLD = "CscFeature_Message_SmsToMmsByThreshold";

    public static final String TAG_CSCFEATURE_MESSAGE_DISABLE_RECORD_AUDIO = "CscFeature_Message_DisableRecordAudio";

    public static final String TAG_CSCFEATURE_MESSAGE_MAX_SUBJECT_LENGTH = "CscFeature_Message_MaxSubjectLength";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_RECORD_AUDIO = "CscFeature_Message_EnableRecordAudio";

    public static final String TAG_CSCFEATURE_MESSAGE_DISABLE_SUBJECT = "CscFeature_Message_DisableSubject";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_SCHEDULED_MESSAGE = "CscFeature_Message_EnableScheduledMessage";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_SMS_SUBJECT = "CscFeature_Message_EnableSmsSubject";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_NOTIFICATION_VIBRATE = "CscFeature_Message_EnableNotificationVibrate";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_SMS_SERVER_TIME = "CscFeature_Message_EnableSmsServerTime";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_SUBJECT = "CscFeature_Message_EnableSubject";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_KOREAN_SPECIAL_CHARACTER = "CscFeature_Message_EnableKoreanSpecialCharacter";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_MEDIA_DURATION = "CscFeature_Message_EnableMediaDuration";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_TEXT_FIELD_COLOR = "CscFeature_Message_EnableTextFieldColor";

    /**
     * This SMS per-thread key and the MMS per-thread key near the top differ only in Sms versus
     * Mms, so swapping one field for the other still compiles and yields the other key.
     */
    public static final String TAG_CSCFEATURE_MESSAGE_DEFAULT_SMS_MESSAGES_PER_THREAD = "CscFeature_Message_DefaultSmsMessagesPerThread";

    public static final String TAG_CSCFEATURE_MESSAGE_SERVICE_LOADING_ACTION = "CscFeature_Message_ServiceLoadingAction";

    public static final String TAG_CSCFEATURE_MESSAGE_DISABLE_SAVE_CLASS_ZERO_MESSAGE = "CscFeature_Message_DisableSaveClassZeroMessage";

    public static final String TAG_CSCFEATURE_MESSAGE_DISABLE_SPLANNER = "CscFeature_Message_DisableSPlanner";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_MULTI_COPY_TO_SIM = "CscFeature_Message_EnableMultiCopyToSim";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_SMS_INPUT_MODE = "CscFeature_Message_EnableSmsInputMode";
    
    /**
     * This is the Disable counterpart in spelling only. Its value shares the SmsToMmsByThreshold
     * suffix, and nothing here ties the two values together.
     */
    public static final String TAG_CSCFEATURE_MESSAGE_DISABLE_SMS_TO_MMS_BY_THRESHOLD = "CscFeature_Message_DisableSmsToMmsByThreshold";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_FONT_SIZE_BY_VOLUME_KEY = "CscFeature_Message_EnableFontSizeByVolumeKey";
    
    public static final String TAG_CSCFEATURE_MESSAGE_SET_DEFAULT_FOCUS_TO_MESSAGE_BODY = "CscFeature_Message_SetDefaultFocusToMessageBody";

    /**
     * The identifier includes SMS, but the value is DisableInputMode. That value matches neither
     * the SmsInputMode key nor the EnableSmsInputMode key, so the three cannot be derived from one
     * another by adding a prefix.
     */
    public static final String TAG_CSCFEATURE_MESSAGE_DISABLE_SMS_INPUT_MODE = "CscFeature_Message_DisableInputMode";

    /**
     * EnableManageSimMessages pairs by name with the Disable key near the top. The two are stored
     * as separate literals, so editing one does not change the other.
     */
    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_MANAGE_SIM_MESSAGES = "CscFeature_Message_EnableManageSimMessages";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_ENTER_KEY_INPUT = "CscFeature_Message_EnableEnterKeyInput";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_GROUP_MESSAGE = "CscFeature_Message_EnableGroupMessage";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_MMS_SEND_DELIVERY_REPORTS = "CscFeature_Message_EnableMmsSendDeliveryReports";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_MMS_SERVER_TIME = "CscFeature_Message_EnableMmsServerTime";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_PRELOAD_TEXT_TEMPLATE = "CscFeature_Message_EnablePreloadTextTemplate";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_KSC5601 = "CscFeature_Message_EnableKsc5601";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_EMAIL_OVER_SMS = "CscFeature_Message_EnableEmailOverSms";

    public static final String TAG_CSCFEATURE_MESSAGE_CONTACT_MATCH_CLIDIGIT = "CscFeature_Message_ContactMatchCliDigit";

    public static final String TAG_CSCFEATURE_MESSAGE_SMS_MAX_BYTE = "CscFeature_Message_SmsMaxByte";

    /**
     * The identifier says PROFILE, while both this value and the next use the shorter UaProf. The
     * value is what callers receive.
     */
    public static final String TAG_CSCFEATURE_MESSAGE_UA_PROFILE_URL = "CscFeature_Message_UaProfUrl";

    public static final String TAG_CSCFEATURE_MESSAGE_UA_PROFILE_TAG_NAME = "CscFeature_Message_UaProfTagName";

    public static final String TAG_CSCFEATURE_MESSAGE_RETRIEVAL_DURING_ROAMING = "CscFeature_Message_RetrievalDuringRoaming";

    /**
     * DisableRetrievalDuringRoaming completes the set of three roaming keys. Each is its own
     * literal, so a caller handling all three must name each field.
     */
    public static final String TAG_CSCFEATURE_MESSAGE_DISABLE_RETRIEVAL_DURING_ROAMING = "CscFeature_Message_DisableRetrievalDuringRoaming";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_MMS_DELIVERY_REPORTS = "CscFeature_Message_EnableMmsDeliveryReports";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_MMS_READ_REPORTS = "CscFeature_Message_EnableMmsReadReports";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_SMS_DELIVERY_REPORTS = "CscFeature_Message_EnableSmsDeliveryReports";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_SMSC_EDITABLE = "CscFeature_Message_EnableSmscEditable";

    /**
     * StageFlight here has a capital F, unlike the Disable key, which uses Stageflight. An exact,
     * case-sensitive comparison tells them apart.
     */
    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_STAGEFLIGHT_LIB = "CscFeature_Message_EnableStageFlightLib";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_LOCATION = "CscFeature_Message_EnableLocation";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_MMS_CREATION_MODE = "CscFeature_Message_EnableMmsCreationMode";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_SIGNATURE = "CscFeature_Message_EnableSignature";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_SLIDESHOW_AUTO_PLAY = "CscFeature_Message_EnableSlideshowAutoPlay";

    /**
     * The value inserts Sms, giving EnableSmsSaveClassZeroMessage. The Disable key earlier has no
     * Sms in it, so replacing the prefix of one value does not produce the other.
     */
    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_SAVE_CLASS_ZERO_MESSAGE = "CscFeature_Message_EnableSmsSaveClassZeroMessage";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_SERVICE_LOADING = "CscFeature_Message_EnableServiceLoading";

    /**
     * The identifier says ENABLE_REPLYALL, but the value has no Enable prefix and is just
     * CscFeature_Message_ReplyAll.
     */
    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_REPLYALL= "CscFeature_Message_ReplyAll";

    /**
     * The three CaptureVideo keys share the prefix CscFeature_Message_CaptureVideo and differ only
     * in the final word of each value.
     */
    public static final String TAG_CSCFEATURE_MESSAGE_CAPTURE_VIDEO_MAX_DURATION = "CscFeature_Message_CaptureVideoMaxDuration";

    public static final String TAG_CSCFEATURE_MESSAGE_CAPTURE_VIDEO_BIT_RATE = "CscFeature_Message_CaptureVideoBitRate";

    public static final String TAG_CSCFEATURE_MESSAGE_CAPTURE_VIDEO_RESOLUTION = "CscFeature_Message_CaptureVideoResolution";

    /**
     * AttachmentFilenameEncodingType and EnableAttachmentFilenameEncoding, on the next constant,
     * are two separate keys. Their values differ in prefix and in the Type suffix.
     */
    public static final String TAG_CSCFEATURE_MESSAGE_ATTACHMENT_FILENAME_ENCODING_TYPE = "CscFeature_Message_AttachmentFilenameEncodingType";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_ATTACHMENT_FILENAME_ENCODING = "CscFeature_Message_EnableAttachmentFilenameEncoding";

    /**
     * The value spells Mesage with a single s. Any text-based search or hand-written lookup has to
     * use that spelling, not the identifier's.
     */
    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_MESSAGE_AUTO_VIEW = "CscFeature_Message_EnableMesageAutoView";

    public static final String TAG_CSCFEATURE_MESSAGE_ENABLE_BLACK_LIST_FOR_CHN = "CscFeature_Message_EnableBlackListForCHN";

    /**
     * This is the last key in the class. A key added after it needs the same public static final
     * String form with a literal initializer to stay a compile-time constant like the others.
     */
    public static final String TAG_CSCFEATURE_MESSAGE_DISPLAY_MMS_PROGRESS_BAR_CONTINUOUSLY = "CscFeature_Message_DisplayMMSProgressBarContinuously";

}
