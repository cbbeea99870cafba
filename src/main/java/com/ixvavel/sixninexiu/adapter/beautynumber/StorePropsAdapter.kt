/*
 * Lists StoreProps items as item_store_prop rows, shows each item's first price and passes taps
 * back through onPropsClick. The caller assigns onPropsClick after construction, and the adapter
 * keeps no selection state.
 */
package com.ixvavel.sixninexiu.adapter.beautynumber

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.StoreProps

class StorePropsAdapter(val context: Context, val propsList: List<StoreProps>, ) :
    RecyclerView.Adapter<StorePropsAdapter.PropsViewHolder>() {

    class PropsViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView)

    /**
     * Set by the caller. While it is null, taps on rows do nothing.
     */
    var onPropsClick: ((props: StoreProps, position: Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PropsViewHolder {
        return PropsViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_store_prop, parent, false)
        )
    }

    /**
     * Only the first priceInfo entry is shown, read as a monthly price, e.g. "30币/月". If priceInfo
     * is null or empty, the price text is cleared.
     */
    override fun onBindViewHolder(holder: PropsViewHolder, position: Int) {
        val props: StoreProps = propsList[position]
        if (!props.priceInfo.isNullOrEmpty()) {
            holder.rootView.findViewById<TextView>(R.id.tv_props_price).text = "${props.priceInfo[0].money}币/月"
        } else {
            holder.rootView.findViewById<TextView>(R.id.tv_props_price).text = ""
        }
        // Replaced on every bind, so a recycled row reports the props and position of the row it
        // now shows and not those of an earlier row.
        holder.rootView.setOnClickListener {
            onPropsClick?.invoke(props, position)
        }
    }

    override fun getItemCount(): Int {
        return propsList.size
    }

}
