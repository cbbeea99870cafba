/*
 * Renders the seven-day row of the new user egg, with one fixed-width cell per day. `convert`
 * sizes each cell as a share of the screen width. It shapes the connecting line by position, with
 * rounded ends on the first and last cells. It labels the day from the position and chooses the
 * dot and heart images from `isGet`, with star hearts on some days. Taps go to the optional
 * `onItemClick` callback, which gets the bean and its position.
 */
package com.ixvavel.sixninexiu.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.NewuserEggListDataBean
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.view.dpToPxInt
import com.ixvavel.sixninexiu.view.setEggMargin

/**
 * Adapter for the seven-day row of the new user egg.
 */
class NewUserEggAdapter(
    val context: Context,
    data: List<NewuserEggListDataBean>,
    val onItemClick: ((NewuserEggListDataBean,Int) -> Unit)? = null
): BaseQuickAdapter<NewuserEggListDataBean, NewUserEggAdapter.NewUserEggHolder>(R.layout.adapter_new_user_egg_days, data) {

    /**
     * Read once on first use; if the resources or metrics are unavailable the width is 0, and
     * every cell then gets zero width.
     */
    private val screenWidth by lazy { context.resources?.displayMetrics?.widthPixels ?: 0 }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: NewUserEggHolder?, item: NewuserEggListDataBean?) {
        if (holder != null && item != null) {
            val root: View = holder.itemView
            val rootLayoutParams=root.layoutParams
            // Seven cells share 82.94% of the screen width. On a 1080px screen, 1080 * 0.8294 =
            // 895.75, and 895.75 / 7 = 127.96, which truncates to 127px per cell.
            rootLayoutParams.width = ((screenWidth * 0.8294) / 7).toInt()
            root.layoutParams=rootLayoutParams
            // Layout positions 0 and 6 are the two ends of the row, and the middle cells use the
            // else branch. This assumes exactly seven items.
            when(holder.layoutPosition ){
                0 ->{
                   holder.lineView.setEggMargin(1, marginLeft = { context.dpToPxInt(5) })
                    holder.lineView.setBackgroundResource(R.drawable.shape_egg_left_round)
                }

                6 ->{
                    holder.lineView.setEggMargin(2, marginRight = { context.dpToPxInt(5) })
                    holder.lineView.setBackgroundResource(R.drawable.shape_egg_right_round)
                }
                else ->{
                    // Middle cells clear both margins because a recycled holder may still carry
                    // the margin set for an end cell.
                    val lineParams: ViewGroup.MarginLayoutParams? =
                        holder.lineView.layoutParams as? ViewGroup.MarginLayoutParams
                    lineParams?.leftMargin = 0
                    lineParams?.rightMargin = 0
                    holder.lineView.layoutParams = lineParams
                    holder.lineView.setBackgroundResource(R.drawable.shape_egg_no_round)
                }
            }
            // The day number is the position plus one, so position 0 shows day 1 and position 6
            // shows day 7.
            holder.dayText.text= ("第${holder.layoutPosition + 1}天")
            // An `isGet` of 1 uses the "can" dot and 2 uses the "already" dot. Any other value
            // uses the "not" dot.
            when (item.isGet) {
                1 -> { holder.dotView.setImageResource(R.drawable.ic_new_user_egg_dot_can) }
                2 -> { holder.dotView.setImageResource(R.drawable.ic_new_user_egg_dot_already) }
                else -> { holder.dotView.setImageResource(R.drawable.ic_new_user_egg_dot_not) }
            }
            (
                if (
                    holder.layoutPosition == 1 ||
                    holder.layoutPosition == 2 ||
                    holder.layoutPosition == 4 ||
                    holder.layoutPosition == 6
                ) {
                    // Positions 1, 2, 4 and 6, which are days 2, 3, 5 and 7, use the star variants
                    // of the heart, with the same three `isGet` states as the dot.
                    when (item.isGet) {
                        1 -> R.drawable.ic_new_user_egg_heart_can_star
                        2 -> R.drawable.ic_new_user_egg_heart_already_star
                        else -> R.drawable.ic_new_user_egg_heart_not_star
                    }
                } else {
                    when (item.isGet) {
                        1 -> R.drawable.ic_new_user_egg_heart_can
                        2 -> R.drawable.ic_new_user_egg_heart_already
                        else -> R.drawable.ic_new_user_egg_heart_not
                    }
                }
                ).let {
                holder.heartView.setImageResource(it)
            }
            // The image at the bean's url fills `numView` on each bind.
            GlideImageLoader.loadSimpleImage(
                holder.itemView.context,
                item.url,
                holder.numView)
            // The listener is set again on every bind and reads `layoutPosition` only when tapped,
            // so the callback gets the row's position at click time.
            holder.itemView.setOnClickListener {
                onItemClick?.invoke(item,holder.layoutPosition)
            }
        }
    }

    /**
     * Looks up the five child views once per holder, so `convert` does not search the view tree on
     * each bind.
     */
    inner class NewUserEggHolder(view: View) : BaseViewHolder(view) {
        val dayText: TextView=view.findViewById(R.id.tvDay)
        val lineView:View=view.findViewById(R.id.viewLine)
        val dotView:ImageView=view.findViewById(R.id.ivDot)
        val heartView:ImageView=view.findViewById(R.id.ivHeart)
        val numView:ImageView=view.findViewById(R.id.ivNum)
    }

}
