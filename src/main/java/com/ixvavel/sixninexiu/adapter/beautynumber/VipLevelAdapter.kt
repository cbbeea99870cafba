/*
 * Shows VIP level images in a list that repeats vipLevelList many times, so scrolling seems
 * endless. Each row maps its position back into the list and picks an image by gid.
 */
package com.ixvavel.sixninexiu.adapter.beautynumber

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.VipPrivilege
import com.ixvavel.sixninexiu.view.AutoImageView

//商城会员等级
class VipLevelAdapter(val context: Context, val vipLevelList: List<VipPrivilege>) :
    RecyclerView.Adapter<VipLevelAdapter.VipLevelViewHolder>() {

    class VipLevelViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView)


    override fun onBindViewHolder(holder: VipLevelViewHolder, position: Int) {
        /**
         * Wraps the position into the list, e.g. with 4 levels position 9 maps to 1. An empty list
         * gives a count of 0, so bind never runs and the modulo never divides by 0.
         */
        val realPosition: Int = position % (vipLevelList.size)
        val ivLevel = holder.rootView.findViewById<AutoImageView>(R.id.iv_store_vip_level)
        /**
         * Four known gid values each have a drawable. Any other gid sets resource 0, which clears
         * the image a recycled view may still show.
         */
        when (vipLevelList[realPosition].gid) {
            "800001" -> ivLevel.setImageResource(R.drawable.icon_store_vip_1)
            "800002" -> ivLevel.setImageResource(R.drawable.icon_store_vip_2)
            "800003" -> ivLevel.setImageResource(R.drawable.icon_store_vip_3)
            "800004" -> ivLevel.setImageResource(R.drawable.icon_store_vip_4)
            else -> ivLevel.setImageResource(0)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VipLevelViewHolder {
        return VipLevelViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_store_vip, parent, false)
        )
    }

    override fun getItemCount(): Int {
        // 20000 copies of the list, e.g. 4 levels give 80000 rows.
        return vipLevelList.size * 20000
    }

}
