/*
 * Maps a noble badge string to styling choices (colors, drawables and a top-tier flag) and checks
 * ids against a fixed special set. Every function compares against literal values and falls back
 * to a default for null or unknown input. A new badge therefore needs an entry in each mapping
 * that should treat it differently. Callers pass the same badge to several of these functions to
 * style one element consistently.
 */
package com.ixvavel.sixninexiu.common.util

import android.text.TextUtils
import com.ixvavel.sixninexiu.R

object NobleBadgeHelper {

    /**
     * True only for the four badges ending 04 through 07; TextUtils.equals treats null as unequal
     * to each of them, so null gives false.
     */
    fun isTopNoble(nobleBadge: String?): Boolean {
        return TextUtils.equals(nobleBadge, "2022092007")
                || TextUtils.equals(nobleBadge, "2022092006")
                || TextUtils.equals(nobleBadge, "2022092005")
                || TextUtils.equals(nobleBadge, "2022092004")
    }

    /**
     * Returns a hex string rather than a resource id; the badges ending 04 and 05 fall through to
     * the white default here.
     */
    fun getNobleTextHexColor(nobleBadge: String?): String {
        return when (nobleBadge) {
            "2022092002" -> "#265620"
            "2022092006",
            "2022092007" -> "#7D3300"
            else -> "#FFFFFF"
        }
    }

    fun getNobleNameHexColor(nobleBadge: String?): String {
        return when (nobleBadge) {
            "2022092002" -> "#224EDB"
            "2022092006",
            "2022092007" -> "#DB2500"
            else -> "#FFE874"
        }
    }

    /**
     * These two return color resource ids: badges 04 and 05 get one pair, and every other value,
     * including null, gets the other pair.
     */
    fun getLevelColorRes(nobleBadge: String?): Int {
        return when (nobleBadge) {
            "2022092004",
            "2022092005" -> R.color.color_ffe874
            else -> R.color.color_db2500
        }
    }

    fun getLevelTextColorRes(nobleBadge: String?): Int {
        return when (nobleBadge) {
            "2022092004",
            "2022092005" -> R.color.white
            else -> R.color.color_7d3300
        }
    }

    /**
     * Any badge other than 05, 06 and 07, including null and non-noble values, gets the 04
     * background.
     */
    fun getDanmuBgRes(nobleBadge: String?): Int {
        return when (nobleBadge) {
            "2022092005" -> R.drawable.noble_danmu_bg_05
            "2022092006" -> R.drawable.noble_danmu_bg_06
            "2022092007" -> R.drawable.noble_danmu_bg_07
            else -> R.drawable.noble_danmu_bg_04  // 默认背景
        }
    }

    /**
     * Checks a separate id set from the badge values; NobleEnterSvgaCallback uses it to choose the
     * two-color welcome layout.
     */
    fun isSpecialGiftId(nobleSpecialId: String?): Boolean {
        return TextUtils.equals(nobleSpecialId, "2001054")
                || TextUtils.equals(nobleSpecialId, "2001053")
                || TextUtils.equals(nobleSpecialId, "2001052")
                || TextUtils.equals(nobleSpecialId, "2001051")
                || TextUtils.equals(nobleSpecialId, "2001050")
    }


    /**
     * The mystery flag overrides the badge and always gives the plain room broadcast background.
     */
    fun getBroadcastBgRes(nobleBadge: String?, isMystery: Boolean): Int {
        if (isMystery) {
            return R.drawable.bg_room_broadcast
        }
        return when (nobleBadge) {
            "2022092004" -> R.drawable.noble_broadcast_bg_04
            "2022092005" -> R.drawable.noble_broadcast_bg_05
            "2022092006" -> R.drawable.noble_broadcast_bg_06
            "2022092007" -> R.drawable.noble_broadcast_bg_07
            else -> {
                R.drawable.bg_room_broadcast
            }
        }
    }

    /**
     * Pairs with getBroadcastBgRes: the four noble backgrounds get white text, while mystery or
     * any other badge keeps the regular chat user name color.
     */
    fun getBroadcastTextColorRes(nobleBadge: String?, isMystery: Boolean): Int {
        if (isMystery) {
            return R.color.mb_live_chat_user_name
        }
        return when (nobleBadge) {
            "2022092004",
            "2022092005",
            "2022092006",
            "2022092007" -> R.color.white

            else -> {
                R.color.mb_live_chat_user_name
            }
        }
    }

}
