/*
 * Holds the fallback values for undefined features and the string keys for the MiniDiary and Clock
 * feature tags, which callers pass in when they look up a feature.
 */
package com.sec.android.app;

/**
 * {@hide}
 */
public class CscFeatureTagOrganizer {

    // Int_NoTag / Bool_NoTag / Str_NoTag is retuned if the feature is not defined in the CscFeature.
    public static final boolean Bool_NoTag = false;
    /**
     * CscFeatureTagWeb declares the same three fallbacks with equal values.
     */
    public static final int Int_NoTag = 0;
    public static final String Str_NoTag = "";
    //Define's for MiniDiary
    public static final String TAG_CSCFEATURE_MINIDIARY_DISABLE_WEATHER_INFO = "CscFeature_MiniDiary_DisableAccWeatherInfo";
    public static final String TAG_CSCFEATURE_MINIDIARY_DISABLE_GOOGLE_LOCATION_INFO = "CscFeature_MiniDiary_DisableGoogleLocationInfo";
    public static final String TAG_CSCFEATURE_MINIDIARY_DISABLE_CHINA_SNS = "CscFeature_MiniDiary_DisableChinaSns";
    //Define's for Clocks
    public static final String TAG_CSCFEATURE_CLOCK_ENALBE_AUTO_POWER_ON_OFF_MENU = "CscFeature_Clock_EnableAutoPowerOnOffMenu";
    public static final String TAG_CSCFEATURE_CLOCK_EXCLUSIVE_ENABLING_AUTO_POWER_SETTING = "CscFeature_Clock_ExclusiveEnablingAutoPowerSetting";
    /**
     * Unlike the other clock tags, this value uses the plural prefix CscFeature_Clocks_, so
     * lookups must use it exactly as written.
     */
    public static final String TAG_CSCFEATURE_CLOCKS_DISABLE_SORT_BY_CITY_NAME = "CscFeature_Clocks_DisableSortByCityName";
    public static final String TAG_CSCFEATURE_CLOCK_ENABLE_PINYIN_SORT_LIST = "CscFeature_Clock_EnablePinyinSortList";
    /**
     * Has its own key, separate from the MiniDiary location and weather tags above, so each app's
     * setting can be toggled on its own.
     */
    public static final String TAG_CSCFEATURE_CLOCK_DISABLE_GOOGLE_LOCATION_INFO = "CscFeature_Clock_DisableGoogleLocationInfo";
    public static final String TAG_CSCFEATURE_CLOCK_DISABLE_ACC_WEATHER_INFO = "CscFeature_Clock_DisableAccWeatherInfo";
    public static final String TAG_CSCFEATURE_CLOCK_REPLACE_NAME_TAIWAN_WITH_TAIPEI = "CscFeature_Clock_ReplaceName_TaiwanWithTaipei";

}
