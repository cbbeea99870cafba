/*
 * Shows privilege icons and names. The first unlockedCount entries are styled as unlocked, and
 * tapping one opens VipPrivilegeInfoDialog. The rest are greyed out and do nothing on tap. The
 * caller sets unlockedCount, and it only takes effect on rows bound after the change.
 */
package com.ixvavel.sixninexiu.adapter.beautynumber

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.VipPrivilegeIcon
import com.ixvavel.sixninexiu.common.util.BitmapLoader
import com.ixvavel.sixninexiu.fragment.store.VipPrivilegeInfoDialog

// vip特权
class VipPrivilegeAdapter(val context: Context,  val privileges: List<VipPrivilegeIcon>,) :
    RecyclerView.Adapter<VipPrivilegeAdapter.VipPrivilegeViewHolder>() {

    class VipPrivilegeViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView)

    // 已解锁特权数
    var unlockedCount: Int = 0

    override fun onBindViewHolder(holder: VipPrivilegeViewHolder, position: Int) {
        // Same as position < unlockedCount, e.g. unlockedCount 3 unlocks positions 0 to 2, and a
        // value of 0 or less unlocks none.
        if (position <= unlockedCount -1) {
            // 当前VIP等级内特权
            holder.rootView.findViewById<TextView>(R.id.privilege_Tv).setTextColor(ContextCompat.getColor(context, R.color.color_614214))

            holder.rootView.setOnClickListener {
                val info = privileges[position].info
                // An entry without info opens no dialog.
                if (info != null) {
                    VipPrivilegeInfoDialog.create(context, info).show()
                }
            }

        } else {
            // 未解锁的VIP特权
            holder.rootView.findViewById<TextView>(R.id.privilege_Tv).setTextColor(ContextCompat.getColor(context, R.color.color_ada18c))

            // Clears any listener left over from an unlocked row this view showed before.
            holder.rootView.setOnClickListener(null)
        }
        // Icon and name are set on every row, locked or not.
        BitmapLoader.loadDefaultHeadImage(context, privileges[position].icon, holder.rootView.findViewById<ImageView>(R.id.privilege_iv))
        holder.rootView.findViewById<TextView>(R.id.privilege_Tv).text = privileges[position].name
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VipPrivilegeViewHolder {
        return VipPrivilegeViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_vip_privilege, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return privileges.size
    }

}
