/*
 * Lists friends with an avatar, a display name and a send-message button, and passes the tapped
 * friend's bean out through OnSendMessageListener. The display name prefers remark_name over
 * nickname. When a remark exists, the nickname moves to a second "昵称:" line. updateData swaps the
 * whole backing list and redraws every row.
 */
package com.ixvavel.sixninexiu.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.NewYearCatClassifyUserBean
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.view.shape.RoundTextView

import java.util.ArrayList

class NewYearCatFriendAdapter(
    val context: Context,
    var data: ArrayList<NewYearCatClassifyUserBean>
) :
    RecyclerView.Adapter<NewYearCatFriendAdapter.FriendViewHolder>() {

    /**
     * When this is null, taps on the send button do nothing. It is read at click time, so setting
     * it after binding still takes effect.
     */
    var listener: OnSendMessageListener? = null

    override fun onBindViewHolder(holder: FriendViewHolder, position: Int) {
        val item = data[position]
        GlideImageLoader.loadImageNoTransition(
            context, item.portrait, holder.itemView.findViewById<ImageView>(R.id.iv_friend_avatar),
            R.drawable.icon_head_default
        )
        holder.itemView.findViewById<TextView>(R.id.tv_friend_nickname_copy).text = item.nickname
        val nickname = item.nickname
        val remark = item.remark_name
        // Example: remark_name "Ann" and nickname "A1" give "Ann" here and "昵称: A1" below. An
        // empty or null remark gives "A1" here, but this view is then hidden and the copy view
        // shows the nickname instead.
        val displayName = if (!android.text.TextUtils.isEmpty(item.remark_name)) item.remark_name.toString() else nickname
        val displayNameNickname = holder.itemView.findViewById<TextView>(R.id.tv_friend_nickname)
        val  displayNameNicknameCopy = holder.itemView.findViewById<TextView>(R.id.tv_friend_nickname_copy)
        displayNameNickname.text = displayName
        holder.itemView.findViewById<TextView>(R.id.tv_friend_sign).text =
            "昵称: ${item.nickname}"
        // A non-empty remark shows the display-name and "昵称" rows and hides the plain nickname
        // copy; otherwise the reverse. All three views are set either way, so recycled holders
        // never keep the previous state.
        if (!TextUtils.isEmpty(remark)) {
           displayNameNickname.visibility = View.VISIBLE
            displayNameNicknameCopy.visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tv_friend_sign).visibility = View.VISIBLE
        } else {
            displayNameNickname.visibility = View.GONE
            displayNameNicknameCopy.visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_friend_sign).visibility = View.GONE
        }
        // The click listener is attached again on every bind, so the closure captures this
        // position's item and not one from the holder's earlier use.
        holder.itemView.findViewById<RoundTextView>(R.id.tv_friend_send_message).setOnClickListener {
            listener?.onSendMessageClick(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FriendViewHolder {
        return FriendViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_new_year_cat_friend, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    class FriendViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    interface OnSendMessageListener {
        fun onSendMessageClick(item: NewYearCatClassifyUserBean)
    }

    /**
     * Replaces the reference, not the contents, so later changes to the caller's list show up here
     * after the next notify.
     */
    fun updateData(data: ArrayList<NewYearCatClassifyUserBean>) {
        this.data = data
        notifyDataSetChanged()
    }
}
