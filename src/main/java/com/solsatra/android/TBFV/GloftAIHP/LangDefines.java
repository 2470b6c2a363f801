/*
 * Package-private constants pairing numeric language indices with three-letter language code
 * strings.
 */
package com.solsatra.android.TBFV.GloftAIHP;

public class LangDefines {
	/**
	 * The indices run consecutively from 0 to 8.
	 */
	final static int LANG_EN_IDX = 0;
	final static int LANG_FR_IDX = 1;
	final static int LANG_DE_IDX = 2;
	final static int LANG_SP_IDX = 3;
	final static int LANG_IT_IDX = 4;
	final static int LANG_BR_IDX = 5;
	final static int LANG_JP_IDX = 6;
	final static int LANG_KR_IDX = 7;
	final static int LANG_CN_IDX = 8;
	
	
	final static String LANG_EN_STR = "eng";
	final static String LANG_FR_STR = "fra";
	final static String LANG_DE_STR = "deu";
	final static String LANG_SP_STR = "spa";
	final static String LANG_IT_STR = "ita";
	/**
	 * Two codes mark Portuguese, but only the "bra" name has a matching index (5); no index
	 * constant exists for "por".
	 */
	final static String LANG_BR_STR = "bra"; // Portuguese
	final static String LANG_PO_STR = "por"; // Portuguese
	final static String LANG_JP_STR = "jpn";
	final static String LANG_KR_STR = "kor";
	final static String LANG_CN_STR = "zho";
}
