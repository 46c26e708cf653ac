/*
 * Turns the country of the app's current resources locale into a fixed language tag, or returns
 * the country code itself.
 */
package com.pelsatro.goddess.publics.utils;

import com.pelsatro.goddess.publics.TVApplication;

/**
 * 语言地区工具
 *
 */

public class LocaleUtils {

    /**
     * 查询语言
     *
     * @return 语言代码
     */
    public static String getLanguageTag() {
        // Default for any other country: "US" or an empty country gives "en-ww", while "TW" gives
        // "zh-tw".
        String tag = "en-ww";
        String country = TVApplication.getAppResources().getConfiguration().locale.getCountry();
        if ("CN".equals(country)) {
            tag = "zh-cn";
        } else if ("TW".equals(country)) {
            tag = "zh-tw";
        } else if ("HK".equals(country)) {
            tag = "zh-hk";
        } else if ("MO".equals(country)) {
            tag = "zh-mo";
        } else if ("MY".equals(country)) {
            tag = "ms-my";
        }
        return tag;
    }

    /**
     * 查询国家code
     *
     * @return 国家code
     */
    public static String getCountry() {
        String country = TVApplication.getAppResources().getConfiguration().locale.getCountry();
        return country;
    }

}
