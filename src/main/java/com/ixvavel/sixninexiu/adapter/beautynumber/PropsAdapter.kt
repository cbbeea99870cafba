/*
 * Binds a list of Props into cards from the item_my_props layout. Each card gets a width computed
 * by CommonUtils, and its cover image is sized by the item's stocktype. Each bind loads the cover
 * through GlideImageLoader, cancels any background load the holder still holds, and then fills in
 * the state badge and expiry text. Taps go out through onPropClickListener with the item, its
 * bind-time position and a code: 1 for the whole card, 2 for the bottom area.
 */
package com.ixvavel.sixninexiu.adapter.beautynumber

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.Props
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.view.dpToPxInt
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import com.ixvavel.sixninexiu.view.shape.RoundTextView

class PropsAdapter(val context: Context, val props: List<Props>) : RecyclerView.Adapter<PropsAdapter.ViewHolder>() {

    /**
     * Arguments are the bound item, its position when it was bound, and 1 or 2 for the tapped
     * area. While this is null, taps do nothing.
     */
    var onPropClickListener: ((Props, Int, Int) -> Unit)? = null
    /**
     * Pixel width applied to every card. onCreateViewHolder overwrites it before any holder
     * exists, so binding never uses the initial value.
     */
    var cardWidth: Int = -10

    override fun getItemCount() = props.size

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val clPropsView = holder.view.findViewById<CardView>(R.id.cl_props_container)
        clPropsView.apply {
            // Set again on every bind because a recycled holder keeps whatever width it was last
            // given.
            layoutParams!!.width = cardWidth
        }

        val item = props[position]
        // 道具显示
        holder.view.findViewById<TextView>(R.id.tv_prop_name).apply {
            text = item.name
        }

        // These branches differ only in cover size. Types 16, 18 and 0 get a fixed 60x60 dp
        // square. Every other type gets 74 dp width with height following the image. Type 12 also
        // fills in its gid text.
        if (item.stocktype == 4) {
            holder.view.findViewById<ImageView>(R.id.iv_prop_cover).run {
                layoutParams!!.width = this@PropsAdapter.context.dpToPxInt(74)
            }
            holder.view.findViewById<ImageView>(R.id.iv_prop_cover).run {
                layoutParams!!.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        } else if (item.stocktype == 11) {
            holder.view.findViewById<ImageView>(R.id.iv_prop_cover).run {
                layoutParams!!.width = this@PropsAdapter.context.dpToPxInt(74)
            }
            holder.view.findViewById<ImageView>(R.id.iv_prop_cover).run {
                layoutParams!!.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        } else if (item.stocktype == 12) { // 靓号
            holder.view.findViewById<ImageView>(R.id.iv_prop_cover).run {
                layoutParams!!.width = this@PropsAdapter.context.dpToPxInt(74)
            }
            holder.view.findViewById<ImageView>(R.id.iv_prop_cover).run {
                layoutParams!!.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            setGidTextColor(holder, item.gid)
        } else if (item.stocktype == 16 || item.stocktype == 18 || item.stocktype == 0) {
            holder.view.findViewById<ImageView>(R.id.iv_prop_cover).run {
                layoutParams!!.width = this@PropsAdapter.context.dpToPxInt(60)
            }
            holder.view.findViewById<ImageView>(R.id.iv_prop_cover).run {
                layoutParams!!.height = this@PropsAdapter.context.dpToPxInt(60)
            }
        } else {
            holder.view.findViewById<ImageView>(R.id.iv_prop_cover).run {
                layoutParams!!.width = this@PropsAdapter.context.dpToPxInt(74)
            }
            holder.view.findViewById<ImageView>(R.id.iv_prop_cover).run {
                layoutParams!!.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }

        val tvGid = holder.view.findViewById<TextView>(R.id.tv_beauty_number)
        // Shown only for type 12, so a recycled row that last showed a gid hides it for other
        // types.
        tvGid.setVisibleOrGoneNonNull(item.stocktype == 12)

        GlideImageLoader.loadImage(
            context,
            item.imgurl,
            holder.view.findViewById<ImageView>(R.id.iv_prop_cover),
            R.drawable.icon_gift_default
        )

        // 根据背景图设置背景
        holder.coverTarget?.let { Glide.with(context).clear(it) }
        // The earlier request is cleared just above so that a slow load for the previous item
        // cannot set its background on this reused row. The field is reset so that an item with no
        // background leaves nothing to clear on the next bind.
        holder.coverTarget = null
        if (!TextUtils.isEmpty(item.background)) {
            // The target is kept on the holder so the next bind of this holder can cancel it.
            holder.coverTarget = Glide.with(context).load(item.background).into(CoverTarget(holder))
        } else {
            holder.view.findViewById<ConstraintLayout>(R.id.cl_prop_cover)
                .setBackgroundColor(ContextCompat.getColor(context, R.color.color_e9eaeb))
        }

        // For type 4 the badge shows when status is 1; for types 11 and 12 it shows when isactive
        // is 1; both use the same fixed text. Any other type shows its count, for example "X3"
        // when num is 3. The badge is hidden when num is 0 or below.
        if (item.stocktype == 4) {
            holder.view.findViewById<RoundTextView>(R.id.tv_prop_state).setVisibleOrGoneNonNull(item.status == 1)
            holder.view.findViewById<TextView>(R.id.tv_prop_state).text = "启用中"
        } else if (item.stocktype == 11 || item.stocktype == 12) {
            holder.view.findViewById<RoundTextView>(R.id.tv_prop_state)
                .setVisibleOrGoneNonNull(item.isactive == 1)
            holder.view.findViewById<TextView>(R.id.tv_prop_state).text = "启用中"
        } else {
            if (item.num > 0) {
                holder.view.findViewById<RoundTextView>(R.id.tv_prop_state).setVisibleOrGoneNonNull(true)
                holder.view.findViewById<TextView>(R.id.tv_prop_state).text = "X${item.num}"
            } else {
                holder.view.findViewById<RoundTextView>(R.id.tv_prop_state).setVisibleOrGoneNonNull(false)
            }
        }
        // Both the color and the text are set in each branch, so a recycled row drops the
        // highlight when its new item is not close to expiry.
        if (item.is_fast_expiration == 1) {
            holder.view.findViewById<TextView>(R.id.tv_prop_time_remain)
                .setTextColor(ContextCompat.getColor(context, R.color.color_fd638a))
            holder.view.findViewById<TextView>(R.id.tv_prop_time_remain).text = "即将到期 ${item.deadLine}"
        } else {
            holder.view.findViewById<TextView>(R.id.tv_prop_time_remain)
                .setTextColor(ContextCompat.getColor(context, R.color.color_999999))
            holder.view.findViewById<TextView>(R.id.tv_prop_time_remain).text = item.deadLine
        }

        // Code 2 marks a tap on the bottom area. This clickable child takes its own taps, so the
        // card-wide listener below handles only taps elsewhere on the card.
        holder.view.findViewById<ConstraintLayout>(R.id.bottom_view).setOnClickListener {
            onPropClickListener?.invoke(item, position, 2)
        }

        holder.view.setOnClickListener {
            onPropClickListener?.invoke(item, position, 1)
        }
    }

    /**
     * Applies the loaded drawable as the background of cl_prop_cover in the holder it was created
     * for. Clearing the load changes nothing, so the previous background stays until a later bind
     * replaces it.
     */
    inner class CoverTarget(val holder: ViewHolder) : CustomTarget<Drawable>() {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            holder.view.findViewById<ViewGroup>(R.id.cl_prop_cover).background = resource
        }

        override fun onLoadCleared(placeholder: Drawable?) {
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_my_props, parent, false)
        // Recomputed for each new holder, so holders created later pick up the current width. Rows
        // that are already bound keep their width until refreshCardWidth runs.
        cardWidth = CommonUtils.getPropCardWidth(context)
        return ViewHolder(view)
    }

    /**
     * Recomputes the width and rebinds every row, so each card's layout width is set again in
     * onBindViewHolder.
     */
    fun refreshCardWidth() {
        cardWidth = CommonUtils.getPropCardWidth(context)
        notifyDataSetChanged()
    }

    /**
     * Writes gid into tv_beauty_number and picks the text color by its length: 3 characters uses
     * color_ffda9e, 4 uses color_333333, and any other length uses white. For example, "8888" is
     * shown in color_333333. A null gid leaves the text and color as the recycled view had them.
     */
    private fun setGidTextColor(holder: ViewHolder, gid: String?) {
        if (gid !== null) {
            holder.view.findViewById<TextView>(R.id.tv_beauty_number).text = gid
            when (gid.length) {
                3 -> holder.view.findViewById<TextView>(R.id.tv_beauty_number)
                    .setTextColor(ContextCompat.getColor(context, R.color.color_ffda9e))
                4 -> holder.view.findViewById<TextView>(R.id.tv_beauty_number)
                    .setTextColor(ContextCompat.getColor(context, R.color.color_333333))
                5 -> holder.view.findViewById<TextView>(R.id.tv_beauty_number)
                    .setTextColor(ContextCompat.getColor(context, R.color.white))
                6 -> holder.view.findViewById<TextView>(R.id.tv_beauty_number)
                    .setTextColor(ContextCompat.getColor(context, R.color.white))
                else -> holder.view.findViewById<TextView>(R.id.tv_beauty_number)
                    .setTextColor(ContextCompat.getColor(context, R.color.white))
            }
        }
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The background request for the item currently bound, kept so the next bind can clear it
         * first.
         */
        var coverTarget: CustomTarget<Drawable>? = null
    }
}
