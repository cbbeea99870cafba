package com.ixvavel.sixninexiu.common.util.manager

import android.content.Context
import com.ixvavel.sixninexiu.ad.PlayerController

/**
 * The player service an activity page plays its ad video with (RouterServiceProvider's).
 */
object BaseRouterProvider {
    @JvmStatic
    fun getActivityRouterService(context: Context): PlayerController? =
        RouterServiceProvider.getNavigationService(context)
}
