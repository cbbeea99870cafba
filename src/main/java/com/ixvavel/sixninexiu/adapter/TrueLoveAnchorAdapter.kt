/*
 * Adapter for a RecyclerView list whose first row is a summary header and whose other rows each
 * show one entry of `infos`. The header lists the entry marked worn, how many badge slots remain
 * out of ten, and a push toggle whose state comes from `pushEnabled`. Each entry row shows the
 * avatar and frame, badge, live state, change in points, daily cap and expiry, and wires its click
 * handlers. New data and the push flag arrive through `updateData`, and user actions go out
 * through the `OnAnchorActionListener` set with `setOnAnchorActionListener`.
 */
package com.ixvavel.sixninexiu.adapter

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.makeramen.roundedimageview.RoundedImageView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.PersonalInforActivity
import com.ixvavel.sixninexiu.bean.TrueLoveAnchor
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.view.HeadBoxView
import com.ixvavel.sixninexiu.view.MyToggleButton
import com.ixvavel.sixninexiu.view.TrueLoveFansBadgeLayout
import com.ixvavel.sixninexiu.view.shape.RoundTextView
import kotlin.math.abs

/**
 * 真爱团主播列表
 */
class TrueLoveAnchorAdapter (val context: Context, var infos: List<TrueLoveAnchor.DataBean.ListBean>) : RecyclerView.Adapter<TrueLoveAnchorAdapter.AnchorViewHolder>()  {

    /**
     * View type constants; only position 0 gets the header type, every other position is an entry
     * row.
     */
    private val HEADER_VIEW_TYPE = 1
    private val ANCHOR_VIEW_TYPE = 2
    private var listener : OnAnchorActionListener? = null

    /**
     * Header toggle state; it is written only by `updateData` and read each time the header is
     * bound.
     */
    private var pushEnabled = false

    /**
     * One extra row for the header, so an empty `infos` still yields a count of 1 and shows the
     * header alone.
     */
    override fun getItemCount(): Int {
        return infos.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) HEADER_VIEW_TYPE else  ANCHOR_VIEW_TYPE
    }

    override fun onBindViewHolder(holder: AnchorViewHolder, position: Int) {
        // Branches on the same type rule as `getItemViewType`, so the header layout and the row
        // layout are never bound with the wrong code.
        var itemViewType = getItemViewType(position)
        if (itemViewType == HEADER_VIEW_TYPE) {
            var badgeDetailBean: TrueLoveAnchor.DataBean.ListBean? = null
            var wearBadgeNum = 0

            // Single pass: if several entries have `is_rep == 1`, the last one wins;
            // `wearBadgeNum` counts every entry whose `is_expire` is not 1.
            infos.forEach {
                if (it.is_rep == 1) {
                    badgeDetailBean = it;
                }
                if (it.is_expire != 1){
                    wearBadgeNum++
                }
            }

            //佩戴中
            if (badgeDetailBean == null) {
                // With no worn entry, the tag icon, title and "wearing" label are all hidden
                // rather than left with stale content from a recycled view.
                holder.holderView.findViewById<ImageView>(R.id.iv_reallove_user_tag).visibility = View.GONE
                holder.holderView.findViewById<TextView>(R.id.tv_reallove_lovename_header).visibility = View.GONE
                holder.holderView.findViewById<TextView>(R.id.txt_reallove_wear).visibility = View.GONE
            } else {
                holder.holderView.findViewById<ImageView>(R.id.iv_reallove_user_tag).visibility = View.VISIBLE
                holder.holderView.findViewById<TextView>(R.id.tv_reallove_lovename_header).visibility = View.VISIBLE
                holder.holderView.findViewById<TextView>(R.id.txt_reallove_wear).visibility = View.VISIBLE

                // `badgeDetailBean` is a local `var` assigned inside a lambda, so Kotlin cannot
                // smart-cast it; the `!!` relies on the null check just above.
                holder.holderView.findViewById<ImageView>(R.id.iv_reallove_user_tag).setImageResource(
                    CommonUtils.getTrueLoveIcon(
                        badgeDetailBean!!.loveLevel, 1, false, badgeDetailBean!!.loveTagStyle
                    )
                )
                holder.holderView.findViewById<TextView>(R.id.tv_reallove_lovename_header).text = badgeDetailBean!!.badgeTitle
            }

            //徽章数量
            if (wearBadgeNum<=10) {
                // Remaining slots are 10 minus active entries, e.g. 3 active gives 7 and 10 active
                // gives 0; above 10 the else branch shows 0 instead of a negative number.
                holder.holderView.findViewById<TextView>(R.id.tv_reallove_joinmore).text = Html.fromHtml("还可以拥有<font color=\"#FD265C\">" + (10-wearBadgeNum)+ "</font>枚真爱粉丝徽章")
            } else {
                holder.holderView.findViewById<TextView>(R.id.tv_reallove_joinmore).text = Html.fromHtml("还可以拥有<font color=\"#FD265C\">0</font>枚真爱粉丝徽章")
            }

            //推送开关
            holder.holderView.findViewById<MyToggleButton>(R.id.toggle_reallove_push).setStatus(pushEnabled)

            // The listener is reassigned on every header bind and reports the toggle as 1 for on
            // and 0 for off.
            holder.holderView.findViewById<MyToggleButton>(R.id.toggle_reallove_push).setOnToggleStateChangeListener{
                listener?.onPushStateChanged(if (it)  1 else 0)
            }
        } else {
            // Adapter positions are shifted by one because of the header, so position 1 maps to
            // `infos[0]`.
            val anchor = infos.get(position - 1)

            // If the avatar view is not a `RoundedImageView`, the cast fails and only the avatar
            // and frame are skipped; the rest of the row still binds.
            try {
                var headBoxView = HeadBoxView(context)
                headBoxView.setIvHead(holder.holderView.findViewById<RoundedImageView>(R.id.iv_reallove_anchor_avatar))
                headBoxView.loadBox(anchor.headframe)
                GlideImageLoader.loadDefaultHeadImage(context, anchor.headimage, headBoxView.iv_head)
            } catch (e: ClassCastException) {
                e.printStackTrace()
            }

            // The safe call skips this step when the layout has no such view.
            holder.holderView.findViewById<TextView>(R.id.tv_reallove_anchor_nickname)?.let {
                it.text = """${anchor.nickname}的真爱团"""
            }

            val levelIcon: Int = CommonUtils.getTrueLoveIcon(anchor.loveLevel, 1, false, anchor.loveTagStyle)
            holder.holderView.findViewById<TrueLoveFansBadgeLayout>(R.id.true_love_fans_badge_rank)
                .updateBadge(anchor.loveLevel, anchor.badgeTitle, levelIcon)

            holder.holderView.findViewById<ImageView>(R.id.tv_reallove_anchor_liveing)?.let {
                it.visibility = if (anchor.status == 1) View.VISIBLE else View.GONE
            }
            // The live drawable is loaded every time; only the visibility set above decides
            // whether it is seen.
            GlideImageLoader.loadResourceImage(context, R.drawable.attention_list_live, holder.holderView.findViewById(R.id.tv_reallove_anchor_liveing))
            holder.holderView.findViewById<TextView>(R.id.tv_reallove_anchor_wear)?.let {
                it.visibility = if (anchor.is_rep == 1) View.VISIBLE else View.GONE
            }

            holder.holderView.findViewById<TextView>(R.id.tv_reallove_anchor_expe)?.let {
                it.text = "我的真爱值：${anchor.points}"
            }
            // The sign of `love_chg_range` picks the color and arrow: positive uses `c_ff638a`
            // with the up icon, negative uses `c_63a0ff` with the down icon, and zero hides the
            // view.
            if (anchor.love_chg_range > 0) {
                holder.holderView.findViewById<TextView>(R.id.tv_reallove_anchor_expechange).visibility =
                    View.VISIBLE
                holder.holderView.findViewById<TextView>(R.id.tv_reallove_anchor_expechange)
                    .setTextColor(context.resources.getColor(R.color.c_ff638a));
                val upDrawable = context.resources.getDrawable(R.drawable.icon_reallove_level_up)
                // `setCompoundDrawables` draws with the drawable's own bounds, so they must be set
                // first or the arrow has no size.
                upDrawable.setBounds(0, 0, upDrawable.minimumWidth, upDrawable.minimumHeight)
                holder.holderView.findViewById<TextView>(R.id.tv_reallove_anchor_expechange)
                    ?.setCompoundDrawables(null, null, upDrawable, null)

            } else if (anchor.love_chg_range < 0) {
                holder.holderView.findViewById<TextView>(R.id.tv_reallove_anchor_expechange).visibility =
                    View.VISIBLE
                holder.holderView.findViewById<TextView>(R.id.tv_reallove_anchor_expechange)
                    .setTextColor(context.resources.getColor(R.color.c_63a0ff));
                val downDrawable = context.resources.getDrawable(R.drawable.icon_reallove_level_down)
                downDrawable.setBounds(0, 0, downDrawable.minimumWidth, downDrawable.minimumHeight)
                holder.holderView.findViewById<TextView>(R.id.tv_reallove_anchor_expechange)
                    ?.setCompoundDrawables(null, null, downDrawable, null)
            } else {
                holder.holderView.findViewById<TextView>(R.id.tv_reallove_anchor_expechange).visibility = View.GONE
            }

            holder.holderView.findViewById<TextView>(R.id.tv_reallove_anchor_expechange)?.let {
                // Only the size of the change is shown, since the arrow gives the direction; for
                // example, -15 shows "15" with the down arrow.
                it.text = "${abs(anchor.love_chg_range)}"
            }
            // Once today's points reach the cap the limit text is shown, e.g. 50/50; otherwise
            // progress is shown, e.g. 20 of 50 as "20/50".
            if (anchor.day_points >= anchor.max_points) {
                holder.holderView.findViewById<TextView>(R.id.tv_reallove_anchor_expeearn)?.let {
                    it.text = "今日已达上限"
                }
            } else {
                holder.holderView.findViewById<TextView>(R.id.tv_reallove_anchor_expeearn)?.let {
                    it.text = "今日可得真爱值${anchor.day_points}/${anchor.max_points}"
                }
            }

            holder.holderView.findViewById<TextView>(R.id.tv_reallove_anchor_overtime).text = anchor.expireStr
            // `position` and `anchor` are captured at bind time; the icon view itself is passed on
            // to the listener with them.
            holder.holderView.findViewById<ImageView>(R.id.iv_reallove_anchor_more).setOnClickListener(object :
                View.OnClickListener{
                override fun onClick(v: View?) {
                    listener?.onMoreClick(position,anchor,holder.holderView.findViewById(R.id.iv_reallove_anchor_more))
                }
            })
            holder.holderView.findViewById<RoundTextView>(R.id.tv_reallove_anchor_renew).setOnClickListener(object :
                View.OnClickListener{
                override fun onClick(v: View?) {
                    listener?.onRenewClick(position,anchor)
                }
            })

            // A row tap for an entry with status 1 (the same check that shows the live icon) opens
            // the room by `rid`; any other status opens the personal page by `uid`.
            holder.holderView.setOnClickListener(object :
                View.OnClickListener{
                override fun onClick(v: View?) {
                    if (anchor.status != 1) {
                        PersonalInforActivity.start(context, true, anchor.uid)
                    } else {
                        CommonUtils.openAnchorRoom(
                            context,
                            7,
                            "${anchor.rid}",
                            1,
                            anchor.nickname
                        )
                    }
                }
            })
        }
    }

    /**
     * Callbacks toward the host: the push state as 1 or 0, and renew or more taps with the adapter
     * position and the entry.
     */
    interface OnAnchorActionListener {
        fun onPushStateChanged(state :Int)
        fun onRenewClick(position : Int , anchorInfo : TrueLoveAnchor.DataBean.ListBean?)
        fun onMoreClick(position : Int , anchorInfo : TrueLoveAnchor.DataBean.ListBean?,moreIcon : View)
    }


    /**
     * The type decides the layout; `attachToRoot` is false because RecyclerView attaches the view
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnchorViewHolder {
        val lay : View
        if (viewType == HEADER_VIEW_TYPE) {
            lay = LayoutInflater.from(context).inflate(R.layout.item_reallove_anchor_header, parent, false)
        } else {
            lay = LayoutInflater.from(context).inflate(R.layout.item_true_love_anchor, parent, false)
        }
        return AnchorViewHolder(lay)
    }

    /**
     * Keeps only the root view, so every bind looks children up by id again.
     */
    class AnchorViewHolder(val holderView: View) : RecyclerView.ViewHolder(holderView)

    /**
     * A null list keeps the current `infos`, but the push flag is always replaced; nothing is
     * redrawn until the caller notifies the adapter.
     */
    fun updateData(
        infos: List<TrueLoveAnchor.DataBean.ListBean>?,
        pushEnable: Boolean
    ) {
        if (infos != null) this.infos = infos
        this.pushEnabled = pushEnable
    }

    fun setOnAnchorActionListener(listener: OnAnchorActionListener?) {
        this.listener = listener
    }

    /**
     * Takes a due time in epoch seconds and compares it with now in seconds; integer division
     * drops partial days, e.g. 200000 s left gives 2 and "到期2天". Values from 0 to 5 days show a
     * day count, and anything else, including 6 or more days or more than a day overdue, shows the
     * formatted date.
     */
    fun formatDueText(stealthDueTime : Long):String {
        val now = (System.currentTimeMillis()/1000)
        val timecha:Int = (stealthDueTime-now).toInt()
        val day = (timecha) /24/3600
        if(day in 0..5){
            return "到期" + day + "天"
        }else{
            return "到期 " +AppUtils.formatDate(stealthDueTime)
        }
    }
}
