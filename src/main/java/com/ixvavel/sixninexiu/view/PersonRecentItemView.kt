/*
 * Shows up to four recent anchors in one horizontal row and feeds them through a
 * PersonRecentItemAdapter that shares the items list.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvavel.sixninexiu.bean.ReadAnchorInfo

class PersonRecentItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RecyclerView(context, attrs, defStyleAttr) {


    private val items = mutableListOf<ReadAnchorInfo>()

    /**
     * Built with the same items object, so the changes setData makes to items reach the adapter
     * without passing it a new list.
     */
    private val adapter = PersonRecentItemAdapter(items)

    init {
        layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        setAdapter(adapter)
        setHasFixedSize(true)
    }


    fun setData(data: List<ReadAnchorInfo>?) {
        // Null or empty input returns early and keeps the previous rows. Seven entries show the
        // first four, and two show both.
        if (data.isNullOrEmpty()) return
        val count = 4.coerceAtMost(data.size)
        items.clear()
        items.addAll(data.subList(0, count))
        adapter.notifyDataSetChanged()
    }
}
