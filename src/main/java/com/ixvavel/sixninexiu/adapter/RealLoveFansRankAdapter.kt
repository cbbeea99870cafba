/*
 * Shows the fans love ranking as rows with rank, avatar, nickname, points, noble badge and a love
 * badge. The first three positions show medal icons instead of a number. The first row also
 * switches between a love-level image and the badge based on `rankType`. All other positions
 * update the badge only. The last row gets a bottom margin, and the nickname "神秘人" replaces the
 * loaded avatar with a fixed mystery head image.
 */
package com.ixvavel.sixninexiu.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.LoveFansListResult
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.view.TrueLoveFansBadgeLayout
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull

import java.util.ArrayList

class RealLoveFansRankAdapter(private val mContext: Context, private var mFansList:ArrayList<LoveFansListResult.DataBean.RankListBean>): RecyclerView.Adapter<RealLoveFansRankAdapter.RealLoveFansRankViewHolder>() {

    /**
     * Only compared against "week" in this adapter. The default empty string therefore takes the
     * non-week path, which shows the badge in the first row.
     */
    var rankType:String = ""

    class RealLoveFansRankViewHolder(val view:View) : RecyclerView.ViewHolder(view){

    }

    override fun onBindViewHolder(holder: RealLoveFansRankViewHolder, position: Int) {


        val item = mFansList[position]


        // Computed once per row and passed to every `updateBadge` call. Only the weekly first-row
        // branch skips the badge update.
        val rankLoveIcon = CommonUtils.getTrueLoveIcon(item.loveLevel,1,false,item.loveTagStyle)

        // Positions 0, 1 and 2 each show a medal drawable to the left of an empty rank text.
        // Positions 3 and above show a plain number.
        if (position == 0){

            val drawableLeft =
                mContext.getResources()
                    .getDrawable(R.drawable.icon_reallove_fans_rank_1)
            // 设置 Drawable 的边界
            drawableLeft.setBounds(
                0,
                0,
                drawableLeft.minimumWidth,
                drawableLeft.minimumHeight
            )
            holder.view.findViewById<TextView>(R.id.tv_reallove_rank_number)
                .setCompoundDrawables(drawableLeft,null,null,null)
            holder.view.findViewById<TextView>(R.id.tv_reallove_rank_number).text = ""

            // The first row is kept out of the recycle pool, so its medal and the visibility
            // choices below are not carried into another position's row.
            holder.setIsRecyclable(false)

            //周榜，显示排名，隐藏肩章
            if (rankType =="week"){
                holder.view.findViewById<ImageView>(R.id.iv_reallove_rank_lovelevel).setVisibleOrGoneNonNull(true)
                holder.view.findViewById<TrueLoveFansBadgeLayout>(R.id.true_love_fans_badge_rank).setVisibleOrGoneNonNull(false)
            }else{
                holder.view.findViewById<TrueLoveFansBadgeLayout>(R.id.true_love_fans_badge_rank).updateBadge(item.loveLevel, item.badgeTitle, rankLoveIcon)
                //日榜、总榜，肩章，隐藏排名
                holder.view.findViewById<ImageView>(R.id.iv_reallove_rank_lovelevel).setVisibleOrGoneNonNull(false)
                holder.view.findViewById<TrueLoveFansBadgeLayout>(R.id.true_love_fans_badge_rank).setVisibleOrGoneNonNull(true)
            }


        }else if (position == 1){
            val drawableLeft =
                mContext.getResources()
                    .getDrawable(R.drawable.icon_reallove_fans_rank_2)
            // 设置 Drawable 的边界
            drawableLeft.setBounds(
                0,
                0,
                drawableLeft.minimumWidth,
                drawableLeft.minimumHeight
            )
            holder.view.findViewById<TextView>(R.id.tv_reallove_rank_number)
                .setCompoundDrawables(drawableLeft,null,null,null)
            holder.view.findViewById<TextView>(R.id.tv_reallove_rank_number).text = ""

            holder.view.findViewById<TrueLoveFansBadgeLayout>(R.id.true_love_fans_badge_rank).updateBadge(item.loveLevel, item.badgeTitle, rankLoveIcon)
        }else if (position == 2){
            val drawableLeft =
                mContext.getResources()
                    .getDrawable(R.drawable.icon_reallove_fans_rank_3)
            // 设置 Drawable 的边界
            drawableLeft.setBounds(
                0,
                0,
                drawableLeft.minimumWidth,
                drawableLeft.minimumHeight
            )
            holder.view.findViewById<TextView>(R.id.tv_reallove_rank_number)
                .setCompoundDrawables(drawableLeft,null,null,null)
            holder.view.findViewById<TextView>(R.id.tv_reallove_rank_number).text = ""

            holder.view.findViewById<TrueLoveFansBadgeLayout>(R.id.true_love_fans_badge_rank).updateBadge(item.loveLevel, item.badgeTitle, rankLoveIcon)
        }else{
            // The rank is one-based; for example, position 3 shows "4".
            holder.view.findViewById<TextView>(R.id.tv_reallove_rank_number).text = (position+1).toString()

            // The drawable is cleared so a recycled row that showed a medal does not keep it next
            // to the number.
            holder.view.findViewById<TextView>(R.id.tv_reallove_rank_number).setCompoundDrawables(null,null,null,null)
            holder.view.findViewById<TrueLoveFansBadgeLayout>(R.id.true_love_fans_badge_rank).updateBadge(item.loveLevel, item.badgeTitle, rankLoveIcon)
        }

        holder.view.findViewById<TextView>(R.id.tv_reallove_rank_count).text  = item.points.toString()
        holder.view.findViewById<TextView>(R.id.tv_reallove_rank_nickname).text = item.nickname

        //贵族显示
        if (null!=holder.view.findViewById<ImageView>(R.id.nobleImg)) {
            CommonUtils.showImageIfValid(mContext, item.noble_badge, holder.view.findViewById<ImageView>(R.id.nobleImg))
        }
        // Only the last row gets a 100dp bottom margin, and every other row is reset to 0. The
        // reset matters because rows are recycled between positions.
        if (position+1 == mFansList.size){
            val layoutParams = holder.view.findViewById<ConstraintLayout>(R.id.cl_reallove_fans_rank).layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.setMargins(0,0,0,SizeUtils.dp2px(100.0f))
        }else{
            val layoutParams = holder.view.findViewById<ConstraintLayout>(R.id.cl_reallove_fans_rank).layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.setMargins(0,0,0,0)
        }

        //    用户昵称为神秘人的，展示神秘人头像
        if ("神秘人".equals(item.nickname))
            holder.view.findViewById<ImageView>(R.id.iv_reallove_rank_avatar).setImageResource(R.drawable.sendgift_mystery_head_icon)
        else
            GlideImageLoader.loadDefaultHeadImage(mContext,item.headimage,holder.view.findViewById<ImageView>(R.id.iv_reallove_rank_avatar))

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RealLoveFansRankViewHolder {

        // `attachToRoot` is false because RecyclerView attaches the row itself; `parent` only
        // supplies the layout params.
        val inflate = LayoutInflater.from(mContext).inflate(R.layout.item_reallove_fans_rank,parent,false)

        return RealLoveFansRankViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return mFansList.size
    }
}
