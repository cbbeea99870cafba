/*
 * The init block styles the strip itself once. setDataInfo builds the entries from a team list,
 * each a vertical column of head image, name and value, added left to right in list order.
 */
package com.ixvavel.sixninexiu.view.rank.s2

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.ixvavel.sixninexiu.bean.TeamListBean

/**
 * The S2 rank PK's team strip: one entry per anchor of the team, with the round head, the name
 * and the value gathered.
 */
class S2RankAnchorInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val pad = (4 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
        background = GradientDrawable().apply {
            setColor(Color.parseColor("#66000000"))
            cornerRadius = 12 * resources.displayMetrics.density
        }
    }

    fun setDataInfo(teamList: List<TeamListBean>?) {
        // Old entries are removed first, so each call replaces the strip; a null or empty list
        // leaves it empty.
        removeAllViews()
        val density = resources.displayMetrics.density
        teamList?.forEach { member ->
            val item = LinearLayout(context).apply {
                orientation = VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                setPadding((4 * density).toInt(), 0, (4 * density).toInt(), 0)
            }
            val head = ImageView(context)
            val size = (28 * density).toInt()
            item.addView(head, LayoutParams(size, size))
            // A missing head image leaves the 28 dp ImageView blank. Glide is given the
            // application context, so the load is not tied to an activity's lifecycle.
            if (!member.headimage.isNullOrEmpty()) {
                Glide.with(context.applicationContext).load(member.headimage).circleCrop().into(head)
            }
            item.addView(TextView(context).apply {
                // A null name shows as empty text and a null value as 0. maxEms 5 and the single
                // line keep long names from widening the column.
                text = member.nickname ?: ""
                textSize = 9f
                maxEms = 5
                isSingleLine = true
                setTextColor(Color.WHITE)
            })
            item.addView(TextView(context).apply {
                text = (member.totalprice ?: 0L).toString()
                textSize = 9f
                setTextColor(Color.parseColor("#FFE66E"))
            })
            addView(item)
        }
    }
}
