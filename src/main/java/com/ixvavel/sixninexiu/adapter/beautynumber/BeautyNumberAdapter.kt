/*
 * Shows a list of Account numbers as equal-width cards, each with its accountid text, a badge
 * shown only when is_good is 1 and a badge gradient and text color picked by the bit value "3" to
 * "7". The adapter keeps one selected row in selectedPosition, and that row's card border color
 * also follows bit. In search mode, unselected cards get a light gray border; otherwise unselected
 * cards have none. A click moves the selection, rebinds the old and new rows so their borders
 * redraw, and then passes the account and its position to listener.
 */
package com.ixvavel.sixninexiu.adapter.beautynumber

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.Account
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.view.setVisibleOrGone
import com.ixvavel.sixninexiu.view.shape.RoundConstraintLayout
import com.ixvavel.sixninexiu.view.shape.RoundTextView

open class BeautyNumberAdapter(
    val context: Context,
    val isSearch: Boolean,
    val numberList: ArrayList<Account>
    ) :
    RecyclerView.Adapter<BeautyNumberAdapter.BeautyNumberViewHolder>() {

    /**
     * Card width in pixels applied to every bound row. onCreateViewHolder always sets it before a
     * holder exists to bind, so the initial value is never applied. refreshItemWidth sets it again
     * later.
     */
    var itemWidth = -10
    /**
     * -1 means no row is selected yet. The click handler's pre >= 0 check relies on this value, so
     * no notify is sent for a row that does not exist.
     */
    private var selectedPosition = -1
    /**
     * Called on every click with the clicked account and its bound position, including clicks on
     * the row that is already selected.
     */
    var listener: ((Account, Int) -> Unit)? = null

    class BeautyNumberViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    /**
     * Rebuilds a row's state from its data and the adapter fields. Rebinding is therefore enough
     * to redraw a row after selectedPosition changes.
     */
    override fun onBindViewHolder(holder: BeautyNumberViewHolder, position: Int) {
        val account = numberList[position]
        holder.view.findViewById<RoundConstraintLayout>(R.id.cl_beauty_number_container).run {
            layoutParams.width = itemWidth
        }
        holder.view.findViewById<TextView>(R.id.tv_beauty_number).run {
            text = account.accountid
        }
        holder.view.findViewById<RoundTextView>(R.id.tv_beauty_number_good).run {
            setVisibleOrGone(account.is_good == 1)
        }
        when {
            // 按位数设置标签的渐变背景和文字颜色
            account.bit == "3" -> {
                holder.view.findViewById<RoundTextView>(R.id.tv_beauty_number_good).run {
                    this.delegate.setGradientColors(
                        ContextCompat.getColor(context, R.color.color_6c6c6c),
                        ContextCompat.getColor(context, R.color.color_000000)
                    )
                    setTextColor(ContextCompat.getColor(context, R.color.color_ffda9e))
                }
            }

            account.bit == "4" -> {
                holder.view.findViewById<RoundTextView>(R.id.tv_beauty_number_good).run {
                    this.delegate.setGradientColors(
                        ContextCompat.getColor(context, R.color.color_fde1b4),
                        ContextCompat.getColor(context, R.color.color_e1c389)
                    )
                    setTextColor(ContextCompat.getColor(context, R.color.color_232222))
                }
            }

            account.bit == "5" -> {
                holder.view.findViewById<RoundTextView>(R.id.tv_beauty_number_good).run {
                    this.delegate.setGradientColors(
                        ContextCompat.getColor(context, R.color.color_b474ff),
                        ContextCompat.getColor(context, R.color.color_af2dff)
                    )
                    setTextColor(ContextCompat.getColor(context, R.color.white))
                }
            }

            account.bit == "6" -> {
                holder.view.findViewById<RoundTextView>(R.id.tv_beauty_number_good).run {
                    this.delegate.setGradientColors(
                        ContextCompat.getColor(context, R.color.color_ff7777),
                        ContextCompat.getColor(context, R.color.color_ff2828)
                    )
                    setTextColor(ContextCompat.getColor(context, R.color.white))
                }
            }

            account.bit == "7" -> {
                holder.view.findViewById<RoundTextView>(R.id.tv_beauty_number_good).run {
                    this.delegate.setGradientColors(
                        ContextCompat.getColor(context, R.color.color_ff97ae),
                        ContextCompat.getColor(context, R.color.color_ff567b)
                    )
                    setTextColor(ContextCompat.getColor(context, R.color.white))
                }
            }
        }
        // 选中
        when {
            // Selection is checked before isSearch, so it takes precedence. For example, in search
            // mode a selected row with bit "5" gets the color_af2dff border, not the gray search
            // border.
            position == selectedPosition -> {
                when {
                    account.bit == "3" -> {
                        holder.view.findViewById<RoundConstraintLayout>(R.id.cl_beauty_number_container).run {
                            delegate.strokeWidth = 1
                            delegate.strokeColor = ContextCompat.getColor(context, R.color.color_d3aa52)
                        }
                    }

                    account.bit == "4" -> {
                        holder.view.findViewById<RoundConstraintLayout>(R.id.cl_beauty_number_container).run {
                            delegate.strokeWidth = 1
                            delegate.strokeColor = ContextCompat.getColor(context, R.color.color_e1c389)
                        }
                    }

                    account.bit == "5" -> {
                        holder.view.findViewById<RoundConstraintLayout>(R.id.cl_beauty_number_container).run {
                            delegate.strokeWidth = 1
                            delegate.strokeColor = ContextCompat.getColor(context, R.color.color_af2dff)
                        }
                    }

                    account.bit == "6" -> {
                        holder.view.findViewById<RoundConstraintLayout>(R.id.cl_beauty_number_container).run {
                            delegate.strokeWidth = 1
                            delegate.strokeColor = ContextCompat.getColor(context, R.color.color_ff2828)
                        }
                    }

                    account.bit == "7" -> {
                        holder.view.findViewById<RoundConstraintLayout>(R.id.cl_beauty_number_container).run {
                            delegate.strokeWidth = 1
                            delegate.strokeColor = ContextCompat.getColor(context, R.color.color_ff567b)
                        }
                    }
                }
            }
            // Reached only for rows that are not selected.
            isSearch -> {
                holder.view.findViewById<RoundConstraintLayout>(R.id.cl_beauty_number_container).run {
                    delegate.strokeWidth = 1
                    delegate.strokeColor = ContextCompat.getColor(context, R.color.color_e2e2e2)
                }
            }
            else -> {
                // Clears any border set when this recycled view was last bound as a selected or
                // search row.
                holder.view.findViewById<RoundConstraintLayout>(R.id.cl_beauty_number_container).run {
                    delegate.strokeWidth = 0
                }
            }
        }
        /**
         * The listener captures the position and account of this binding.
         */
        holder.view.setOnClickListener {
            // Clicking the current selection skips the notify calls and only invokes listener. For
            // example, if row 2 is selected and row 5 is clicked, pre is 2 and selectedPosition
            // becomes 5. Rows 2 and 5 are then rebound, so row 2 loses its selected border and row
            // 5 gains one.
            if (position != selectedPosition) {
                val pre = selectedPosition
                selectedPosition = position
                if (pre >= 0) {
                    notifyItemChanged(pre)
                }
                notifyItemChanged(selectedPosition)
            }
            listener?.invoke(account, position)
        }
    }

    override fun getItemCount(): Int {
        return numberList.size
    }

    /**
     * Recomputes the card width from the context and rebinds all rows, because onBindViewHolder
     * applies itemWidth only while it binds.
     */
    fun refreshItemWidth(){
        context?.let {
            itemWidth = CommonUtils.computeThirdWidth(it)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BeautyNumberViewHolder {
        // The view is inflated against parent without being attached (false), because RecyclerView
        // attaches item views itself.
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.item_store_beauty_number, parent, false)
        // Recomputed for every new holder, so itemWidth is set before the first onBindViewHolder
        // reads it.
        itemWidth = CommonUtils.computeThirdWidth(context)
        return BeautyNumberViewHolder(itemView)
    }
}
