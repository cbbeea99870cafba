package com.ixvavel.sixninexiu.common.util

import android.content.Context
import android.os.Bundle
import com.ixvavel.sixninexiu.activity.SubPageActivity
import com.ixvavel.sixninexiu.bean.FamilyHallInfo
import com.ixvavel.sixninexiu.fragment.FamilyDetailFragment
import com.ixvavel.sixninexiu.fragment.FamilyRankFragment
import com.ixvavel.sixninexiu.fragment.MBVoiceLiveStartFragment
import com.ixvavel.sixninexiu.fragment.SearchFragment

/**
 * Opens the pages that SubPageActivity hosts by fragment class.
 */
object SubPageNavigator {

    /** The family's own page; [isMine] when the user belongs to it. */
    fun openFamilyHall(context: Context, isMine: Boolean, info: FamilyHallInfo) {
        val bundle = Bundle()
        bundle.putSerializable("familyHallInfo", info)
        bundle.putBoolean("myFamily", isMine)
        SubPageActivity.start(context, bundle, FamilyDetailFragment::class.java)
    }

    fun openSearchPage(context: Context) {
        SubPageActivity.start(context, SearchFragment::class.java)
    }

    /** The family ranking, opened from the family hall banner. */
    fun openPageX6(context: Context) {
        SubPageActivity.start(context, FamilyRankFragment::class.java)
    }

    /** The anchor's page for starting a voice live of [roomType]. */
    fun startVoiceLive(context: Context, roomType: Int) {
        val bundle = Bundle()
        bundle.putInt("roomType", roomType)
        SubPageActivity.start(context, bundle, MBVoiceLiveStartFragment::class.java)
    }
}
