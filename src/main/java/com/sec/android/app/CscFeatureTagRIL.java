package com.sec.android.app;

/**
 * {@hide}
 */
public class CscFeatureTagRIL {

    /**
     * Each value in this class is the exact key read from the feature set. Editing the text
     * changes which feature is read, while renaming a constant affects only the Java code that
     * refers to it.
     */
    public static final String TAG_CSCFEATURE_RIL_DISABLE_FAST_DORMANCY_ON_TETHERING = "CscFeature_RIL_DisableFastDormancyOnTethering";

    // EmptyMessageCopyToSIM
    // While using InBox App, even though message amount is zero, still it is possible to
    // 'Copy to SIM' menu, here we can disable that copy to SIM menu
    //
    // Usage:-
    // <feature name="CscFeature_RIL_EmptyMsgCopyToSim"
    // enabled="TRUE">””</feature>
    public static final String TAG_CSCFEATURE_RIL_EMPTY_MSG_COPY_TO_SIM = "CscFeature_RIL_EmptyMsgCopyToSim";

    // HIDE TETHERING APN
    // Hides the Tethering APN in the APN list Menu.
    public static final String TAG_CSCFEATURE_RIL_HIDE_TETHERING_APN = "CscFeature_RIL_HideTetheringAPN";

    public static final String TAG_CSCFEATURE_RIL_DISABLE_AUTO_SIM_PROFILE = "CscFeature_RIL_DisableAutoSimProfile";

    // Must convert to '&' : the html-alike character only in Hungary-Model
    public static final String TAG_CSCFEATURE_RIL_CONVERT_NONGSM_CHAR_HUNGARIAN = "CscFeature_RIL_ConvertNonGsmCharHungarian";

    // IMEI Tracker
    // Send IMEI of NEW SIMCARD to the Server which have a details of the stolen Handsets.
    public static final String TAG_CSCFEATURE_RIL_IMEI_TRACKER = "CscFeature_RIL_ImeiTracker";

    // If set, the Default APN can't be added, deleted or edited
    public static final String TAG_CSCFEATURE_RIL_DISABLE_EDIT_DEFAULT_APN = "CscFeature_RIL_DisableEditDefaultAPN";

    // Show activated RAT on all cells is useful to discriminate PLMN
    public static final String TAG_CSCFEATURE_RIL_SHOW_RAT_IN_NETWORK_LIST = "CscFeature_RIL_ShowRatInNetworkList";

    // Cell Broadcast configuration is PCL(Public Care Level) 1, 2, 3 on/off.
    public static final String TAG_CSCFEATURE_RIL_CELLBROADCAST_PCL = "CscFeature_RIL_CellBroadcastPCL";

    public static final String TAG_CSCFEATURE_RIL_PLUS_CODE_CTS = "CscFeature_RIL_PlusCodeCtc";

    public static final String TAG_CSCFEATURE_RIL_NATIONAL_ROAMING_OPTION = "CscFeature_RIL_NationalRoamingOption";

    public static final String TAG_CSCFEATURE_RIL_WAP_PUSH_DS_NOTIFICATION_MYPHONEHBOOK = "CscFeature_RIL_WapPushDsNotificationMyPhonebook";

    public static final String TAG_CSCFEATURE_RIL_WAP_PUSH_CTC = "CscFeature_RIL_WapPushCtc";

    /**
     * The KT, LGT and SK schema keys are independent features. Nothing in these constants stops
     * more than one from being enabled at once, so the code that reads them decides between them.
     */
    public static final String TAG_CSCFEATURE_RIL_KT_SMS_DB_SCHEMA = "CscFeature_RIL_KtSmsDbSchema";

    public static final String TAG_CSCFEATURE_RIL_LGT_SMS_DB_SCHEMA = "CscFeature_RIL_LgtSmsDbSchema";

    public static final String TAG_CSCFEATURE_RIL_SK_SMS_DB_SCHEMA = "CscFeature_RIL_SkSmsDbSchema";

    // Force to connect ims MMS from user-request because of deactivation by server when attach released
    // whenever connected AP is not IMS AP, it should be connected.
    public static final String TAG_CSCFEATURE_RIL_FORCE_CONNECT_MMS = "CscFeature_RIL_ForceConnectMMS";

    //RIL,Feature enable/disable convert table for all GSM Extended characters to equivalent character.
    public static final String TAG_CSCFEATURE_RIL_CONVERT_GSM_EXTENDED_CHAR_TURKISH = "CscFeature_RIL_ConvertGsmExtendedCharTurkish";

    public static final String TAG_CSCFEATURE_RIL_DISPLAY_PLMN_BY_LU_REJECT_CAUSE = "CscFeature_RIL_DisplayPlmnByLURejectCause";

    // if TAG_CSCFEATURE_RIL_FORCE_DEACTIVATE_PDP_ON_PHONE_OFF feature is enabled,
    // PDP is deactivated before phone turn off (only for lte model)
    public static final String TAG_CSCFEATURE_RIL_FORCE_DEACTIVATE_PDP_ON_PHONE_OFF = "CscFeature_RIL_ForceDeactivatePDPOnPhoneOff";

    // The user is able to connect with the network provided with specific dns in Operator.
    public static final String TAG_CSCFEATURE_RIL_FORCE_SET_DNS = "CscFeature_RIL_ForceSetDNS";
}
