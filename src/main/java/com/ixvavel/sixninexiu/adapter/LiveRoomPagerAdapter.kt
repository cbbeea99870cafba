/*
 * Feeds a RecyclerView pager of live rooms by repeating the anchor list many times and mapping
 * each adapter position back to a list index. Binding loads each room's poster into the background
 * image, and skips the load when the image view already shows that poster. Attach and detach
 * callbacks share lastAttachedHolder. Attaching compares raw positions with the previous holder to
 * start an up or down scroll animation. Detaching any other holder clears its room container and
 * fires emptyClickCallback.
 */
package com.ixvavel.sixninexiu.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.AnchorInfo
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.LogUtil
import com.ixvavel.sixninexiu.view.RoomScrollAnimView
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull

class LiveRoomPagerAdapter(val context: Context,val anchorList: ArrayList<AnchorInfo>?,
var videoContainer : View
)
    : RecyclerView.Adapter<LiveRoomPagerAdapter.LiveRoomViewHolder>() {
    var lastAttachedHolder: LiveRoomViewHolder? = null
    var loadImages = true
    var emptyClickCallback:(()->Unit)? = null

    /**
     * With three anchors this reports 12000 items, a single anchor gives exactly one, and a null
     * or empty list gives none.
     */
    override fun getItemCount() = if(anchorList.isNullOrEmpty()) 0 else if(anchorList.size == 1) 1 else anchorList.size * 4000

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: LiveRoomViewHolder, position: Int) {
        // The view id holds the list index, e.g. position 7 with three anchors gives 1; with one
        // item the position is already 0.
        holder.rootView.id= if(itemCount > 1) position % anchorList!!.size else position
        // The tag keeps the raw adapter position for the direction check in
        // onViewAttachedToWindow.
        holder.rootView.tag = position

        val roomBgIv = holder.rootView.findViewById<ImageView>(R.id.roomBgIv)
        val anchorInfo = anchorList?.get(holder.rootView.id)
        if (anchorInfo!=null) {
            if (loadImages) {
                val phoneHallPointLoading = anchorInfo.phonehallposter
                // The poster URL is stored as the image view's tag so a recycled view already
                // showing it is not reloaded.
                if (roomBgIv.tag==null||!TextUtils.equals(roomBgIv.tag.toString(), phoneHallPointLoading)) {
                    GlideImageLoader.loadTaggedRoundedImage(context, phoneHallPointLoading, roomBgIv)
                    roomBgIv.tag = phoneHallPointLoading
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveRoomViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_pager_liveroom,parent,false)
        return LiveRoomViewHolder(view)
    }

    inner class LiveRoomViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        fun clearContainer(){
            rootView.findViewById<FrameLayout>(R.id.fl_liveroom_container).removeAllViews()
        }
    }

    override fun onViewAttachedToWindow(holder: LiveRoomViewHolder) {
        super.onViewAttachedToWindow(holder)
        LogUtil.e("LiveRoomPagerAdapter    onViewAttachedToWindow $holder")
        if(lastAttachedHolder!=null && holder != lastAttachedHolder) {
            // A larger raw position than the previously attached holder selects the up indicator,
            // otherwise the down one.
            if ((holder.rootView.tag as Int) > (lastAttachedHolder?.rootView?.tag as Int)) {
                holder.rootView.findViewById<ImageView>(R.id.iv_scroll_up).setVisibleOrGoneNonNull(true)
                holder.rootView.findViewById<RoomScrollAnimView>(R.id.anim_scroll_up).startAnimation()
            } else {
                holder.rootView.findViewById<ImageView>(R.id.iv_scroll_down).setVisibleOrGoneNonNull(true)
                holder.rootView.findViewById<RoomScrollAnimView>(R.id.anim_scroll_down).startAnimation()
            }
        }
        lastAttachedHolder = holder
    }

    override fun onViewDetachedFromWindow(holder: LiveRoomViewHolder) {
        super.onViewDetachedFromWindow(holder)
        LogUtil.e("LiveRoomPagerAdapter    onViewDetachedFromWindow $holder")
        // Only a holder other than the current one has its container emptied, so the page still
        // attached keeps its content.
        if (holder != lastAttachedHolder){
            emptyClickCallback?.invoke()
            holder.clearContainer()
        }
        // Stops both animations and hides every indicator so a recycled holder starts without
        // leftover animation.
        holder?.let {
            holder.rootView.findViewById<RoomScrollAnimView>(R.id.anim_scroll_up).stopAnimation()
            holder.rootView.findViewById<RoomScrollAnimView>(R.id.anim_scroll_up).setVisibleOrGoneNonNull(false)
            holder.rootView.findViewById<ImageView>(R.id.iv_scroll_up).setVisibleOrGoneNonNull(false)

            holder.rootView.findViewById<RoomScrollAnimView>(R.id.anim_scroll_down).stopAnimation()
            holder.rootView.findViewById<RoomScrollAnimView>(R.id.anim_scroll_down).setVisibleOrGoneNonNull(false)
            holder.rootView.findViewById<ImageView>(R.id.iv_scroll_down).setVisibleOrGoneNonNull(false)
        }
    }
}
