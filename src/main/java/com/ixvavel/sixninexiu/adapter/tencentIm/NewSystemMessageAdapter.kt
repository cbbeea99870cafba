/*
 * Binds system-message rows: each ListBean's content string is parsed from JSON into a
 * SystemMessageContentBean, which fills the time, title and body, a small inner image or a
 * clickable big image, an optional celebration-party card and a row click handler. All binding
 * runs inside runCatching, so a parse or view error leaves the row partly bound instead of
 * throwing. Whether "MBPlayLiveRoomActivity" is in the application's activity-name list is read
 * once per bind and captured by both click listeners, which then block navigation. Row clicks pass
 * custom content to TPNSManager, or otherwise open the bean's url.
 */
package com.ixvavel.sixninexiu.adapter.tencentIm

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.ImageContentActivity
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.bean.IMSystemMessage.DataBean.ListBean
import com.ixvavel.sixninexiu.bean.SystemMessageContentBean
import com.ixvavel.sixninexiu.common.party.CelebrationPartyManager
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.GsonUtils
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.push.tpns.TPNSManager
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import com.tencent.qcloud.tim.uikit.utils.TimeUtils

/**
 * hostContext may be null; the row click then falls back to the clicked view's context, while
 * image loads and the big-image click receive it as given.
 */
class NewSystemMessageAdapter(val hostContext: Context?) :
    BaseQuickAdapter<ListBean, NewSystemMessageAdapter.ViewHolder>(R.layout.im_system_message_item) {

    /**
     * Looks up every row view once by id, so convert only assigns text, images, visibility and
     * listeners.
     */
    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val containerLayout: ConstraintLayout = itemView.findViewById(R.id.cl_system_msg_container)
        val timeText: TextView = itemView.findViewById(R.id.tv_system_msg_time)
        val contentText: TextView = itemView.findViewById(R.id.tv_system_msg_content)
        val titleText: TextView = itemView.findViewById(R.id.tv_system_msg_title)
        val innerImage: ImageView = itemView.findViewById(R.id.iv_system_msg_pic_inner)
        val partyGroup: Group = itemView.findViewById(R.id.groupParty)
        val partyHeadImage: ImageView = itemView.findViewById(R.id.ivPartyHead)
        val partyContentText: TextView = itemView.findViewById(R.id.tvPartyContent)
        val partyDateText: TextView = itemView.findViewById(R.id.tvPartyDate)
        val partyNameText: TextView = itemView.findViewById(R.id.tvPartyName)
        val joinText: TextView = itemView.findViewById(R.id.textView16)

        /**
         * Its visibility also acts as the flag the row click checks while a live room is open.
         */
        val gotoWebGroup: Group = itemView.findViewById(R.id.group_goto_web)

        val bigImgGroup: Group = itemView.findViewById<Group>(R.id.group_big_img)
        val bigImage: ImageView = itemView.findViewById(R.id.iv_big_img)
    }

    override fun convert(holder: ViewHolder?, data: ListBean?) {
        runCatching {
            val content = data?.content
            // A null or malformed content string fails here and the outer runCatching skips the
            // whole bind.
            val bean = GsonUtils.fromJson2(content, SystemMessageContentBean::class.java)
            holder?.runCatching {
                // Several views below are only ever hidden, never shown again, so keeping the
                // holder out of recycling stops a reused row from inheriting another message's
                // hidden state.
                setIsRecyclable(false)
                timeText.text =
                    TimeUtils.getTime((bean.send_time?.toLong() ?: 0) * 1000)
                val createActivityNames = ZalvoTiaApplication.getInstance().activityNames
                // A null activity-name list counts as not being in a live room.
                val isLivePlayActivity = createActivityNames?.contains("MBPlayLiveRoomActivity") ?: false


                if (bean.content.isEmpty()) {
                    contentText.setVisibleOrGoneNonNull(false)
                } else {
                    contentText.text = bean.content
                }
                if (bean.title.isEmpty()) {
                    titleText.setVisibleOrGoneNonNull(false)
                } else {
                    titleText.text = bean.title
                }
                // With no big image the small image goes into innerImage and the party card is
                // hidden until the custom-content check below may show it again.
                if (bean.big_img_url.isEmpty()) {
                    GlideImageLoader.loadUrlImage(hostContext, bean.img_url, innerImage)
                    partyGroup.setVisibleOrGoneNonNull(false)
                }else{
                    bigImgGroup.setVisibleOrGoneNonNull(true)
                    GlideImageLoader.loadImageWithCustomTransform(hostContext, bean.big_img_url, bigImage)
                    bigImage.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View) {
                            // The full-screen viewer opens only from an Activity host with no live
                            // room; every other case shows a short toast.
                            if(hostContext is Activity && !isLivePlayActivity){
                                ImageContentActivity.startActivity(hostContext, bean.big_img_url, bigImage)
                            }else{
                                ToastUtil2.showShort("直播中暂无法跳转其他直播间")
                            }
                        }

                    })
                }

                // innerImage is hidden when there is no small url or when the big image replaces
                // it.
                if (bean.img_url.isEmpty() || bean.big_img_url.isNotEmpty()) innerImage.setVisibleOrGoneNonNull(
                    false
                )

                val customContent = bean.custom_content
                // A separate runCatching keeps a failure in custom content from skipping the click
                // listener and padding set after it.
                runCatching {
                    customContent?.let {
                        // Click types 1, 2 and 4, or any non-empty url, show the go-to-web group.
                        if(it.click_type == 1 || it.click_type ==2 || it.click_type ==4 || !TextUtils.isEmpty(bean.url)) gotoWebGroup.setVisibleOrGoneNonNull(true)
                        // The party card needs nickname, topic and start time all non-empty and
                        // celebration_type above zero; e.g. celebration_type 0 leaves a plain
                        // message.
                        if (it.anchor_nickname.isNullOrEmpty() || it.party_topic.isNullOrEmpty() || it.party_starttime.isNullOrEmpty() || it.celebration_type == null || it.celebration_type <= 0) {
                            return@let
                        }
                        // The party card takes the place of the title and body text.
                        partyGroup.setVisibleOrGoneNonNull(true)
                        contentText.setVisibleOrGoneNonNull(false)
                        titleText.setVisibleOrGoneNonNull(false)
                        joinText.text = "点击参与"
                        partyContentText.text = it.party_topic
                        partyDateText.text = it.party_starttime
                        partyNameText.text = it.anchor_nickname
                        GlideImageLoader.loadUrlImage(
                            mContext,
                            it.anchor_headimage,
                            partyHeadImage
                        )
                        GlideImageLoader.loadUrlImage(hostContext,it.party_image,innerImage)
                    }
                }
                containerLayout.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View) {
                        // In a live room the click does nothing else; the toast appears only on
                        // rows showing the go-to-web group.
                        if(isLivePlayActivity){
                            if(holder.gotoWebGroup.visibility == View.VISIBLE){
                                ToastUtil2.showShort("直播中暂无法跳转其他直播间")
                            }
                            return
                        }

                        customContent?.let {
                            // A party id is reported as a click before any routing.
                            it.party_id?.let {
                                CelebrationPartyManager.addClickNum(it)
                                LogUtil2.errorWithTag("CelebrationParty","上报了addClickNum")
                            }
                            // Click type 6 still reports the party click but is not routed.
                            if(it.click_type !=6){
                                TPNSManager.handleCustomContent(hostContext ?: v.context, it)
                            }
                        } ?: kotlin.run {
                            if (!TextUtils.isEmpty(bean.url)) {
                                TPNSManager.openAdvertise(hostContext ?: v.context, bean.url, data?.title)
                            }
                        }
                    }

                })
                // Every row gets 25dp top padding; only the row at layoutPosition 0 also gets 80dp
                // bottom padding, and the rest get none.
                if (holder.layoutPosition == 0) {
                    containerLayout.setPadding(
                        0,
                        SizeUtils.dp2px(25f),
                        0,
                        SizeUtils.dp2px(80f)
                    )
                }
                else {
                    containerLayout.setPadding(
                        0,
                        SizeUtils.dp2px(25f),
                        0,
                        SizeUtils.dp2px(0f)
                    )
                }
            }
        }
    }
}
