/*
 * Holds one language entry (code, display name, flag drawable id) plus a shared static table from
 * language or locale codes to flag drawables. The table is filled on first request and then reused
 * by every caller. Lookups use the exact code string, so "es" and "es_US" are separate keys.
 */
package com.dorlebex.drawpaintlib.localization;

import com.dorlebex.painter.lib.R;

import java.util.HashMap;

public class LanguageData {

    /**
     * Shared by all instances and filled lazily in getLanguageResourceMap. Several codes point to
     * the same drawable, for example "nl" and "nl_NL", or "he" and "iw".
     */
    private static HashMap<String, Integer> mLangMap = new HashMap<String, Integer>();


    private String mName;
    /**
     * Drawable id; stays 0 until set.
     */
    private int mLanguageImageResource;
    private String mLanguageCode;

    public LanguageData() {

    }

    public String getLanguageCode() {
        return mLanguageCode;
    }

    public void setLanguageCode(String languageCode) {
        mLanguageCode = languageCode;
    }

    public int getLanguageImageResource() {
        return mLanguageImageResource;
    }

    public void setLanguageImageResource(int languageImageResource) {
        mLanguageImageResource = languageImageResource;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public static HashMap<String, Integer> getLanguageResourceMap() {
        // The isEmpty check means the map is filled only once. The same map instance is returned
        // each time, so any change a caller makes to it is seen by every later caller.
        if (mLangMap.isEmpty()) {
            mLangMap.put("en", R.drawable.language_en);
            mLangMap.put("es", R.drawable.language_es);
            mLangMap.put("es_US", R.drawable.language_esrus);
            mLangMap.put("pt", R.drawable.language_pt);
            mLangMap.put("fr", R.drawable.language_fr);
            mLangMap.put("it", R.drawable.language_it);
            mLangMap.put("de", R.drawable.language_de);
            mLangMap.put("el", R.drawable.language_el);
            mLangMap.put("nl", R.drawable.language_nl);
            mLangMap.put("nl_NL", R.drawable.language_nl);
            mLangMap.put("ru", R.drawable.language_ru);
            mLangMap.put("cs", R.drawable.language_cs);
            mLangMap.put("cs_CZ", R.drawable.language_cs);
            mLangMap.put("sv", R.drawable.language_sv);
            mLangMap.put("tr", R.drawable.language_tr);
            mLangMap.put("pl", R.drawable.language_pl);
            mLangMap.put("zh_TW", R.drawable.language_zh_tw);
            mLangMap.put("zh_CN", R.drawable.language_zh);
            mLangMap.put("ja", R.drawable.language_ja);
            mLangMap.put("ko", R.drawable.language_ko);
            mLangMap.put("hr", R.drawable.language_hr);
            mLangMap.put("hr_HR", R.drawable.language_hr);
            mLangMap.put("da", R.drawable.language_da);
            mLangMap.put("da_DK", R.drawable.language_da);
            mLangMap.put("fi", R.drawable.language_fi);
            mLangMap.put("he", R.drawable.language_he);
            mLangMap.put("ar", R.drawable.language_ar);
            mLangMap.put("ar_EG", R.drawable.language_ar);
            mLangMap.put("in", R.drawable.language_in);
            mLangMap.put("hi", R.drawable.language_hi);
            mLangMap.put("vi", R.drawable.language_vi);
            mLangMap.put("th", R.drawable.language_th);
            mLangMap.put("hu", R.drawable.language_hu);
            mLangMap.put("no", R.drawable.language_no);
            mLangMap.put("ro", R.drawable.language_ro);
            mLangMap.put("uk", R.drawable.language_uk);
            mLangMap.put("sk", R.drawable.language_sk);
            mLangMap.put("iw", R.drawable.language_he);


        }
        return mLangMap;
    }

    public static int getLanguageResourceByLang(String languageCode) {
        HashMap<String, Integer> map = LanguageData.getLanguageResourceMap();
        // Unknown codes and null fall back to the English flag. For example "es_MX" is not a key
        // and yields language_en, while "es_US" has its own drawable.
        if (map.containsKey(languageCode)) {
            return map.get(languageCode);
        } else {
            return R.drawable.language_en;
        }
    }
}
