package com.ixvavel.sixninexiu.common.util;

import android.text.TextUtils;

/**
 * The city the server located the user's IP in, as the city hall names it ("深圳市" -> "深圳").
 */
public class IpUtil {

    public static String getCityByIp(String ipCity) {
        if (TextUtils.isEmpty(ipCity)) {
            return "";
        }
        String city = ipCity.trim();
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }
}
