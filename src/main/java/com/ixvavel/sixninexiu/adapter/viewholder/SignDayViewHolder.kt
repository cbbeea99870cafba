package com.ixvavel.sixninexiu.adapter.viewholder

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.callback.OnItemClickListener
import com.ixvavel.sixninexiu.view.VoiceSouceSVGView

/**
 * Holds the views of one sign-in day cell, all looked up once at construction. Tapping anywhere on
 * the cell forwards the adapter position and the tapped view to the optional listener. The adapter
 * fills the public fields on bind.
 */
class SignDayViewHolder(itemView: View, private val mListener: OnItemClickListener?) : RecyclerView.ViewHolder(itemView),
    View.OnClickListener {

    var view: View? = itemView
    /**
     * These fields are nullable because findViewById returns null when the layout lacks the id.
     */
    var dayIdText: TextView? = itemView.findViewById(R.id.tv_sign_day_id)
    var awardIcon: ImageView? = itemView.findViewById(R.id.iv_day_award_icon)
    var awardText: TextView? = itemView.findViewById(R.id.tv_day_award)
    var selectBg: ImageView? = itemView.findViewById(R.id.iv_select_bg)
    var signResultButton: ImageButton? = itemView.findViewById(R.id.iv_sign_result)
    var contentView: View? = itemView.findViewById(R.id.cv_content)
    var awardIconBg: ImageView? = itemView.findViewById(R.id.iv_day_award_icon_bg)
    var strokeView: VoiceSouceSVGView? = itemView.findViewById(R.id.svg_sign_stroke)

    init {
        // The holder itself is the click listener for the whole cell, so a tap on any part of it
        // goes to onClick.
        view?.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // With no listener the tap is ignored. adapterPosition is RecyclerView.NO_POSITION (-1)
        // while the item is being removed or awaiting layout, and that value is passed on
        // unchanged.
        mListener?.onItemClick(adapterPosition, v)
    }

}
