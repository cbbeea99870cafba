/*
 * Handles taps on the ad banner by choosing what to open from the tapped ad's focus_type. Type 3
 * opens a game page, type 4 opens an advertise download entry, and type 7 opens a web dialog. Any
 * other value opens AdvertiseActivity.
 */
package com.ixvavel.sixninexiu.adapter.viewholder

import android.content.Context
import android.content.Intent
import android.view.View
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.activity.AdvertiseActivity
import com.ixvavel.sixninexiu.bean.AdvertiseInfo
import com.ixvavel.sixninexiu.bean.AdvertiseMent
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.thirdfunc.gamecenter.GameCenterHelper2
import com.ixvavel.sixninexiu.view.banner.BGABanner
import com.ixvavel.sixninexiu.view.dialog.WebActivityDialog

/**
 * banner 点击回调
 */
class AdClickListener(
    private val advertiseInfos: MutableList<AdvertiseInfo>,
    private val context: Context
) :
    BGABanner.BannerItemClickDelegate<View, AdvertiseInfo> {
    /**
     * The model argument is ignored; the ad is always looked up from the list given to the
     * constructor, using the position.
     */
    override fun onItemClick(
        banner: BGABanner?,
        itemView: View?,
        model: AdvertiseInfo?,
        position: Int
    ) {
        // Repeated taps that AppUtils counts as a fast double click are dropped, so one tap cannot
        // open two pages.
        if (AppUtils.isFastDoubleClick()) {
            return
        }
        // The modulo maps a looping banner position back into the list; with 3 ads, position 4
        // gives index 1. The list must be non-empty, which DynamicTopHolder ensures by creating
        // this listener only for a non-empty list.
        val advertiseInfo = advertiseInfos[position % advertiseInfos.size]
        if (advertiseInfo != null) {
            if (advertiseInfo.focus_type == 3) {
                GameCenterHelper2.openGamePage(context, advertiseInfo.focus_link_url)
            } else if (advertiseInfo.focus_type == 4) {
                // The banner fields are copied into AdvertiseMent under its own names:
                // focus_link_url becomes link_url and focus_title becomes title.
                val advertiseMent = AdvertiseMent().apply {
                    download_url = advertiseInfo.download_url
                    package_name = advertiseInfo.package_name
                    open_name = advertiseInfo.open_name
                    link_url = advertiseInfo.focus_link_url
                    title = advertiseInfo.focus_title
                }
                GameCenterHelper2.openAdvertise(context, advertiseMent)
            } else if (advertiseInfo.focus_type == 7) {
                WebActivityDialog.create(context, advertiseInfo.focus_link_url)
                // The statistics event is sent only for links containing "fishPond", and only when
                // AppGlobals.context is set; otherwise it is skipped without error.
                if (advertiseInfo.focus_link_url?.contains("fishPond") == true) {
                    AppGlobals.context?.let { it -> StatisticsUtil.onEventWithContext(it, "999279") }
                }
            } else {
                // This branch covers every focus_type other than 3, 4 and 7, including unknown
                // values.
                val intent = Intent(
                    context,
                    AdvertiseActivity::class.java
                )
                // AdvertiseActivity receives the extras under the keys url, title and desc.
                intent.putExtra("url", advertiseInfo.focus_link_url)
                intent.putExtra("title", advertiseInfo.focus_title)
                intent.putExtra("desc", advertiseInfo.focus_desc)
                context.startActivity(intent)
            }
        }
    }
}
