/*
 * Adapts a list of AnchorInfo to the BaseAdapter contract for count and item lookup, while getView
 * always returns null and every item id is 0.
 */
package com.ixvavel.sixninexiu.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.ixvavel.sixninexiu.bean.AnchorInfo

// Exposes the anchor list but creates no item views
class AnchorListAdapter(val context: Context, val list : List<AnchorInfo>) : BaseAdapter() {

    override fun getItem(position: Int): Any {
        // Indexes the list directly, so positions outside its range throw.
        return list[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int {
       return list.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View?= null

}
