/*
 * Shows the purchasable durations in priceList as price cards and marks one of them as selected.
 * onCreateViewHolder inflates item_store_price. onBindViewHolder looks up every child view by id
 * and resets its width, colors and texts on each bind, so a recycled row carries nothing over.
 * selectedIndex is the only state shared between binding and the click listener: a tap reports a
 * new choice through onPriceClick and records it, and the highlight follows when rows are bound
 * again. isStore picks the color scheme and fromType picks the card width.
 */
package com.ixvavel.sixninexiu.adapter.beautynumber

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.BuyTimeList
import com.ixvavel.sixninexiu.view.shape.RoundConstraintLayout
import com.ixvavel.sixninexiu.view.shape.RoundTextView

// 商城-价格
class StorePriceAdapter(
    val context: Context,
    var isStore: Boolean = false,
    var fromType: Int = 0,
    val priceList: List<BuyTimeList>,
    var onPriceClick: ((position: Int, priceInfo: BuyTimeList) -> Unit)? = null,
) :
    RecyclerView.Adapter<StorePriceAdapter.PriceViewHolder>() {
    /**
     * Index of the highlighted card. It starts at 0, so the first entry looks selected before any
     * tap. The row click listener writes it and onBindViewHolder reads it.
     */
    var selectedIndex = 0

    /**
     * Holds only the inflated root; child views are found by id on every bind rather than cached
     * here.
     */
    class PriceViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        val rootView: View = rootView
    }

    override fun onBindViewHolder(holder: PriceViewHolder, position: Int) {
        // fromType 0 or 2 lets the card shrink to its content, and any other value stretches it to
        // the parent width. Both branches set the width because a recycled view keeps the value
        // from its last row.
        if (fromType == 0 || fromType == 2) {
            val clContainer = holder.rootView.findViewById<ConstraintLayout>(R.id.rootLayout)
            clContainer.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            val clContainer = holder.rootView.findViewById<ConstraintLayout>(R.id.rootLayout)
            clContainer.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        }

        // onPriceClick fires only when the tapped row differs from selectedIndex, so tapping the
        // selected card again reports nothing. The listener does not notify the adapter, so the
        // new highlight shows once rows are bound again. position is the value captured at bind
        // time.
        holder.rootView.setOnClickListener {
            if (selectedIndex != position) {
                onPriceClick?.invoke(position, priceList[position])
            }
            selectedIndex = position
        }

        // isStore chooses the palette. The store scheme gives the selected card the e9b769 stroke,
        // fff3e1 fill and bd8020 text, and the other scheme gives it fd638a stroke and text on
        // ffeff3. Unselected cards get the same grey stroke, fill and price color in both schemes.
        if (isStore) {
            if (selectedIndex == position) {
                holder.rootView.findViewById<RoundConstraintLayout>(R.id.cl_price_container).delegate.strokeColor =
                    ContextCompat.getColor(context, R.color.color_e9b769)
                holder.rootView.findViewById<RoundConstraintLayout>(R.id.cl_price_container).delegate.strokeWidth =
                    1
                holder.rootView.findViewById<RoundConstraintLayout>(R.id.cl_price_container).delegate.backgroundColor =
                    ContextCompat.getColor(context, R.color.color_fff3e1)
                holder.rootView.findViewById<TextView>(R.id.tv_price)
                    .setTextColor(ContextCompat.getColor(context, R.color.color_bd8020))
                holder.rootView.findViewById<TextView>(R.id.tv_price_unit)
                    .setTextColor(ContextCompat.getColor(context, R.color.color_bd8020))
            } else {
                // On an unselected card the unit text keeps the scheme's accent color while the
                // price turns grey.
                holder.rootView.findViewById<RoundConstraintLayout>(R.id.cl_price_container).delegate.strokeColor =
                    ContextCompat.getColor(context, R.color.color_f3f2f1)
                holder.rootView.findViewById<RoundConstraintLayout>(R.id.cl_price_container).delegate.strokeWidth =
                    1
                holder.rootView.findViewById<RoundConstraintLayout>(R.id.cl_price_container).delegate.backgroundColor =
                    ContextCompat.getColor(context, R.color.color_f3f2f1)
                holder.rootView.findViewById<TextView>(R.id.tv_price)
                    .setTextColor(ContextCompat.getColor(context, R.color.color_666666))
                holder.rootView.findViewById<TextView>(R.id.tv_price_unit)
                    .setTextColor(ContextCompat.getColor(context, R.color.color_bd8020))
            }
        } else {
            if (selectedIndex == position) {
                holder.rootView.findViewById<RoundConstraintLayout>(R.id.cl_price_container).delegate.strokeColor =
                    ContextCompat.getColor(context, R.color.color_fd638a)
                holder.rootView.findViewById<RoundConstraintLayout>(R.id.cl_price_container).delegate.strokeWidth =
                    1
                holder.rootView.findViewById<RoundConstraintLayout>(R.id.cl_price_container).delegate.backgroundColor =
                    ContextCompat.getColor(context, R.color.color_ffeff3)
                holder.rootView.findViewById<TextView>(R.id.tv_price)
                    .setTextColor(ContextCompat.getColor(context, R.color.color_fd638a))
                holder.rootView.findViewById<TextView>(R.id.tv_price_unit)
                    .setTextColor(ContextCompat.getColor(context, R.color.color_fd638a))
            } else {
                holder.rootView.findViewById<RoundConstraintLayout>(R.id.cl_price_container).delegate.strokeColor =
                    ContextCompat.getColor(context, R.color.color_f3f2f1)
                holder.rootView.findViewById<RoundConstraintLayout>(R.id.cl_price_container).delegate.strokeWidth =
                    1
                holder.rootView.findViewById<RoundConstraintLayout>(R.id.cl_price_container).delegate.backgroundColor =
                    ContextCompat.getColor(context, R.color.color_f3f2f1)
                holder.rootView.findViewById<TextView>(R.id.tv_price)
                    .setTextColor(ContextCompat.getColor(context, R.color.color_666666))
                holder.rootView.findViewById<TextView>(R.id.tv_price_unit)
                    .setTextColor(ContextCompat.getColor(context, R.color.color_fd638a))
            }
        }

        // 商品打折Label标题
        if (TextUtils.isEmpty(priceList[position].labelstr)) {
            // TextUtils.isEmpty is true for both a null and an empty labelstr, so either one hides
            // the badge.
            holder.rootView.findViewById<TextView>(R.id.tv_price_discount).visibility = View.GONE
        } else {
            holder.rootView.findViewById<TextView>(R.id.tv_price_discount).visibility = View.VISIBLE
            holder.rootView.findViewById<TextView>(R.id.tv_price_discount).text =
                priceList[position].labelstr
            // 老用户打折
            if (priceList[position].is_old_user == 1) {
                // is_old_user equal to 1 picks one gradient pair, and any other value, including
                // 0, picks the other. Both branches set the colors because the badge view may be
                // recycled from a row of the other kind.
                holder.rootView.findViewById<RoundTextView>(R.id.tv_price_discount).delegate.setBackgroundColors(
                    ContextCompat.getColor(context, R.color.color_8f36fb),
                    ContextCompat.getColor(context, R.color.color_ff2afa)
                )
            } else {
                holder.rootView.findViewById<RoundTextView>(R.id.tv_price_discount).delegate.setBackgroundColors(
                    ContextCompat.getColor(context, R.color.color_ff5d00),
                    ContextCompat.getColor(context, R.color.color_ff9700)
                )
            }
        }

        // With no timeLimit the unit is built from type as a month count, e.g. type 3 gives "3个月".
        // Otherwise timeLimit is shown as given.
        if (TextUtils.isEmpty(priceList[position].timeLimit)) {
            holder.rootView.findViewById<TextView>(R.id.tv_price_unit).text =
                "${priceList[position].type}个月"
        } else {
            holder.rootView.findViewById<TextView>(R.id.tv_price_unit).text =
                priceList[position].timeLimit
        }
        // The price is money followed by the coin suffix, e.g. money 30 gives "30币".
        holder.rootView.findViewById<TextView>(R.id.tv_price).text =
            "${priceList[position].money}币"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PriceViewHolder {
        return PriceViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_store_price, parent, false)
        )
    }

    override fun getItemCount(): Int {
        // One card per priceList entry; an empty list shows nothing.
        return priceList.size
    }

}
