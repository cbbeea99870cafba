/*
 * Shows privacy settings as a RecyclerView that mixes title rows and checkbox rows, chosen per
 * item by whether its title is null. Checkbox rows show a numbered option name and report clicks
 * through OnItemClickListener. That listener must be set with setOnItemClickListener before clicks
 * are delivered.
 */
package com.ixvavel.sixninexiu.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.ParsePrivateSetBean

/**
 * Description:隐私设置的适配器
 */

class PrivateSetAdapter(
    private var context: Context,
    internal var datas: ArrayList<ParsePrivateSetBean>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var selectedPosition: Int = 0

    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener) {
        this.onItemClickListener = mOnItemClickListener

    }

    interface OnItemClickListener {
        fun onValueChanged(position: Int, onoff: Int)
    }

    private var onItemClickListener: OnItemClickListener? = null



    /**
     * Returns 0 both for a null list and an empty one.
     */
    override fun getItemCount(): Int {
        if (datas != null) {
            if (datas!!.size > 0)
                return this.datas!!.size
        }
        return 0
    }

    override fun getItemViewType(position: Int): Int {
        val itemViewModel = datas?.get(position)
        // An item without a title is a checkbox row (type 0); any item with a title is a section
        // header (type 1).
        return if (itemViewModel?.title==null) {
            0
        } else {
            1
        }

    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val itemViewModel = datas?.get(position)
        if (holder is PrivateSetViewHolder) {


            // Only a stored value of 1 checks the box; any other value or a missing item leaves it
            // unchecked.
            holder.checkBox.isChecked = (itemViewModel!=null && itemViewModel.value == 1)
            holder.nameText.text = "${itemViewModel?.index?.minus(0)}.${itemViewModel?.optioname}"
            // Indexes 7, 8 and 9 are relabeled 1, 2 and 3, e.g. index 8 with name X shows "2.X",
            // while other indexes keep their own number.
            when (itemViewModel?.index) {
                7 -> holder.nameText.text = "1.${itemViewModel?.optioname}"
                8 -> holder.nameText.text = "2.${itemViewModel?.optioname}"
                9 -> holder.nameText.text = "3.${itemViewModel?.optioname}"
            }
            holder.checkBox.setOnClickListener {
                if(onItemClickListener!=null && itemViewModel!=null){

                    // Reports the index and the value captured at bind time, not the checkbox's
                    // new checked state.
                    onItemClickListener!!.onValueChanged(itemViewModel.index, itemViewModel.value)
                }
            }
        } else if (holder is PrivateSetTitleViewHolder) {
            holder.titleText.text = itemViewModel?.title

        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val viewHolder: RecyclerView.ViewHolder
        // Type 0 inflates the checkbox row layout and every other type the title layout, matching
        // getItemViewType.
        if (viewType == 0) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_recycle_privateset, parent, false)
            viewHolder = PrivateSetViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.item_recycle_privatesettitle, parent, false)
            viewHolder = PrivateSetTitleViewHolder(view)

        }
        return viewHolder
    }

    class PrivateSetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkBox: CheckBox
        val nameText: TextView

        init {
            checkBox = itemView.findViewById(R.id.item_privateset_check)
            nameText = itemView.findViewById(R.id.item_privateset_tv_name)
        }
    }

    class PrivateSetTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleText: TextView

        init {
            titleText = itemView.findViewById(R.id.tim_privateset_rv_title)
        }
    }


}
