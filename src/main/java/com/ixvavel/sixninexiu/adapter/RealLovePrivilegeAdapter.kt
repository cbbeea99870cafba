/*
 * Binds a grid of privileges, each with an icon, a title and an "lv.N解锁" unlock badge. The badge
 * is hidden once userLevel reaches the privilege's unlockLevel. Items in the final row get 100dp
 * of extra bottom padding, and all other rows get none.
 */
package com.ixvavel.sixninexiu.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.RealLovePrivilegeInfo
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.view.shape.RoundTextView

import java.util.ArrayList

class RealLovePrivilegeAdapter(val context: Context, var privilegeList: ArrayList<RealLovePrivilegeInfo.DataBean.ListBean>) : RecyclerView.Adapter<RealLovePrivilegeAdapter.PrivilegeViewHolder>() {

    /**
     * Compared with each unlockLevel only at bind time, so changing it does not update rows
     * already on screen until they are rebound.
     */
    var userLevel: Int = 0

    override fun onBindViewHolder(holder: PrivilegeViewHolder, position: Int) {
        val privilege = privilegeList.get(position)
        val tvPrivilegeLevel = holder.view.findViewById<RoundTextView>(R.id.tv_reallove_privilege_level)
        tvPrivilegeLevel.text = "lv." +  privilege.unlockLevel + "解锁"
        val tvPrivilegeName = holder.view.findViewById<TextView>(R.id.tv_reallove_privilege_name)
        tvPrivilegeName.text = privilege.title
        GlideImageLoader.loadUrlImage(context, privilege.icon, holder.view.findViewById<ImageView>(R.id.iv_reallove_privilege))
        // Both branches set the padding explicitly, so a recycled view that came from the last row
        // loses its extra padding when it is bound elsewhere.
        if (isLastRowPosition(position)) {
            val clPrivilege = holder.view.findViewById<ConstraintLayout>(R.id.cl_reallove_privilege)
            clPrivilege.setPadding(0,0,0, SizeUtils.dp2px(100.0f))
        }else {
            val clPrivilege = holder.view.findViewById<ConstraintLayout>(R.id.cl_reallove_privilege)
            clPrivilege.setPadding(0,0,0, 0)
        }
        // Equal levels count as unlocked: unlockLevel 3 with userLevel 3 hides the badge.
        if (privilege.unlockLevel <= userLevel) {
            tvPrivilegeLevel.visibility = View.GONE
        }else {
            tvPrivilegeLevel.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int {
        return privilegeList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrivilegeViewHolder {
        return PrivilegeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_reallove_privilege, parent, false))
    }

    // The grid shows four items per row
    private fun isLastRowPosition(position: Int): Boolean {
        // Example with 10 items: 10 % 4 is 2, so positions with position / 4 >= 2, which are 8 and
        // 9, are in the last row. With 8 items the bound is 8 / 4 - 1 = 1, which gives positions 4
        // to 7.
        if (privilegeList.size % 4 == 0) {
            if (position / 4 >= privilegeList.size / 4 - 1) return true
        }else {
            if (position / 4 >= privilegeList.size / 4) return true
        }
        return false
    }

    class PrivilegeViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
