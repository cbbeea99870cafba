/*
 * Adapts a mutable list of Dynamic items, where each item's type field is its view type and picks
 * one of four holder classes. All four are inflated from the same layout. After setupData fills a
 * holder, onBindViewHolder gives it a listener that stores the tapped item in currentDynamic.
 * Audio rows also report play changes to handlePlayState, and image rows open a full-screen photo
 * preview. The preview's state (photoAlbumUtils, rootLayout, frameLayout, translucentMode)
 * persists between calls until the album's onClosed clears it, and releasePhotoAlbum closes one
 * that is still open.
 */
package com.ixvavel.sixninexiu.adapter

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.TranslucentSubPageActivity
import com.ixvavel.sixninexiu.adapter.viewholder.BaseDynamicContentHolder
import com.ixvavel.sixninexiu.adapter.viewholder.DynamicAudioHolder
import com.ixvavel.sixninexiu.adapter.viewholder.DynamicImageHolder
import com.ixvavel.sixninexiu.adapter.viewholder.DynamicSystemMsgHolder
import com.ixvavel.sixninexiu.adapter.viewholder.DynamicVideoHolder
import com.ixvavel.sixninexiu.audio.DynamicHelper
import com.ixvavel.sixninexiu.bean.Dynamic
import com.ixvavel.sixninexiu.bean.Topic
import com.ixvavel.sixninexiu.broadcast.EventBus
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.NotchUtils
import com.ixvavel.sixninexiu.common.util.PhotoAlbumUtils
import com.ixvavel.sixninexiu.view.dpToPxInt

class TopicDynamicDataAdapter(
    val context: Context?, var dynamicList: ArrayList<Dynamic>,
    val isEnterAnchorPagehome: Boolean, val currentTopic: Topic?, val isShowAtten: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Item types are compared with these values as they stand; any type matching none of the
     * checked ones falls to DynamicImageHolder.
     */
    companion object {
        const val VIEW_TYPE_TOPIC = 10 /*视频*/
        const val VIEW_TYPE_IMAGE = 4  /*图片*/
        const val VIEW_TYPE_AUDIO = 5  /*音频*/
        const val VIEW_TYPE_VIDEO = 1  /*视频*/
    }

    /**
     * Written only by the click listeners set in onBindViewHolder; other code can only read it.
     */
    var currentDynamic: Dynamic? = null //当前操作的item对象
        private set
    private var photoAlbumUtils: PhotoAlbumUtils? = null
    private var rootLayout: RelativeLayout? = null
    private var frameLayout: FrameLayout? = null
    /**
     * Set to 1 once a preview overlay has been added inside a TranslucentSubPageActivity; onClosed
     * checks it to remove that overlay.
     */
    private var translucentMode = 0 // 半透明模式
    var playCallback: (() -> Unit)? = null //音频播放回调

    // 点击回调
    var dynamicClickCallback: DynamicDataAdapter.DynamicClickListener? = null

    /**
     * Called from the audio holder's listener. playCallback fires only when playback starts. An
     * in-range pos also stores the flag on that item and, on start, records its id; an
     * out-of-range pos changes no item.
     */
    private fun handlePlayState(isPlay: Boolean, pos: Int) {
        if (isPlay) playCallback?.invoke()
        //记录播放的id游标
        if (dynamicList.isNotEmpty() && pos >= 0  && pos < dynamicList.size) {
            dynamicList[pos].isPlayAudio = isPlay
            if (isPlay) DynamicHelper.recordViewedId(dynamicList[pos].dynamicid)
        }
    }

    /**
     * Full-size URLs come from the thumbnails by replacing every "_s." with "_b.", so "a_s.jpg"
     * becomes "a_b.jpg".
     */
    private fun showPhotoPreview(pos: Int, dynamic: Dynamic, imageViews: ArrayList<ImageView>) {
        val photoUrls = arrayListOf<String>()
        dynamic.photo.forEach {
            val photothumburl = it.photothumburl
            LogUtil2.errorWithTag("----", "--------photothumburl----ssssss---${photothumburl}")
            val replaceUrl = photothumburl.replace("_s.", "_b.")
            if (!replaceUrl.startsWith("_s.")) {
                LogUtil2.errorWithTag("----", "--------replaceUrl----bbbbb---${replaceUrl}")
                photoUrls.add(replaceUrl)
            }
        }
        (context as Activity).overridePendingTransition(0, 0)
        // pos must be a valid index into dynamic.photo, or this throws.
        val photothumburl = dynamic.photo[pos].photothumburl
        val realUrl = photothumburl.replace("_s.", "_b.")
        // Takes the class name from the default toString form, so
        // "x.y.TranslucentSubPageActivity@1a2b" gives "TranslucentSubPageActivity".
        val activityName =
            context.toString().substring(
                context.toString().lastIndexOf(".") + 1, context.toString().indexOf("@"))
        if (activityName == "TranslucentSubPageActivity") {
            val activity = (context as TranslucentSubPageActivity)
            // The first child of the content view must be a FrameLayout; a new RelativeLayout is
            // added to it to host the album.
            frameLayout = activity.findViewById<View>(android.R.id.content)
                .let { it as ViewGroup }.getChildAt(0) as FrameLayout
            rootLayout = RelativeLayout(context)
            frameLayout?.addView(rootLayout)
            // addView gave rootLayout default params, so the non-null assertion holds. Notch
            // devices get a height of the screen's long side plus the status bar; other devices
            // get a width of the short side.
            val params: ViewGroup.LayoutParams = rootLayout!!.layoutParams
            if (NotchUtils.isNotchDevice(context)) {
                val result: Int = AppGlobals.getScreenMaxSide(context)
                params.height = result + AppUtils.getStatusBarHeight(context)
            } else {
                params.width = AppGlobals.getScreenMinSide(context)
            }
            rootLayout?.layoutParams = params
            translucentMode = 1
        }
        // rootLayout is still null here unless the translucent branch above ran.
        photoAlbumUtils = object : PhotoAlbumUtils(imageViews, rootLayout, context, pos, 1,
            photoUrls, null) {
            // Removes the overlay in translucent mode, sends canBack true on the back-intercept
            // action, and drops both references so the next preview starts fresh.
            override fun onClosed() {
                if (translucentMode == 1) {
                    frameLayout?.removeView(rootLayout)
                }
                val bundle = Bundle()
                bundle.putBoolean("canBack", true)
                EventBus.getInstance().send("action_intercept_press_back", 1048581, bundle)
                rootLayout = null
                photoAlbumUtils = null
            }
        }
    }

    //刷新
    fun replaceDynamics(datas: List<Dynamic>) {
        // Refills the same list object. Passing dynamicList itself as datas would empty it,
        // because it is cleared before the copy.
        dynamicList.clear()
        dynamicList.addAll(datas)
        notifyDataSetChanged()
    }

    //加载更多
    fun appendDynamics(datas: List<Dynamic>) {
        // Redraws every row, not just the newly added range.
        dynamicList.addAll(datas)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dynamicList.size
    }

    override fun getItemViewType(position: Int): Int {
        val dynamicInfo = dynamicList[position]
        return dynamicInfo.type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val dynamic = dynamicList[position]
        if (context != null) {
            // Only the last row gets a 150dp bottom margin. Other rows are set back to 0 because
            // recycled holders may still carry it. Item layout params must be MarginLayoutParams.
            if (position == itemCount - 1) {
                val lp = holder.itemView.layoutParams as MarginLayoutParams
                lp.setMargins(0, 0, 0, dpToPxInt(context, 150))
            } else {
                val lp = holder.itemView.layoutParams as MarginLayoutParams
                lp.setMargins(0, 0, 0, 0)
            }
            (holder as BaseDynamicContentHolder).setupData(
                context, currentTopic, dynamic, position, dynamicClickCallback)
            // Each cast depends on onCreateViewHolder mapping the same type to the same class: 10
            // to DynamicVideoHolder, 4 to DynamicSystemMsgHolder, 5 to DynamicAudioHolder, and any
            // other type, 1 included, to DynamicImageHolder.
            if (getItemViewType(position) == VIEW_TYPE_TOPIC) {
                (holder as DynamicVideoHolder).dynamicListener = object : BaseDynamicContentHolder.DynamicListener {
                    override fun onDynamicClicked(dynamicInfo: Dynamic) {
                        currentDynamic = dynamicInfo
                    }
                }
            } else if (getItemViewType(position) == VIEW_TYPE_IMAGE) {
                (holder as DynamicSystemMsgHolder).dynamicListener = object : BaseDynamicContentHolder.DynamicListener {
                    override fun onDynamicClicked(dynamicInfo: Dynamic) {
                        currentDynamic = dynamicInfo
                    }
                }
            } else if (getItemViewType(position) == VIEW_TYPE_AUDIO) {
                (holder as DynamicAudioHolder).dynamicListener = object : BaseDynamicContentHolder.DynamicListener {
                    override fun onDynamicClicked(dynamicInfo: Dynamic) {
                        currentDynamic = dynamicInfo
                    }
                }
                val audioHolder = if (holder is DynamicAudioHolder) holder else null
                // pos is whatever the holder reports, not the adapter position, so handlePlayState
                // checks its range.
                audioHolder?.audioPlayListener = { _, isPlay, pos -> handlePlayState(isPlay, pos) }
            } else {
                (holder as DynamicImageHolder).dynamicListener = object : DynamicImageHolder.ImageDynamicListener {
                    override fun onDynamicClicked(dynamicInfo: Dynamic) {
                        currentDynamic = dynamicInfo
                    }

                    // Uses the dynamic captured at bind time and opens the preview at the tapped
                    // image's index.
                    override fun onImageClick(pos: Int, url: String, imageViews: ArrayList<ImageView>, isVideo: Boolean) {
                        showPhotoPreview(pos, dynamic, imageViews)
                        //记录打开的id游标
                        DynamicHelper.recordViewedId(dynamic.dynamicid)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // All holders share item_dynamic_content and receive VIEW_TYPE_IMAGE as their second
        // argument, whatever viewType is.
        val viewItem = LayoutInflater.from(context).inflate(R.layout.item_dynamic_content, parent,false)
        val baseHolder: BaseDynamicContentHolder
        when (viewType) {
            VIEW_TYPE_IMAGE -> baseHolder = DynamicSystemMsgHolder(viewItem, VIEW_TYPE_IMAGE,false)
            VIEW_TYPE_AUDIO -> baseHolder = DynamicAudioHolder(viewItem, VIEW_TYPE_IMAGE, false)
            VIEW_TYPE_TOPIC -> baseHolder = DynamicVideoHolder(viewItem, VIEW_TYPE_IMAGE,false)
            else -> baseHolder = DynamicImageHolder(viewItem,VIEW_TYPE_IMAGE, false)
        }

        return baseHolder
    }

    /**
     * Each time a row attaches, releaseSvga is called on that holder with its item view.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is BaseDynamicContentHolder) {
            holder.releaseSvga(holder.itemView)
        }
    }

    /**
     * 释放相册下拉布局
     */
    fun releasePhotoAlbum() {
        // Does nothing when no preview is open.
        photoAlbumUtils?.close()
    }

    /**
     * 刷新UI
     */
    fun refresh() {
        // Skips redrawing when the adapter was built without a context.
        if (null != context) {
            notifyDataSetChanged()
        }
    }

}
