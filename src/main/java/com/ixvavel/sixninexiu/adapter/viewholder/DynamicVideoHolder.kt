/*
 * Binds the video part of a feed item: the cover image, a volume icon and a tappable video area.
 * The volume icon reflects the shared ZalvoTiaApplication.isMaintenance flag. Tapping the volume
 * icon flips that flag and broadcasts action_video_volume_update. Tapping the video area opens
 * ShortVideoActivity with a one-item list built from the post. When the post has no short video,
 * every video view is hidden.
 */
package com.ixvavel.sixninexiu.adapter.viewholder

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SizeUtils
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.ShortVideoActivity
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.audio.DynamicHelper
import com.ixvavel.sixninexiu.bean.Dynamic
import com.ixvavel.sixninexiu.bean.DynamicPhotoInfo
import com.ixvavel.sixninexiu.bean.VideoRoomBean
import com.ixvavel.sixninexiu.broadcast.EventBus
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import com.tencent.qcloud.tim.uikit.utils.Utils

class DynamicVideoHolder(
    view: View,
    fromType: Int,
    isMe: Boolean
) : BaseDynamicContentHolder(view, fromType, isMe) {

    //打开短视频
    private fun openShortVideo(context: Context, dynamic: Dynamic?, position: Int) {
        // Nothing happens while Utils.isNotClickable() returns true.
        if (!Utils.isNotClickable()) {
            if (dynamic == null) {
                ToastUtil2.showShort("未获取到视频信息，请刷新后重试！")
                return
            }
            try {
                // A dynamicid of 0 is not recorded as viewed.
                if (dynamic.dynamicid != 0L) {
                    DynamicHelper.recordViewedId(dynamic.dynamicid)
                }
                // The simple class name is cut from the context's default toString. For example,
                // "a.b.SubPageActivity@1f2e" gives "SubPageActivity". A string without "@" makes
                // substring throw, and the catch below silently ends the click.
                var currentName = context.toString()
                val className = currentName.substring(
                    currentName.lastIndexOf(".") + 1,
                    currentName.indexOf("@")
                )
                // Inside SubPageActivity a tap only records the view and opens no player.
                if (className != "SubPageActivity") {
                    if (dynamic.shortvideo != null) {
                        val videoInfo = VideoRoomBean.VideoInfo()
                        // Missing ids fall back to -1, and a missing status falls back to 0.
                        videoInfo.videoid = dynamic.shortvideo?.videoid?.toInt() ?: -1
                        videoInfo.videourl = dynamic.shortvideo?.videoUrl
                        videoInfo.uid = dynamic.info?.uid?.toLong() ?: -1
                        videoInfo.headimage = dynamic.info?.headimage
                        videoInfo.status = dynamic.info?.status ?: 0
                        val datas = ArrayList<VideoRoomBean.VideoInfo>()
                        datas.add(videoInfo)
                        // Only this one video is passed, and the adapter position is passed
                        // reduced by one.
                        ShortVideoActivity.start(
                            context,
                            4,
                            position - 1,
                            0,
                            1,
                            false,
                            datas,
                            false
                        )
                    }
                }
            } catch (ex: Exception) {
            }
        }
    }

    /**
     * Runs on every bind. Views are looked up through rootView each time, and listeners are
     * replaced so they capture this bind's post and position.
     */
    override fun onBindExtra(context: Context, dynamicInfo: Dynamic, position: Int) {
        if (dynamicInfo.shortvideo != null) {
            rootView.findViewById<ImageView>(R.id.item_dynamic_volume_iv).setVisibleOrGoneNonNull(true)
            rootView.findViewById<ConstraintLayout>(R.id.item_dynamic_video_container).setVisibleOrGoneNonNull(true)
            // The icon mirrors the shared ZalvoTiaApplication.isMaintenance flag, which every
            // video item reads.
            if (ZalvoTiaApplication.isMaintenance) {
                rootView.findViewById<ImageView>(R.id.item_dynamic_volume_iv).setImageResource(R.drawable.icon_video_volume)
            } else {
                rootView.findViewById<ImageView>(R.id.item_dynamic_volume_iv).setImageResource(R.drawable.icon_video_no_volume)
            }
            // The post's photo list is replaced with a single entry built from the short video.
            // This changes the Dynamic model itself, not just the view.
            val photoInfos = ArrayList<DynamicPhotoInfo>()
            val photoInfo = DynamicPhotoInfo()
            photoInfo.photothumburl = dynamicInfo.shortvideo!!.videoImage
            photoInfo.setVideo(true)
            photoInfo.videoid = dynamicInfo.shortvideo!!.videoid
            photoInfo.videoUrl = dynamicInfo.shortvideo!!.videoUrl
            photoInfos.add(photoInfo)
            dynamicInfo.photo = photoInfos
            rootView.findViewById<ImageView>(R.id.item_dynamic_iv_video_cover)
                .setVisibleOrGoneNonNull(true)
            // The placeholder is set before loading so a recycled view does not show the previous
            // post's cover while the new one loads.
            rootView.findViewById<ImageView>(R.id.item_dynamic_iv_video_cover).setImageResource(R.drawable.dynamic_rectangle)
            // The check always passes here, because photo was just set to a one-item list.
            if (dynamicInfo.photo != null && dynamicInfo.photo!!.isNotEmpty()) {
                // The cover is loaded with 6 dp rounded corners, and dynamic_rectangle is used as
                // the placeholder.
                GlideImageLoader.loadRoundedCornerImage(
                    context,
                    dynamicInfo.photo!![0].photothumburl,
                    rootView.findViewById<ImageView>(R.id.item_dynamic_iv_video_cover),
                    R.drawable.dynamic_rectangle,
                    SizeUtils.dp2px(6f)
                )
            }
            rootView.findViewById<ConstraintLayout>(R.id.item_dynamic_video_container)
                .setOnClickListener {
                    openShortVideo(context, dynamicInfo, position)
                }
            rootView.findViewById<ImageView>(R.id.item_dynamic_volume_iv).setOnClickListener {
                // Only the shared flag changes here; this item's icon is redrawn on its next bind.
                // Other screens learn of the change through the event below.
                if (ZalvoTiaApplication.isMaintenance) {
                    ZalvoTiaApplication.isMaintenance = false
                } else {
                    ZalvoTiaApplication.isMaintenance = true
                }
                val bundle = Bundle()
                // The bundle carries fromType and the tapped position, so receivers can tell which
                // list and item changed the volume.
                bundle.putInt("from_page", fromType)
                bundle.putInt("position", position)
                EventBus.getInstance().send("action_video_volume_update", bundle)
            }
        } else {//空布局
            // The cover image is reset before hiding so a recycled view carries no old picture.
            rootView.findViewById<ImageView>(R.id.item_dynamic_iv_video_cover).setImageResource(R.drawable.dynamic_rectangle)
            rootView.findViewById<ImageView>(R.id.item_dynamic_volume_iv).setVisibleOrGoneNonNull(false)
            rootView.findViewById<ImageView>(R.id.item_dynamic_iv_video_cover).setVisibleOrGoneNonNull(false)
            rootView.findViewById<ConstraintLayout>(R.id.item_dynamic_video_container)
                .setVisibleOrGoneNonNull(false)
        }

    }

    /**
     * Supplies the layout for the variable part of the item to BaseDynamicContentHolder.
     */
    override fun getVariableLayout(): Int {
        return R.layout.item_dynamic_video
    }

    /**
     * Left empty because onBindExtra looks up every view it needs on each bind.
     */
    override fun initVariableViews() {

    }
}
