/*
 * Shows a horizontal-style ranking of contributors: each row has an avatar and a compact
 * contribution value, styled by the user's type and rank. onCreateViewHolder inflates one item
 * layout, and onBindViewHolder looks up the child views by id on every bind. It first resets the
 * value text to white on a translucent background, then overrides the styling per case. Holders
 * are recycled, so each branch sets the visibility of both badge images and the avatar border.
 * Clicks pass the bound user to onItemClickListener.
 */
package com.ixvavel.sixninexiu.adapter.liveroom

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.makeramen.roundedimageview.RoundedImageView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.ContributionTopUser
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.view.dpToPxInt
import com.ixvavel.sixninexiu.view.getDrawableId
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import com.ixvavel.sixninexiu.view.shape.RoundTextView

class ContributionTopUserAdapter(
    val context: Context,
    var userList: List<ContributionTopUser>
) : RecyclerView.Adapter<ContributionTopUserAdapter.ContributionViewHolder>() {

    /**
     * Invoked with the clicked row's user; while null, clicks do nothing.
     */
    var onItemClickListener: ((ContributionTopUser) -> Unit)? = null

    /**
     * Values below 10000 print as-is. Larger values are shown in units of 10000 with a "w" suffix.
     * Integer division decides whether a decimal is kept. For example, 52300 gives "5.2w", 1005000
     * gives thousands=100, which is not over 100, so "100.5w". 1234567 gives "123w".
     */
    private fun formatCount(number: Long): String {
        val suffix = "w"
        return if (number < 10000) {
            number.toString()
        } else {
            val thousands = number / 10000
            if (thousands > 100) { // 超过100w时不保留小数
                "$thousands$suffix"
            } else {
                String.format("%.1f", number.toDouble() / 10000)+suffix
            }
        }
    }

    /**
     * Reads the current userList, so reassigning that var changes the count only once the caller
     * notifies the adapter.
     */
    override fun getItemCount(): Int {
        return userList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContributionViewHolder {

        // attachToRoot is false because RecyclerView attaches the item itself; parent only
        // supplies layout params.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_contribut_user_day, parent, false)
        return ContributionViewHolder(view)


    }

    override fun onBindViewHolder(holder: ContributionViewHolder, position: Int) {

        val user = userList[position]

        // The default avatar drawable is passed in so rows without a usable head image still show
        // an avatar.
        GlideImageLoader.loadImageNoTransition(context,user.head,holder.itemView.findViewById<RoundedImageView>(R.id.iv_contribution_day_user_avatar),R.drawable.icon_default_avatar)

        // These defaults must run before the branches: a recycled holder could otherwise keep the
        // gold or rank colors of an earlier row.
        holder.itemView.findViewById<RoundTextView>(R.id.tv_contribution_day_value)?.text = formatCount(user.price)
        holder.itemView.findViewById<RoundTextView>(R.id.tv_contribution_day_value).setTextColor(ContextCompat.getColor(context, R.color.white))

        holder.itemView.findViewById<RoundTextView>(R.id.tv_contribution_day_value)?.delegate?.setBackgroundColors(
            Color.parseColor("#88000000"),
            Color.parseColor("#88000000")
        )

        // Types 1 and 2 get the ranked look, with both views shown and a 1dp avatar border. Every
        // other type takes the plain branch below.
        if(user.type==1 || user.type==2){
            holder.itemView.findViewById<RoundedImageView>(R.id.iv_contribution_day_user_avatar)?.setVisibleOrGoneNonNull(true)
            holder.itemView.findViewById<RoundTextView>(R.id.tv_contribution_day_value)?.setVisibleOrGoneNonNull(true)
            holder.itemView.findViewById<RoundedImageView>(R.id.iv_contribution_day_user_avatar)?.setBorderWidth(dpToPxInt(context,1).toFloat())
            if(user.type==1) {//月榜第一名单独处理
                // Shows the month-top badge in place of the numbered one. It also applies a gold
                // border, a two-color value background and dark text.
                holder.itemView.findViewById<ImageView>(R.id.iv_contribution_month_top)?.setVisibleOrGoneNonNull(true)
                holder.itemView.findViewById<ImageView>(R.id.iv_contribution_day_number)?.setVisibleOrGoneNonNull(false)
                holder.itemView.findViewById<RoundedImageView>(R.id.iv_contribution_day_user_avatar)?.setBorderColor(Color.parseColor("#FFEAA3"))
                holder.itemView.findViewById<RoundTextView>(R.id.tv_contribution_day_value)?.delegate?.setBackgroundColors(Color.parseColor("#FFF3E8"), Color.parseColor("#EB6913"))
                holder.itemView.findViewById<RoundTextView>(R.id.tv_contribution_day_value).setTextColor(ContextCompat.getColor(context, R.color.color_923A00))
            }else{
                holder.itemView.findViewById<ImageView>(R.id.iv_contribution_month_top)?.setVisibleOrGoneNonNull(false)
                // The numbered badge appears only for rank 3 or lower. Its drawable is found by
                // name, so rank 2 uses "ic_top_number_2".
                holder.itemView.findViewById<ImageView>(R.id.iv_contribution_day_number)?.setVisibleOrGoneNonNull(user.rank<=3)

                if(user.rank<=3){
                    holder.itemView.findViewById<RoundTextView>(R.id.tv_contribution_day_value).setTextColor(ContextCompat.getColor(context, R.color.white))
                    holder.itemView.findViewById<ImageView>(R.id.iv_contribution_day_number)?.setBackgroundResource(getDrawableId(context,"ic_top_number_"+user.rank))
                }
                // Ranks 1–3 get a matching border and value background. Higher ranks only clear
                // the border color and keep the translucent background set above.
                when(user.rank){
                    1->{
                        holder.itemView.findViewById<RoundedImageView>(R.id.iv_contribution_day_user_avatar)?.setBorderColor(Color.parseColor("#FFB000"))
                        holder.itemView.findViewById<RoundTextView>(R.id.tv_contribution_day_value)?.delegate?.setBackgroundColors(Color.parseColor("#FFB200"), Color.parseColor("#FFB200"))
                    }
                    2->{
                        holder.itemView.findViewById<RoundedImageView>(R.id.iv_contribution_day_user_avatar)?.setBorderColor(Color.parseColor("#B0B3FF"))
                        holder.itemView.findViewById<RoundTextView>(R.id.tv_contribution_day_value)?.delegate?.setBackgroundColors(Color.parseColor("#B0B3FF"), Color.parseColor("#B0B3FF"))
                    }
                    3->{
                        holder.itemView.findViewById<RoundedImageView>(R.id.iv_contribution_day_user_avatar)?.setBorderColor(Color.parseColor("#A76F45"))
                        holder.itemView.findViewById<RoundTextView>(R.id.tv_contribution_day_value)?.delegate?.setBackgroundColors(Color.parseColor("#A76F45"), Color.parseColor("#A76F45"))
                    }
                    else->{
                        holder.itemView.findViewById<RoundedImageView>(R.id.iv_contribution_day_user_avatar)?.setBorderColor(Color.TRANSPARENT)
                    }
                }
            }
        }else{
            // Plain rows hide both badges and drop the border width to 0. The value is hidden when
            // price is 0L.
            holder.itemView.findViewById<ImageView>(R.id.iv_contribution_month_top)?.setVisibleOrGoneNonNull(false)
            holder.itemView.findViewById<ImageView>(R.id.iv_contribution_day_number)?.setVisibleOrGoneNonNull(false)

            holder.itemView.findViewById<RoundedImageView>(R.id.iv_contribution_day_user_avatar)?.setVisibleOrGoneNonNull(true)
            holder.itemView.findViewById<RoundTextView>(R.id.tv_contribution_day_value)?.setVisibleOrGoneNonNull((user.price !=0L))
            holder.itemView.findViewById<RoundedImageView>(R.id.iv_contribution_day_user_avatar)?.setBorderWidth(0f)
        }
        // The lambda reads onItemClickListener when the click happens, so a listener set after
        // binding still fires. The user is the one captured at this bind.
        holder.itemView.setOnClickListener {
            onItemClickListener?.invoke(user)
        }


    }


    /**
     * The holder caches no child views, which is why every bind looks each one up with
     * findViewById.
     */
    class ContributionViewHolder(val view: View) : RecyclerView.ViewHolder(view)



}
