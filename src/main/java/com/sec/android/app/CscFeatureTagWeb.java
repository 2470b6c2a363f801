package com.sec.android.app;

/**
 * {@hide}
 */
public class CscFeatureTagWeb {
    /**
     * Enable or disable watermark for DRM Files
     */
    public static final String Bool_EnableDRM = "CscFeature_Web_Bool_EnableDRM";
    /**
     * Enable disable Video Download
     */
    public static final String CscFeatureTagWeb_Bool_RemoveVideoDownload = "CscFeature_Web_Bool_RemoveVideoDownload";
    /**
     * Delete all option will be present in Download app or not.
     */
    public static final String CscFeatureTagWeb_Bool_EnableDeleteAllOnDownloadList = "CscFeature_Web_Bool_EnableDeleteAllOnDownloadList";
    public static final String CscFeatureTagWeb_Bool_Disable_Chooser_For_APPLICATION_X_APPLICATIONFOLDER = "CscFeature_Web_Bool_Disable_Chooser_For_APPLICATION_X_APPLICATIONFOLDER";
    /**
     * RSS reader support is present or not in chooser
     */
    public static final String CscFeatureTagWeb_Bool_DisableRSS = "CscFeature_Web_Bool_DisableRSS";
    /**
     * IMEI check support in browser
     */
    public static final String CscFeatureTag_Web_Bool_DeviceID = "CscFeature_Web_Bool_DeviceID";
    /**
     * Whether to Block the downloads coming from SD Card/Memory Card site
     */
    public static final String CscFeatureTag_Web_Bool_BlockSDCDDownload = "CscFeature_Web_Bool_BlockSDCDDownload";
    public static final String CscFeatureTagWeb_Bool_EnableBookmarkOverwrite = "CscFeature_Web_Bool_EnableBookmarkOverwrite";
    /**
     * UA Profile for China Builds
     */
    public static final String CscFeatureTagWeb_Bool_EnableUAProfile = "CscFeature_Web_Bool_EnableUAProfile";
    /**
     * Shows the progress bar with the percentage in status bar when downloading a file
     */
    public static final String CscFeatureTagWeb_Bool_ShowDownloadProgressOnNotification = "CscFeature_Web_Bool_ShowDownloadProgressOnNotification";
    /**
     * Downloadled Folder Notification will be present in Download app or not.
     */
    public static final String CscFeatureTagWeb_Bool_EnableDownloadedFolderNotification = "CscFeature_Web_Bool_EnableDownloadedFolderNotification";
    public static final String CscFeatureTagWeb_Bool_ParseXHtmlToHtml = "CscFeature_Web_Bool_ParseXHtmlToHtml";
    public static final String CscFeatureTagWeb_Bool_StartWIFISettingInAirplaneMode = "CscFeature_Web_Bool_StartWIFISettingInAirplaneMode";

    /**
     * To SKIP setting default Bookmarks related icon images to DB on INIT.
     */
    public static final String CscFeatureTagWeb_Bool_SkipSettingDefaultBookmarkImage = "CscFeature_Web_Bool_SkipSettingDefaultBookmarkImage";
    public static final String CscFeatureTagWeb_Bool_DisableRedirectionChooser = "CscFeature_Web_Bool_DisableRedirectionChooser";
    public static final String CscFeatureTagWeb_Bool_EnableClearTodayHistory = "CscFeature_Web_Bool_EnableClearTodayHistory";

    /**
     * The key is split across two lines only to keep the line short. The lookup uses the joined
     * string.
     */
    public static final String CscFeatureTagWeb_Bool_Disable_Chooser_For_APPLICATION_SDP =
            "CscFeature_Web_Bool_Disable_Chooser_For_APPLICATION_SDP";
    public static final String CscFeatureTagWeb_Bool_ShowBrowserVersionInBrowserSettings =
            "CscFeature_Web_Bool_ShowBrowserVersionInBrowserSettings";
    public static final String CscFeatureTagWeb_Bool_EnableDeleteAllBookmarks = "CscFeature_Web_Bool_EnableDeleteAllBookmarks";
    /**
     * To show 'Exit' option in browser menu
     */
    public static final String CscFeatureTagWeb_Bool_ExitBrowserOption = "CscFeature_Web_Bool_ExitBrowserOption";
    public static final String CscFeatureTagWeb_Bool_OverrideUserAgent = "CscFeature_Web_Bool_OverrideUserAgent";
    public static final String CscFeatureTagWeb_Bool_SupportDownloadSaveAs = "CscFeature_Web_Bool_SupportDownloadSaveAs";
    public static final String CscFeatureTagWeb_Bool_SupportVcfUpload = "CscFeature_Web_Bool_SupportVcfUpload";
    public static final String CscFeatureTagWeb_Bool_DisableVoiceSearch = "CscFeature_Web_Bool_DisableVoiceSearch";
    public static final String CscFeatureTagWeb_Bool_EnableGateConfig = "CscFeature_Web_Bool_EnableGateConfig";
    /**
     * Save link as option is present or not in chooser
     */
    public static final String CscFeatureTagWeb_Bool_DisableSaveLink = "CscFeature_Web_Bool_DisableSaveLink";
    /**
     * These defaults for absent features have the same values as those in CscFeatureTagOrganizer.
     * If either set changes, callers of the two classes will get different defaults for a missing
     * tag.
     */
    public static final boolean Bool_NoTag = false;
    /**
     * It displays default URL address of Browser
     */
    public static final String CscFeatureTagWeb_Str_homeurl = "CscFeature_Web_Str_homeurl";
    /**
     * The key text carries a _Bool_ or _Str_ segment naming the kind of value the tag holds. The
     * constant's Java name does not always say it, so read the key text for the type.
     */
    public static final String Str_UserAgent = "CscFeature_Web_Str_UserAgent";
    /**
     * Default UA profile URL for China Builds
     */
    public static final String Str_UAProfile = "CscFeature_Web_Str_UAProfile";
    /**
     * To change alignment of EditText boxes for Hebrew
     */
    public static final String CscFeature_Web_AlignmentForHebrew = "CscFeature_Web_AlignmentForHebrew";
    /**
     * This int default is declared even though no int tag exists in this class.
     */
    public static final int Int_NoTag = 0;
    public static final String Str_NoTag = "";
}
