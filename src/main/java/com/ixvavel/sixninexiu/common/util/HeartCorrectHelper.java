/*
 * Forwards each grab-hat query unchanged to AppConfig, which picks the badge resource id and label
 * for the up and down winners; nothing is checked or cached here.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;

import com.ixvavel.sixninexiu.bean.GrapHatInfoBean;

/**
 * Badge and label of the grab-hat winners, as AppConfig styles them.
 */
public class HeartCorrectHelper {

    public static int getUpMaxBadgeResId(Context context, GrapHatInfoBean info) {
        // The badge lookups take a context, while the labels come from the info alone.
        return AppConfig.getUpHatIcon(context, info);
    }

    public static int getDownMaxBadgeResId(Context context, GrapHatInfoBean info) {
        return AppConfig.getDownHatIcon(context, info);
    }

    public static String getUpMaxLabel(GrapHatInfoBean info) {
        return AppConfig.getUpHatText(info);
    }

    public static String getDownMaxLabel(GrapHatInfoBean info) {
        return AppConfig.getDownHatText(info);
    }
}
