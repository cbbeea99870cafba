/*
 * Displays gift skins as selectable cards and tracks a single checked card through each GiftInfo's
 * subIsCheck flag and the lastPosition index. New lists arrive through setNewData, which clears
 * the old check before handing the list to ListAdapter's diffing. DiffUtil compares items by gid
 * and check state, and sends a Bundle payload so that a check change only restyles the card
 * instead of rebinding it fully. Taps change currentList items in place, post payload updates, and
 * report the tapped gift to onClick along with whether the tap cancelled the selection.
 */
package com.ixvavel.sixninexiu.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.GiftInfo
import com.ixvavel.sixninexiu.common.util.AppConfig
import com.ixvavel.sixninexiu.common.util.AppResourceManager
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.BitmapLoader
import com.ixvavel.sixninexiu.view.dpToPxInt
import com.ixvavel.sixninexiu.view.setVisibleOrGone
import kotlinx.android.synthetic.main.item_gift_skin.view.*

class GiftSkinAdapter(
    val mContext: Context,
    val onClick: ((giftInfo: GiftInfo, position: Int, isCancel: Boolean) -> Unit)? = null
) : ListAdapter<GiftInfo, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<GiftInfo>() {
    // Items count as the same gift when gid matches, so a gift that changes position is diffed as
    // a move rather than a removal and an insertion.
    override fun areItemsTheSame(oldItem: GiftInfo, newItem: GiftInfo): Boolean {
        return oldItem.gid == newItem.gid
    }

    override fun areContentsTheSame(
        oldItem: GiftInfo,
        newItem: GiftInfo
    ): Boolean {
        // Only gid and the check flag are compared, so a gift whose name or price changes under
        // the same gid, with the same flag, is not rebound.
        return oldItem.gid == newItem.gid && oldItem.subIsCheck == newItem.subIsCheck
    }

    // This is only called for same-gid items whose contents differ, which here means the check
    // flag changed; the Bundle carries the new flag to the partial bind.
    override fun getChangePayload(oldItem: GiftInfo, newItem: GiftInfo): Any? {
        val bundle = Bundle()
        if (oldItem.subIsCheck != newItem.subIsCheck) {
            bundle.putInt("subIsCheck", newItem.subIsCheck)
        }
        return bundle
    }
}) {
    // Card width in pixels; -1 means the 105dp default is applied at bind time.
    var itemWidth: Int = -1
    // Index of the checked card, or -1 when none is checked; it is set by binds that see
    // subIsCheck 1 and cleared by cancel taps and by setNewData.
    var lastPosition: Int = -1

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return GiftSkinViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_gift_skin, parent, false))
    }

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // No payload means a full bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(viewHolder, position)
        } else {
            try {
                if (viewHolder is GiftSkinViewHolder) {
                    // Only the first payload is read; a payload that is not a Bundle throws here,
                    // and the catch falls back to a full bind.
                    val bundle = payloads[0] as Bundle
                    for (key in bundle.keySet()) {
                        when (key) {
                            "subIsCheck" -> {
                                val subIsCheck = bundle.getInt("subIsCheck", 0)
                                // A checked item records its position here, so a tap's new
                                // selection becomes lastPosition only when this payload bind runs.
                                if (subIsCheck == 1) {
                                    lastPosition = position
                                    viewHolder.contentView.item_gift_skin_select_iv.setVisibleOrGone(true)
                                    viewHolder.contentView.item_gift_skin_layout.delegate.setStrokeWidth(1)
                                    viewHolder.contentView.item_gift_skin_layout.delegate.setStrokeColor(ContextCompat.getColor(mContext, R.color.color_ff567b))
                                } else {
                                    viewHolder.contentView.item_gift_skin_select_iv.setVisibleOrGone(false)
                                    viewHolder.contentView.item_gift_skin_layout.delegate.setStrokeWidth(0)
                                    viewHolder.contentView.item_gift_skin_layout.delegate.setStrokeColor(ContextCompat.getColor(mContext, R.color.transparent))
                                }
                            }
                            else ->
                                onBindViewHolder(viewHolder, position)
                        }

                    }
                } else {
                    onBindViewHolder(viewHolder, position)
                }
            } catch (e: Throwable) {
                onBindViewHolder(viewHolder, position)
            }
        }
    }

    fun setNewData(
        giftInfos: List<GiftInfo>,
    ) {
        // The previous check is cleared on the old list's item before the new list is submitted,
        // so that object no longer reads as checked; e.g. with lastPosition 2 in a list of 5, item
        // 2 gets subIsCheck 0 and a payload rebind.
        if (lastPosition > -1 && currentList != null && currentList.size > lastPosition) {
            currentList[lastPosition].subIsCheck = 0
            val bundle = Bundle()
            bundle.putInt("subIsCheck", 0)
            notifyItemChanged(lastPosition, bundle)
            lastPosition = -1
        }

        // submitList diffs against the previous list using gid and the check flag.
        submitList(giftInfos)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        try {
            if (viewHolder is GiftSkinViewHolder) {
                // The width is set on every bind because holders are recycled.
                if (itemWidth != -1) {
                    viewHolder.contentView.item_gift_skin_layout.layoutParams.width = itemWidth
                } else {
                    viewHolder.contentView.item_gift_skin_layout.layoutParams.width =
                        mContext.dpToPxInt(105)
                }

                val giftInfo = currentList[position]
                if (null != mContext && null != giftInfo) {
                    if (giftInfo.subIsCheck == 1) {
                        lastPosition = position
                        viewHolder.contentView.item_gift_skin_select_iv.setVisibleOrGone(true)
                        viewHolder.contentView.item_gift_skin_layout.delegate.setStrokeWidth(1)
                        viewHolder.contentView.item_gift_skin_layout.delegate.setStrokeColor(ContextCompat.getColor(mContext, R.color.color_ff567b))
                    } else {
                        viewHolder.contentView.item_gift_skin_select_iv.setVisibleOrGone(false)
                        viewHolder.contentView.item_gift_skin_layout.delegate.setStrokeWidth(0)
                        viewHolder.contentView.item_gift_skin_layout.delegate.setStrokeColor(ContextCompat.getColor(mContext, R.color.transparent))
                    }

                    // The image URL is the config-resolved gift base, then the gid, then .png with
                    // a v query taken from the resource manager's download path for that gid; the
                    // default gift icon shows until the image loads.
                    BitmapLoader.loadWithPlaceholder(
                        mContext,
                        "${
                            AppConfig.getInstance()
                                .resolveResourceUrl("https://img.cdn.example/resource/mobile/image/gift/mgift")
                        }${giftInfo.gid}.png?v=${AppResourceManager.getInstance().getDownloadPath(giftInfo.gid.toString())}",
                        viewHolder.contentView.item_gift_skin_iv,
                        R.drawable.icon_gift_default
                    )

                    viewHolder.contentView.item_gift_skin_title_tv.text = giftInfo.name


                    // Discounted gifts show discount_price truncated to Int, and other gifts show
                    // price, both formatted by AppUtils.formatWanCountInt with the diamond suffix
                    // when is_diamond is 1 and the coin suffix otherwise; an undiscounted price of
                    // 0 shows the free label whatever is_diamond is.
                    if (giftInfo.is_discount == 1) {
                        if (giftInfo.is_diamond == 1) {//钻石
                            viewHolder.contentView.item_gift_skin_content_tv.text =
                                "${AppUtils.formatWanCountInt(giftInfo.discount_price.toInt())}钻石"
                        } else {//金币
                            viewHolder.contentView.item_gift_skin_content_tv.text =
                                "${AppUtils.formatWanCountInt(giftInfo.discount_price.toInt())}币"
                        }
                    } else {
                        if (giftInfo.price == 0) {
                            viewHolder.contentView.item_gift_skin_content_tv.text = "免费"
                        } else {
                            if (giftInfo.is_diamond == 1) {//钻石
                                viewHolder.contentView.item_gift_skin_content_tv.text =
                                    "${AppUtils.formatWanCountInt(giftInfo.price)}钻石"
                            } else {//金币
                                viewHolder.contentView.item_gift_skin_content_tv.text =
                                    "${AppUtils.formatWanCountInt(giftInfo.price)}币"
                            }
                        }
                    }
                }

                // position is read from the holder when the click fires, so it follows list changes.
                viewHolder.contentView.setOnClickListener {
                    val position = viewHolder.adapterPosition
                    if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                    val isCancel: Boolean
                    // A tap on any card other than lastPosition moves the check; e.g. with
                    // lastPosition 2, tapping 5 sets item 2 to 0 and item 5 to 1 and calls back
                    // with (item 5, 5, false), and tapping 5 again calls back with isCancel true.
                    if (lastPosition != position) {
                        isCancel = false
                        // The range check skips the clearing step when lastPosition is -1 or lies
                        // past the end of the current list.
                        if (lastPosition > -1 && currentList.size > lastPosition) {
                            currentList[lastPosition].subIsCheck = 0

                            val bundle = Bundle()
                            bundle.putInt("subIsCheck", 0)
                            notifyItemChanged(
                                lastPosition, bundle
                            )
                        }

                        currentList[position].subIsCheck = 1
                        val bundle1 = Bundle()
                        bundle1.putInt("subIsCheck", 1)
                        notifyItemChanged(
                            position, bundle1
                        )

                    } else {
                        // Tapping the checked card again cancels it: its flag goes to 0 and
                        // lastPosition resets to -1.
                        isCancel = true
                        currentList[lastPosition].subIsCheck = 0
                        val bundle2 = Bundle()
                        bundle2.putInt("subIsCheck", 0)
                        notifyItemChanged(
                            lastPosition, bundle2
                        )
                        lastPosition = -1
                    }

                    // The callback receives the item after its flag has already been updated in
                    // place.
                    onClick?.invoke(
                        currentList[position],
                        position,
                        isCancel
                    )
                }

            }
        } catch (e: Throwable) {
            // binding failures are ignored
        }
    }

}
