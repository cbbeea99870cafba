/*
 * Maps cumulative wealth amounts to wealth levels through one threshold table. Level n starts at
 * the amount that getWealthLevelThreshold returns for n. Levels 1 to 37 have fixed starts, and
 * from level 38 each level adds LEVEL_STEP_WEALTH to 71891242000. getWealthProgress places an
 * amount within its level's band as a percent, and formatWealthLevel turns an amount into an "LV"
 * label. Each of the three methods writes out the same table separately, so any threshold change
 * must be made in all three.
 */
package com.ixvavel.sixninexiu.common.util

import android.text.TextUtils
import java.math.BigDecimal

/**
 * 获取富豪等级
 */
object WealthLevelUtil {
    /**
     * Only getWealthProgress uses this cap, returning 100 for it. formatWealthLevel and
     * getWealthLevelThreshold apply no upper bound.
     */
    const val MAX_WEALTH_LEVEL = 98

    // 38级以上，每升一级所需要消耗的金币
    const val LEVEL_STEP_WEALTH = 8000000000L

    /**
     * 获取富豪等级进度
     */
    fun getWealthProgress(tag: Int, wealthlevel: Int, nextWealth: String?): Int {
        val nowWealth: Double
        val rightWealth: Double
        var progress = 0

        // A nextWealth of exactly "0" yields 0 before any other check. A null nextWealth gets past
        // this and throws at the !! below for every level except 98.
        if (TextUtils.equals("0", nextWealth)) {
            return progress
        }

        // The band for level n runs from its own start to level n+1's start. For example, level 2
        // covers 12000 to 42000. Level 1 is measured from 0 here, although its threshold elsewhere
        // is 2000.
        if (wealthlevel == 1) {
            nowWealth = "0.0".toDouble()
            rightWealth = "12000.0".toDouble()
        }else if (wealthlevel == 2) {
            nowWealth = "12000.0".toDouble()
            rightWealth = "42000.0".toDouble()
        }else if (wealthlevel == 3) {
            nowWealth = "42000.0".toDouble()
            rightWealth = "142000.0".toDouble()
        }else if (wealthlevel == 4) {
            nowWealth = "142000.0".toDouble()
            rightWealth = "342000.0".toDouble()
        }else if (wealthlevel == 5) {
            nowWealth = "342000.0".toDouble()
            rightWealth = "742000.0".toDouble()
        }else if (wealthlevel == 6) {
            nowWealth = "742000.0".toDouble()
            rightWealth = "1542000.0".toDouble()
        }else if (wealthlevel == 7) {
            nowWealth = "1542000.0".toDouble()
            rightWealth = "3142000.0".toDouble()
        }else if (wealthlevel == 8) {
            nowWealth = "3142000.0".toDouble()
            rightWealth = "5742000.0".toDouble()
        }else if (wealthlevel == 9) {
            nowWealth = "5742000.0".toDouble()
            rightWealth = "9742000.0".toDouble()
        }else if (wealthlevel == 10) {
            nowWealth = "9742000.0".toDouble()
            rightWealth = "16242000.0".toDouble()
        }else if (wealthlevel == 11) {
            nowWealth = "16242000.0".toDouble()
            rightWealth = "26242000.0".toDouble()
        }else if (wealthlevel == 12) {
            nowWealth = "26242000.0".toDouble()
            rightWealth = "41242000.0".toDouble()
        }else if (wealthlevel == 13) {
            nowWealth = "41242000.0".toDouble()
            rightWealth = "61242000.0".toDouble()
        }else if (wealthlevel == 14) {
            nowWealth = "61242000.0".toDouble()
            rightWealth = "86242000.0".toDouble()
        }else if (wealthlevel == 15) {
            nowWealth = "86242000.0".toDouble()
            rightWealth = "121242000.0".toDouble()
        }else if (wealthlevel == 16) {
            nowWealth = "121242000.0".toDouble()
            rightWealth = "171242000.0".toDouble()
        }else if (wealthlevel == 17) {
            nowWealth = "171242000.0".toDouble()
            rightWealth = "251242000.0".toDouble()
        }else if (wealthlevel == 18) {
            nowWealth = "251242000.0".toDouble()
            rightWealth = "271242000.0".toDouble()
        }else if (wealthlevel == 19) {
            nowWealth = "271242000.0".toDouble()
            rightWealth = "441242000.0".toDouble()
        }else if (wealthlevel == 20) {
            nowWealth = "441242000.0".toDouble()
            rightWealth = "671242000.0".toDouble()
        }else if (wealthlevel == 21) {
            nowWealth = "671242000.0".toDouble()
            rightWealth = "971242000.0".toDouble()
        }else if (wealthlevel == 22) {
            nowWealth = "971242000.0".toDouble()
            rightWealth = "1351242000.0".toDouble()
        }else if (wealthlevel == 23) {
            nowWealth = "1351242000.0".toDouble()
            rightWealth = "1821242000.0".toDouble()
        }else if (wealthlevel == 24) {
            nowWealth = "1821242000.0".toDouble()
            rightWealth = "2391242000.0".toDouble()
        }else if (wealthlevel == 25) {
            nowWealth = "2391242000.0".toDouble()
            rightWealth = "3071242000.0".toDouble()
        }else if (wealthlevel == 26) {
            nowWealth = "3071242000.0".toDouble()
            rightWealth = "4051242000.0".toDouble()
        }else if (wealthlevel == 27) {
            nowWealth = "4051242000.0".toDouble()
            rightWealth = "5331242000.0".toDouble()
        }else if (wealthlevel == 28) {
            nowWealth = "5331242000.0".toDouble()
            rightWealth = "7891242000.0".toDouble()
        }else if (wealthlevel == 29) {
            nowWealth = "7891242000.0".toDouble()
            rightWealth = "10891242000.0".toDouble()
        }else if (wealthlevel == 30) {
            nowWealth = "10891242000.0".toDouble()
            rightWealth = "15891242000.0".toDouble()
        }else if (wealthlevel == 31) {
            nowWealth = "15891242000.0".toDouble()
            rightWealth = "23891242000.0".toDouble()
        }else if (wealthlevel == 32) {
            nowWealth = "23891242000.0".toDouble()
            rightWealth = "31891242000.0".toDouble()
        }else if (wealthlevel == 33) {
            nowWealth = "31891242000.0".toDouble()
            rightWealth = "39891242000.0".toDouble()
        }else if (wealthlevel == 34) {
            nowWealth = "39891242000.0".toDouble()
            rightWealth = "47891242000.0".toDouble()
        }else if (wealthlevel == 35) {
            nowWealth = "47891242000.0".toDouble()
            rightWealth = "55891242000.0".toDouble()
        }else if (wealthlevel == 36) {
            nowWealth = "55891242000.0".toDouble()
            rightWealth = "63891242000.0".toDouble()
        }else if (wealthlevel == 37) {
            nowWealth = "63891242000.0".toDouble()
            rightWealth = "71891242000.0".toDouble()
        }else if (wealthlevel in 38..97) {
            // Int times Long gives Long, so this does not overflow. For example, level 40 gives
            // now = 71891242000 + 2 × 8000000000 = 87891242000 and right = 95891242000.
            nowWealth = ((wealthlevel - 38) * LEVEL_STEP_WEALTH + 71891242000L).toDouble()
            rightWealth = ((wealthlevel - 37) * LEVEL_STEP_WEALTH + 71891242000L).toDouble()
        }else if (wealthlevel == MAX_WEALTH_LEVEL) {
            nowWealth = "0.0".toDouble()
            rightWealth = "2000.0".toDouble()
            progress = 100
        }else{
            // Level 0, negative levels and levels above 98 use a 0 to 2000 band. For example,
            // level 0 with "500" gives 500 / 2000 = 0.25, which returns 25.
            nowWealth = "0.0".toDouble()
            rightWealth = "2000".toDouble()
        }

        // Only the level-98 branch sets progress above 0 before this point.
        if (progress > 0) {
            return progress
        }

        // Progress is computed as (amount − now) / (right − now), kept to 2 decimals with ROUND_UP
        // (away from zero), times 100, then truncated to Int. For example, level 2 with "27000"
        // gives 15000 / 30000 = 0.50, which returns 50, and "12001" gives 0.0000333, which rounds
        // up to 0.01 and returns 1. Amounts outside the band are not clamped, so they give
        // negative results or results above 100. A non-numeric string throws
        // NumberFormatException.
        progress = (((BigDecimal(nextWealth!!)
            .subtract(BigDecimal(nowWealth)))
            .divide(BigDecimal(rightWealth).subtract(BigDecimal(nowWealth)), 2, BigDecimal.ROUND_UP)
            .multiply(BigDecimal(100))
                )).toInt()

        LogUtil2.debug("convertWealthProgress progress =========================== $progress")
        return progress
    }

    /**
     * 格式化富豪等级标签
     */
    fun formatWealthLevel(sentWealth: Long): String {
        // Thresholds are checked from highest to lowest, and the first one not above sentWealth
        // decides the level. Anything below 2000, including negative amounts, becomes LV0.
        val level = when {
            // From level 39's start upward, the level is 38 plus the whole number of 8000000000
            // steps above 71891242000. For example, 80000000000 − 71891242000 = 8108758000, which
            // is one step, so the result is 39. No cap is applied.
            sentWealth >= 79891242000L -> 38 + ((sentWealth - 71891242000L) / 8000000000L).toInt() // 38级以上每 8000000000 升一级
            sentWealth >= 71891242000L -> 38
            sentWealth >= 63891242000L -> 37
            sentWealth >= 55891242000L -> 36
            sentWealth >= 47891242000L -> 35
            sentWealth >= 39891242000L -> 34
            sentWealth >= 31891242000L -> 33
            sentWealth >= 23891242000L -> 32
            sentWealth >= 15891242000L -> 31
            sentWealth >= 10891242000L -> 30
            sentWealth >= 7891242000 -> 29
            sentWealth >= 5331242000 -> 28
            sentWealth >= 4051242000 -> 27
            sentWealth >= 3071242000 -> 26
            sentWealth >= 2391242000 -> 25
            sentWealth >= 1821242000 -> 24
            sentWealth >= 1351242000 -> 23
            sentWealth >= 971242000 -> 22
            sentWealth >= 671242000 -> 21
            sentWealth >= 441242000 -> 20
            sentWealth >= 271242000 -> 19
            sentWealth >= 251242000 -> 18
            sentWealth >= 171242000 -> 17
            sentWealth >= 121242000 -> 16
            sentWealth >= 86242000 -> 15
            sentWealth >= 61242000 -> 14
            sentWealth >= 41242000 -> 13
            sentWealth >= 26242000 -> 12
            sentWealth >= 16242000 -> 11
            sentWealth >= 9742000 -> 10
            sentWealth >= 5742000 -> 9
            sentWealth >= 3142000 -> 8
            sentWealth >= 1542000 -> 7
            sentWealth >= 742000 -> 6
            sentWealth >= 342000 -> 5
            sentWealth >= 142000 -> 4
            sentWealth >= 42000 -> 3
            sentWealth >= 12000 -> 2
            sentWealth >= 2000 -> 1
            else -> 0
        }
        return "LV${level}"
    }

    /**
     * 获取某一富豪等级所需充值金额
     */
    fun getWealthLevelThreshold(wealthlevel: Int): Long {
        // From level 38 upward, the threshold grows linearly. For example, level 40 gives
        // 71891242000 + 2 × 8000000000 = 87891242000, which matches where formatWealthLevel starts
        // LV40.
        return if (wealthlevel == 38) {
            71891242000L
        } else if (wealthlevel > 38) {
            71891242000L + (wealthlevel - 38) * LEVEL_STEP_WEALTH
        } else if (wealthlevel == 37) {
            63891242000L
        } else if (wealthlevel == 36) {
            55891242000L
        } else if (wealthlevel == 35) {
            47891242000L
        } else if (wealthlevel == 34) {
            39891242000L
        } else if (wealthlevel == 33) {
            31891242000L
        } else if (wealthlevel == 32) {
            23891242000L
        } else if (wealthlevel == 31) {
            15891242000L
        } else if (wealthlevel == 30) {
            10891242000L
        } else if (wealthlevel == 29) {
            7891242000L
        } else if (wealthlevel == 28) {
            5331242000L
        } else if (wealthlevel == 27) {
            4051242000L
        } else if (wealthlevel == 26) {
            3071242000L
        } else if (wealthlevel == 25) {
            2391242000L
        } else if (wealthlevel == 24) {
            1821242000L
        } else if (wealthlevel == 23) {
            1351242000L
        } else if (wealthlevel == 22) {
            971242000L
        } else if (wealthlevel == 21) {
            671242000L
        } else if (wealthlevel == 20) {
            441242000L
        } else if (wealthlevel == 19) {
            271242000L
        } else if (wealthlevel == 18) {
            251242000L
        } else if (wealthlevel == 17) {
            171242000L
        } else if (wealthlevel == 16) {
            121242000L
        } else if (wealthlevel == 15) {
            86242000L
        } else if (wealthlevel == 14) {
            61242000L
        } else if (wealthlevel == 13) {
            41242000L
        } else if (wealthlevel == 12) {
            26242000L
        } else if (wealthlevel == 11) {
            16242000L
        } else if (wealthlevel == 10) {
            9742000L
        } else if (wealthlevel == 9) {
            5742000L
        } else if (wealthlevel == 8) {
            3142000L
        } else if (wealthlevel == 7) {
            1542000L
        } else if (wealthlevel == 6) {
            742000L
        } else if (wealthlevel == 5) {
            342000L
        } else if (wealthlevel == 4) {
            142000L
        } else if (wealthlevel == 3) {
            42000L
        } else if (wealthlevel == 2) {
            12000L
        } else {
            // Level 1 and every value below it, including 0 and negative numbers, return 2000,
            // which is where formatWealthLevel starts LV1.
            2000L
        }
    }
}
