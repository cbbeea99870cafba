/*
 * Shows each IconList entry of guardPrivileges as one RecyclerView row, with an image and a name.
 * Rows are inflated from item_guard_buy_privilege and filled by position straight from the list.
 * The adapter keeps the list it was given, so later changes to that list only appear once the
 * adapter is notified.
 */
package com.ixvavel.sixninexiu.adapter.beautynumber

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.IconList
import com.ixvavel.sixninexiu.common.util.BitmapLoader

class GuardPrivilegeAdapter(
    val context: Context,
    val guardPrivileges: ArrayList<IconList>
) : RecyclerView.Adapter<GuardPrivilegeAdapter.PrivilegeViewHolder>() {

    /**
     * attachToRoot is false because RecyclerView attaches the row itself, while parent still
     * supplies its layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrivilegeViewHolder {
        return PrivilegeViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.item_guard_buy_privilege, parent, false)
        )
    }

    /**
     * The holder keeps only the row's root view, so both child views are found by id again on
     * every bind.
     */
    override fun onBindViewHolder(holder: PrivilegeViewHolder, position: Int) {
        BitmapLoader.loadDefaultHeadImage(
            context,
            guardPrivileges[position].img_url,
            holder.view.findViewById<ImageView>(R.id.privilege_iv)
        )
        holder.view.findViewById<TextView>(R.id.privilege_tv).text =
            guardPrivileges[position].name
    }

    override fun getItemCount(): Int {
        return guardPrivileges.size
    }

    class PrivilegeViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
