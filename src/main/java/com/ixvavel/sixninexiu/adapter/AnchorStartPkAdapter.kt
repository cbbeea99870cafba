/*
 * Binds start-PK option rows. Each row gets a background image positioned according to its
 * viewType, a two-color background chosen by its type, and its title and content text. The image's
 * layout params are rebuilt on every bind, so a recycled row never keeps constraints from a
 * different viewType.
 */
package com.ixvavel.sixninexiu.adapter

import android.content.Context
import android.graphics.Color
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.AnchorStartPkBean
import com.ixvavel.sixninexiu.view.shape.RoundConstraintLayout

class AnchorStartPkAdapter(
    val context: Context,
    data: ArrayList<AnchorStartPkBean>?
) : BaseQuickAdapter<AnchorStartPkBean, BaseViewHolder>(
    R.layout.item_anchor_start_pk, data
) {

    override fun convert(helper: BaseViewHolder?, item: AnchorStartPkBean?) {
        if (helper != null && item != null) {

            //按viewType设置pkBgIv的约束，宽高均为wrap_content
            val imgView = helper?.getView<ImageView>(R.id.pkBgIv)
            // Fresh wrap_content params replace whatever the image had before, so any earlier
            // margins or constraints on pkBgIv are dropped.
            val layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )

            // viewType 1 also sets startToStart to 0. The other three constraint fields are the same for both
            // view types.
            if (item?.viewType == 1) {
                // A constraint value of 0 is ConstraintLayout's parent id. ViewType 1 therefore
                // ties the image to all four parent edges, centering it. Other view types leave
                // start unset, which pins the image to the end edge, centered vertically.
                layoutParams.startToStart = (0)
                layoutParams.topToTop = (0)
                layoutParams.bottomToBottom = (0)
                layoutParams.endToEnd = (0)
                imgView?.layoutParams = layoutParams
            } else {
                layoutParams.topToTop = (0)
                layoutParams.bottomToBottom = (0)
                layoutParams.endToEnd = (0)
                imgView?.layoutParams = layoutParams
            }

            val itemLayout = helper.getView<RoundConstraintLayout>(R.id.itemLayout)
            // Types 2 to 5 each pass a fixed pair of colors to setBackgroundColors. Any other type
            // gets two fully transparent colors, so a recycled row drops its old gradient.
            when (item.type) {
                2 -> {
                    itemLayout.delegate.setBackgroundColors(
                        Color.parseColor("#8E7FFF"),
                        Color.parseColor("#E270FF")
                    )
                }
                3 -> {
                    itemLayout.delegate.setBackgroundColors(
                        Color.parseColor("#FF8A8A"),
                        Color.parseColor("#FF6B6B")
                    )
                }

                4 -> {
                    itemLayout.delegate.setBackgroundColors(
                        Color.parseColor("#FF9A6F"),
                        Color.parseColor("#FFB837")
                    )
                }
                5 -> {
                    itemLayout.delegate.setBackgroundColors(
                        Color.parseColor("#FF71F3"),
                        Color.parseColor("#CF42FF")
                    )
                }
                else -> {
                    itemLayout.delegate.setBackgroundColors(
                        Color.parseColor("#00000000"),
                        Color.parseColor("#00000000")
                    )
                }
            }


            // pkBg is used as a drawable resource id, and the title and content strings are set as
            // given.
            helper?.setImageResource(R.id.pkBgIv, item.pkBg)
            helper?.setText(R.id.start_pk_title_tv, item?.pkTitle)
            helper?.setText(R.id.start_pk_content_tv, item?.pkContent)
        }
    }



}
