/*
 * Adapter that shows a RecyclerView list of privacy settings, mixing section headers with checkbox
 * rows, from one list of ParsePrivateSetBean entries. getItemViewType uses an entry's title to
 * choose its row type, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills
 * it in. Checkbox taps, and row taps on the allowPart and notAllowPart entries, are passed to the
 * registered listeners. For those two entries, the nickname lists given at construction are joined
 * into one line that shows only while the entry's value is 1.
 */
package com.ixvavel.sixninexiu.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.IsAllowListBean
import com.ixvavel.sixninexiu.bean.ParsePrivateSetBean

class PrivateSetAdapter2(
    private val context: Context,
    datas: ArrayList<ParsePrivateSetBean>,
    private val allowDatas: ArrayList<IsAllowListBean>,
    private val noAllowDatas: ArrayList<IsAllowListBean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The item count and each row's type come from this list, so whoever changes it must notify
     * the adapter for the rows to match.
     */
    val datas: ArrayList<ParsePrivateSetBean>? = datas

    override fun getItemCount(): Int {
        return datas?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // An entry with a null title becomes a setting row (type 0). Any non-null title, even an
        // empty one, makes it a header (type 1).
        return if (datas?.get(position)?.title == null) 0 else 1
    }

    private var checkListener: CheckListener? = null

    fun setCheckListener(mOnItemClickListener: CheckListener) {
        this.checkListener = mOnItemClickListener
    }

    private var itemClickListener: ItemClickListener? = null

    fun setItemClickListener(mOnItemClickListener: ItemClickListener) {
        this.itemClickListener = mOnItemClickListener
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = datas?.get(position)
        if (holder is VoiceSetViewHolder) {
            holder.checkBox.isChecked = bean?.value == 1
            // Entries after the first eight are numbered from 1 again
            if (position > 7) {
                // Position 8 shows "1.name" and position 9 shows "2.name". Lower positions show
                // the bean's own index instead.
                holder.nameView.text = "${position - 7}.${bean?.optioname}"
            } else {
                holder.nameView.text = "${bean?.index}.${bean?.optioname}"
            }
            // The listener gets the bean's index rather than the adapter position, plus its
            // current value and option key. Nothing here writes the new checked state back to the
            // bean.
            holder.checkBox.setOnClickListener {
                bean?.let {
                    val standardIndex = bean.index
                    checkListener?.onCheckChanged(standardIndex, bean.value, bean.option)
                }
            }
            if (TextUtils.equals(bean?.option, "allowPart")
                || TextUtils.equals(bean?.option, "notAllowPart")
            ) {
                holder.itemView?.setOnClickListener {
                    bean?.let {
                        val standardIndex = bean.index
                        itemClickListener?.onItemClick(standardIndex, bean.value, bean.option)
                    }
                }
                // The title line only appears while this entry is switched on (value 1).
                if (bean?.value == 1) holder.titleView.visibility = View.VISIBLE
                else holder.titleView.visibility = View.GONE
                // Hidden first, so it stays hidden when the matching nickname list is empty. The
                // blocks below show it only when there are names and the value is 1.
                holder.nicknameView.visibility = View.GONE
                if (allowDatas != null && allowDatas.size > 0 && TextUtils.equals(
                        "allowPart",
                        bean?.option
                    )
                ) {
                    // Nicknames are joined with a full-width comma, so three names A, B and C
                    // become "A，B，C".
                    var allowName = allowDatas[0]?.nickname
                    for (i in 1 until allowDatas.size) {
                        allowName = allowName + "，" + allowDatas[i]?.nickname
                    }
                    holder.nicknameView.text = allowName
                    if (bean?.value == 1) holder.nicknameView.visibility = View.VISIBLE
                    else holder.nicknameView.visibility = View.GONE
                }
                // Same joining and visibility rule as above, but for the notAllowPart entry and
                // the noAllowDatas list.
                if (noAllowDatas != null && noAllowDatas.size > 0 && TextUtils.equals(
                        "notAllowPart",
                        bean?.option
                    )
                ) {
                    var notAllowName = noAllowDatas.get(0)?.nickname
                    for (i in 1 until noAllowDatas.size) {
                        notAllowName = notAllowName + "，" + noAllowDatas.get(i)?.nickname
                    }
                    holder.nicknameView.text = notAllowName
                    if (bean?.value == 1) holder.nicknameView.visibility = View.VISIBLE
                    else holder.nicknameView.visibility = View.GONE
                }
            } else {
                // Holders are recycled, so a row that last showed an allowPart or notAllowPart
                // entry would otherwise keep its title, nickname and row click visible.
                holder.itemView.setOnClickListener(null)
                holder.titleView.visibility = View.GONE
                holder.nicknameView.visibility = View.GONE
            }
        } else if (holder is TitleViewHolder) {
            // Header rows only get their text and have no click handling.
            holder.titleView.text = bean?.title
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // Type 0 inflates the setting-row layout, and any other type inflates the header layout,
        // matching the values from getItemViewType.
        if (viewType == 0) {
            val v =
                LayoutInflater.from(context).inflate(R.layout.item_recycle_voiceset, parent, false)
            holder = VoiceSetViewHolder(v)
        } else {
            val v = LayoutInflater.from(context)
                .inflate(R.layout.item_recycle_privatesettitle, parent, false)
            holder = TitleViewHolder(v)
        }
        return holder
    }

    /**
     * Looks up the row's four views once when it is inflated, so that binding a recycled row does
     * not search the view tree again.
     */
    class VoiceSetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkBox: CheckBox = itemView.findViewById(R.id.item_voiceset_check)
        val nameView: TextView = itemView.findViewById(R.id.item_voiceset_tv_name)
        val titleView: TextView = itemView.findViewById(R.id.item_voiceset_title)
        val nicknameView: TextView = itemView.findViewById(R.id.item_voiceset_name)
    }

    class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tim_privateset_rv_title)
    }

    /**
     * Called on every checkbox tap with the bean's index, its value and its option key, in that
     * order.
     */
    interface CheckListener {
        fun onCheckChanged(position: Int, onoff: Int, name: String)
    }

    /**
     * Called on row taps, but only for allowPart and notAllowPart entries, with the same three
     * arguments as the check callback.
     */
    interface ItemClickListener {
        fun onItemClick(position: Int, onoff: Int, name: String)
    }

}
