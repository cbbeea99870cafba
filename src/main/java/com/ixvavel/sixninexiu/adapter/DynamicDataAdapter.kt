/*
 * Feeds a RecyclerView with a list of Dynamic items, optionally preceded by one header row built
 * from a DynamicTopBean's topics and adverts. getItemCount and getItemViewType both decide whether
 * that header exists, and when it does every later adapter position is one more than its index in
 * dynamicList. onCreateViewHolder picks a holder class per view type, and onBindViewHolder fills
 * it and attaches listeners that store the last touched item in currentDynamic. Image taps open a
 * full-screen PhotoAlbumUtils preview inside a layout taken from the hosting activity, while audio
 * play events flag the item and fire playCallback.
 */
package com.ixvavel.sixninexiu.adapter

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.MainTabActivity
import com.ixvavel.sixninexiu.activity.PersonalInforActivity
import com.ixvavel.sixninexiu.activity.SubPageActivity
import com.ixvavel.sixninexiu.adapter.viewholder.BaseDynamicContentHolder
import com.ixvavel.sixninexiu.adapter.viewholder.DynamicAudioHolder
import com.ixvavel.sixninexiu.adapter.viewholder.DynamicImageHolder
import com.ixvavel.sixninexiu.adapter.viewholder.DynamicSystemMsgHolder
import com.ixvavel.sixninexiu.adapter.viewholder.DynamicTopHolder
import com.ixvavel.sixninexiu.adapter.viewholder.DynamicVideoHolder
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.audio.DynamicHelper
import com.ixvavel.sixninexiu.bean.Dynamic
import com.ixvavel.sixninexiu.bean.DynamicTopBean
import com.ixvavel.sixninexiu.bean.Topic
import com.ixvavel.sixninexiu.broadcast.EventBus
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.NotchUtils
import com.ixvavel.sixninexiu.common.util.PhotoAlbumUtils

/**
 * dynamicList is changed in place by replaceDynamics and appendDynamics, so a caller holding the
 * same list sees those changes. fromType and isMe are handed to every content holder the adapter
 * creates.
 */
class DynamicDataAdapter(
    val context: Context?,
    val dynamicTopBean: DynamicTopBean? = null,
    var dynamicList: ArrayList<Dynamic>,
    val isEnterAnchorPagehome: Boolean,
    val isShowAtten: Boolean,
    val fromType: Int,
    val isMe: Boolean = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Except TYPE_TOPIC, these codes are matched against Dynamic.type; any type other than image,
     * audio, video or topic falls through to DynamicImageHolder in onCreateViewHolder.
     */
    companion object {
        const val TYPE_UNKNOWN = 0
        const val TYPE_TEXT = 1
        const val TYPE_IMAGE = 4
        const val TYPE_AUDIO = 5
        const val TYPE_VIDEO = 10
        const val TYPE_TOPIC = 11
    }


    /**
     * Non-null only while a preview is open; onClosed sets it back to null.
     */
    private var photoAlbum: PhotoAlbumUtils? = null
    private var rootLayout: RelativeLayout? = null
    private var contentFrame: FrameLayout? = null

    /**
     * Set to 1 when showPhotoPreview created its own RelativeLayout inside contentFrame, which
     * tells onClosed to remove that layout again.
     */
    private var layoutMode = 0

    // 音频开始播放时回调
    var playCallback: (() -> Unit)? = null
    /**
     * Passed to each content holder through setupData on every bind.
     */
    var clickListener: DynamicClickListener? = null
    /**
     * Written only by the listeners attached in onBindViewHolder, so it holds the item most
     * recently clicked or played.
     */
    var currentDynamic: Dynamic? =null
        private set

    val topics: List<Topic>?
        get() = dynamicTopBean?.topics

    /** What the header row shows (topics and adverts); empty when the list has no header row. */
    val headerList: List<Any>
        get() = dynamicTopBean?.topics.orEmpty() + dynamicTopBean?.advertiseInfos.orEmpty()



    /**
     * Reads dynamicList directly, so the header row is never returned; null when the list is
     * empty.
     */
    val lastDynamic: Dynamic?
        get() {
            if (dynamicList.isNotEmpty()) {
                return dynamicList[dynamicList.size - 1]
            }
            return null
        }

    /**
     * Preview URLs come from thumbnail URLs by swapping "_s." for "_b.", e.g. "a_s.jpg" becomes
     * "a_b.jpg"; a URL is kept only when no "_s." remains after the swap. pos must be a valid
     * index into dynamic.photo.
     */
    private fun showPhotoPreview(pos: Int, dynamic: Dynamic, imageViews: ArrayList<ImageView>) {
        val preImageList = ArrayList<String>()
        for (i in dynamic.photo.indices) {
            val replaceUrl = dynamic.photo[i].photothumburl.replace("_s.", "_b.")
            LogUtil2.errorWithTag("----","--------photothumburl----ssssss---${dynamic.photo[i].photothumburl}")
            if (!replaceUrl.contains("_s.")) {
                LogUtil2.errorWithTag("----","--------replaceUrl----bbbbb---$replaceUrl")
                preImageList.add(replaceUrl)
            }
        }
        (context as Activity).overridePendingTransition(0, 0)
        val replaceUrl = dynamic.photo[pos].photothumburl.replace("_s.", "_b.")
        // Takes the text between the last "." and the "@" of the context's string form, e.g.
        // "com.x.SubPageActivity@1a2b" gives "SubPageActivity", to choose where the preview is
        // attached.
        var contentStr =
            context.toString().substring(context.toString().lastIndexOf(".") + 1, context.toString().indexOf("@"))
        if (contentStr == "SubPageActivity") {
            rootLayout =
                    (context as SubPageActivity).rootView as RelativeLayout
        } else if (contentStr == "MainTabActivity") {
            rootLayout = (context as MainTabActivity).rootView as RelativeLayout
        } else {
            // Any other host is cast to PersonalInforActivity, whose content view's first child
            // must be a FrameLayout; a fresh RelativeLayout is added there to hold the preview.
            contentFrame =
                    ((context as PersonalInforActivity).findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0) as FrameLayout
            rootLayout = RelativeLayout(context)
            // 将relativelayout 合并到contentview中去
            rootLayout?.let {
                contentFrame?.addView(it)
            }

            // addView has already given the new layout default FrameLayout params, so they can be
            // read here. On a notch device only the height is set, to the long screen side plus
            // the status bar height; otherwise only the width is set, to the short screen side.
            val layoutParams = rootLayout!!.layoutParams
            // 假如为打孔屏
            if(NotchUtils.isNotchDevice(context)){
                layoutParams.height = AppGlobals.getScreenMaxSide(context)+ AppUtils.getStatusBarHeight(context)
            }else{
                layoutParams.width = AppGlobals.getScreenMinSide(context)
            }
            rootLayout?.layoutParams = layoutParams
            layoutMode = 1
        }
        // The preview receives the tapped image views, the start index pos and the filtered URL
        // list.
        photoAlbum =
                object : PhotoAlbumUtils(imageViews, rootLayout, context, pos, 1, preImageList, null) {
                    // Removes the layout created for the preview and sends a bundle with canBack
                    // set to true on the "action_intercept_press_back" event. It then clears
                    // rootLayout and photoAlbum so the next preview builds them again.
                    override fun onClosed() {
                        if (layoutMode == 1) {
                            contentFrame?.removeView(rootLayout)
                        }
                        val bundle = Bundle()
                        bundle.putBoolean("canBack", true)
                        EventBus.getInstance().send(
                            "action_intercept_press_back",
                            1048581,
                            bundle
                        )
                        rootLayout = null
                        photoAlbum = null
                    }
                }
    }

    /**
     * playCallback fires on every play start, before the range check. pos is used directly as an
     * index into dynamicList with no header offset, and an out-of-range pos changes nothing. The
     * viewed id is recorded only when playback starts.
     */
    private fun setAudioPlaying(isPlay: Boolean, pos: Int) {
        if (isPlay) {
            playCallback?.invoke()
        }
        if (dynamicList.isNotEmpty()) {
            if (pos < 0 || pos >= dynamicList.size) return
            dynamicList[pos].isPlayAudio = isPlay
            if (isPlay) {
                DynamicHelper.recordViewedId(dynamicList[pos].dynamicid)
            }
        }
    }

    /**
     * With a header row present, a new first item lands at adapter position 1, otherwise at 0.
     * This needs a header or at least one item, because getItemViewType(0) otherwise indexes an
     * empty list.
     */
    fun notifyTopInserted() {
        if(getItemViewType(0) == TYPE_TOPIC){
            notifyItemInserted(1)
        }else{
            notifyItemInserted(0)
        }
    }

    /**
     * When the header exists and isInsert is true, the whole list is rebound because positions
     * shift. In every other case only row 0 is refreshed.
     */
    fun refreshTop(isInsert: Boolean){
        if(itemCount>0 && getItemViewType(0) == TYPE_TOPIC){
            if(isInsert){
                notifyDataSetChanged()
            }else{
                notifyItemChanged(0)
            }
        } else{
            notifyItemChanged(0)
        }
    }

    /**
     * Rebinds only while a context is present.
     */
    fun refreshData() {
        context?.let {
            notifyDataSetChanged()
        }
    }

    fun replaceDynamics(datas: List<Dynamic>) {
        dynamicList.clear()
        dynamicList.addAll(datas)
        notifyDataSetChanged()
    }

    fun appendDynamics(datas: List<Dynamic>) {
        dynamicList.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * Does nothing when no preview is open.
     */
    fun dismissPhotoAlbum() {
        photoAlbum?.let {
            it.close()
        }
    }

    override fun getItemCount(): Int {
        // && binds tighter than ||, so a header row is counted when there is at least one topic or
        // at least one advert. For example, 0 topics, 2 adverts and 5 items give 6.
        return if (dynamicTopBean != null && (dynamicTopBean.topics?.size?:0) > 0 || (dynamicTopBean?.advertiseInfos?.size ?: 0) > 0) dynamicList.size + 1 else dynamicList.size
    }


    override fun getItemViewType(position: Int): Int {
        // Uses the same header test as getItemCount so the two stay consistent: row 0 is the
        // header and row n maps to dynamicList[n - 1].
        return if (dynamicTopBean != null && (dynamicTopBean.topics?.size?:0) > 0 || (dynamicTopBean?.advertiseInfos?.size ?: 0) > 0) {
            if (position == 0) {
                TYPE_TOPIC
            } else {
                dynamicList[position - 1].type
            }
        } else {
            dynamicList[position].type
        }
    }

    /**
     * For the header row dynamic stays null and only the top holder is bound. Listeners are
     * reassigned on every bind, so a recycled holder always reports the item it currently shows.
     * Any exception thrown while binding is caught and the holder is left as it is.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {

            val dynamic: Dynamic?
            dynamic =
                    if (getItemViewType(0) == TYPE_TOPIC && position > 0) {
                        dynamicList[position - 1]
                    } else if (getItemViewType(0) != TYPE_TOPIC) dynamicList[position] else null
            if (context != null) {
                if (getItemViewType(position) == TYPE_TOPIC) {
                    if (dynamicTopBean != null) {
                        (holder as DynamicTopHolder).bind(context, dynamicTopBean)
                    }
                } else {
                    if (dynamic != null) {
                        (holder as BaseDynamicContentHolder).setupData(
                            context,
                            null, dynamic, position, clickListener
                        )
                        if (getItemViewType(position) == TYPE_VIDEO) {
                            (holder as DynamicVideoHolder).dynamicListener = object :
                                BaseDynamicContentHolder.DynamicListener {
                                override fun onDynamicClicked(dynamicInfo: Dynamic) {
                                    currentDynamic = dynamicInfo
                                }
                            }
                        } else if (getItemViewType(position) == TYPE_IMAGE) {
                            (holder as DynamicSystemMsgHolder).dynamicListener = object :
                                BaseDynamicContentHolder.DynamicListener {
                                override fun onDynamicClicked(dynamicInfo: Dynamic) {
                                    currentDynamic = dynamicInfo
                                }
                            }
                        } else if (getItemViewType(position) == TYPE_AUDIO) {
                            (holder as DynamicAudioHolder).dynamicListener = object :
                                BaseDynamicContentHolder.DynamicListener {
                                override fun onDynamicClicked(dynamicInfo: Dynamic) {
                                    currentDynamic = dynamicInfo
                                }
                            }
                            (holder as? DynamicAudioHolder)?.audioPlayListener = { dynamicInfo, isPlay, pos ->
                                currentDynamic = dynamicInfo
                                setAudioPlaying(isPlay, pos)
                            }
                        } else {
                            (holder as DynamicImageHolder).dynamicListener = object :
                                DynamicImageHolder.ImageDynamicListener {
                                override fun onDynamicClicked(dynamicInfo: Dynamic) {
                                    currentDynamic = dynamicInfo
                                }

                                // Opens the preview for the item captured at bind time, starting
                                // at the tapped photo, and records that item as viewed.
                                override fun onImageClick(
                                    pos: Int,
                                    url: String,
                                    imageViews: ArrayList<ImageView>,
                                    isVideo: Boolean
                                ) {
                                    showPhotoPreview(pos, dynamic, imageViews)
                                    DynamicHelper.recordViewedId(dynamic.dynamicid)
                                }
                            }
                        }
                    }
                }
            }


        } catch (e: Throwable) {

        }
    }

    /**
     * The header uses item_dynamic_topic, and every other type shares item_dynamic_content with a
     * different holder class around it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View = if (viewType == TYPE_TOPIC) {
            LayoutInflater.from(context).inflate(R.layout.item_dynamic_topic, parent, false)
        } else {
            LayoutInflater.from(context).inflate(R.layout.item_dynamic_content, parent, false)
        }

        return when (viewType) {
            TYPE_IMAGE -> {
                DynamicSystemMsgHolder(
                    itemView,
                    fromType,
                    isMe
                )
            }
            TYPE_AUDIO -> {
                DynamicAudioHolder(itemView, fromType,
                    isMe)
            }
            TYPE_VIDEO -> {
                DynamicVideoHolder(itemView, fromType, isMe)
            }
            TYPE_TOPIC -> {
                DynamicTopHolder(itemView)
            }
            else -> {
                DynamicImageHolder(
                    itemView,
                    fromType,
                    isMe
                )
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is BaseDynamicContentHolder) {
            holder.releaseSvga(holder.itemView)
        }
    }

    /**
     * Empty payloads lead to a full bind. Any payload, whatever its contents, only resets the
     * volume icon of a video holder according to ZalvoTiaApplication.isMaintenance, and other
     * holders are left unchanged.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        }else{
            try {
                if (holder is DynamicVideoHolder) {
                    // The volume icon shown depends on ZalvoTiaApplication.isMaintenance.
                    if(ZalvoTiaApplication.isMaintenance){
                        holder.rootView.findViewById<ImageView>(R.id.item_dynamic_volume_iv).setImageResource(R.drawable.icon_video_volume)
                    }else{
                        holder.rootView.findViewById<ImageView>(R.id.item_dynamic_volume_iv).setImageResource(R.drawable.icon_video_no_volume)
                    }
                }
            }catch (e:Throwable){
            }
        }

    }
    /**
     * The three callbacks each receive a position and a possibly null item; the adapter only
     * passes the listener into each content holder.
     */
    interface DynamicClickListener {
        fun onContentClick(position: Int, dynamic: Dynamic?)

        fun onCommentClick(position: Int, dynamic: Dynamic?)

        fun onLikeClick(position: Int, dynamic: Dynamic?)
    }
}
