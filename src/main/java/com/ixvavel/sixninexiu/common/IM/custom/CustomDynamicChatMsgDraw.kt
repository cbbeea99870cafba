/*
 * Renders a custom chat message that shares a "dynamic" post. drawMessage inflates a layout,
 * parses the message's JSON payload, and fills in the avatar, nickname and emoticon-styled text.
 * It then shows a picture grid, an audio player or a video cover depending on dynamicType, and
 * adds the view to the parent message group. Clicks on the container and on any picture both go
 * through openDynamicDetail, which starts SubPageActivity with DynamicDetailNewFragment and the
 * post id. One instance is shared through getInstance, and its picAdapter field is overwritten by
 * each picture message that builds a new grid.
 */
package com.ixvavel.sixninexiu.common.IM.custom

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.SubPageActivity
import com.ixvavel.sixninexiu.audio.AudioItemView
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.EmoticonSpanBuilder
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.fragment.DynamicDetailNewFragment
import com.ixvavel.sixninexiu.view.dpToPxInt
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.utils.Utils
import org.json.JSONObject

class CustomDynamicChatMsgDraw {

    companion object {
        /**
         * Synchronized lazy init, so concurrent first calls to getInstance all get the same
         * object.
         */
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CustomDynamicChatMsgDraw() }
        fun getInstance() = lazyInstance.value

        /**
         * These values are compared with the JSON "dynamicType". No branch matches OTHER_TYPE, so
         * 4 lands in the else branch like any unknown value.
         */
        const val PIC_TYPE = 1
        const val VOICE_TYPE = 5
        const val VIDEO_TYPE = 10
        const val OTHER_TYPE = 4
    }


    private val userManager = EmoticonSpanBuilder.getInstance()
    /**
     * Holds only the adapter from the latest initPicRecycler call; earlier grids keep their own
     * adapters.
     */
    private var picAdapter: MsgDynamicPicAdapter? = null


    private fun openDynamicDetail(context: Context, dynamicId: Long) {

        // A dynamicId of -1 blocks navigation and shows a toast instead.
        if (dynamicId == -1L) {
            ToastUtils2.showToastMessage("动态审核中，无法操作！")
            return
        }
        var bundle: Bundle
        val intent = Intent(context, SubPageActivity::class.java)
        // The fragment class goes in as a Serializable extra under "CLASSFRAMENT", with "id" and
        // "type" 0 in the bundle.
        intent.putExtra("CLASSFRAMENT", DynamicDetailNewFragment::class.java)
        bundle = Bundle()
        bundle.putLong("id", dynamicId)
        bundle.putInt("type", 0)
        intent.putExtras(bundle)

        context.startActivity(intent)
    }

    private fun initPicRecycler(context: Context, picRecy: RecyclerView, dynamicId: Long, picUrlText: String) {

        // Returning early keeps a second SpacingItemDecoration from being stacked onto a
        // RecyclerView that is already bound.
        if (picRecy.adapter != null && picRecy.layoutManager != null) {
            // picRecy 已经绑定好了
            return
        }

        // A comma-separated value such as "a,b,c" becomes three URL entries.
        val picUrls = picUrlText.split(",") ?: return
        if (picUrls.isEmpty()) return

        // 确定消息每一行多少个图片，如果只有一行，则高度=101dp，如果大于1行，则高度=66dp
        // 根据多少张图片去创建高度
        val height = when {
            // Example: three URLs give a 3-column grid with 66dp cells, and two URLs give 2
            // columns with 101dp cells.
            picUrls.size > 2 -> context.dpToPxInt(66)
            else -> context.dpToPxInt(101)
        }

        picRecy.layoutManager = when {
            picUrls.size > 2 -> {
                GridLayoutManager(context, 3)
            }
            else -> {
                GridLayoutManager(context, 2)
            }
        }
        // A 2dp gap converted to pixels; the decoration also receives the URL count.
        val decoration = SpacingItemDecoration(picUrls.size, context.dpToPxInt(2))
        picRecy.addItemDecoration(decoration)
        picAdapter = MsgDynamicPicAdapter(picUrls, height)
        picRecy.adapter = picAdapter
        // Tapping any picture opens the same post as tapping the container.
        picAdapter?.clickAction = {
            openDynamicDetail(context, dynamicId)
        }
    }

    @SuppressLint("InflateParams")
    fun drawMessage(context: Context, parent: ICustomMessageViewGroup, json: String, info: MessageInfo) {
        // An empty payload means nothing is inflated or added to the parent.
        if (TextUtils.isEmpty(json)) {
            return
        }
        // Inflated with no parent view; it is attached later by parent.addMessageContentView.
        val view = LayoutInflater.from(context).inflate(R.layout.message_adapter_dynamic, null, false)
        val ivAnchor = view.findViewById<ImageView>(cn.sixninexiu.tomatojy.R.id.ivAnchor)
        val tvNickName = view.findViewById<TextView>(cn.sixninexiu.tomatojy.R.id.tvNickName)
        val tvContent = view.findViewById<TextView>(cn.sixninexiu.tomatojy.R.id.tvContent)
        val audioItemView = view.findViewById<AudioItemView>(cn.sixninexiu.tomatojy.R.id.audioItemView)
        val rlVideo = view.findViewById<RelativeLayout>(R.id.rlVideo)
        val ivVideoCover = view.findViewById<ImageView>(cn.sixninexiu.tomatojy.R.id.ivVideoCover)
        val tvVideoTime = view.findViewById<TextView>(cn.sixninexiu.tomatojy.R.id.tvVideoTime)
        val picRecy = view.findViewById<RecyclerView>(R.id.picRecy)
        val clContainer = view.findViewById<ConstraintLayout>(R.id.dynamicContainer)


        // Any exception, such as a missing "dynamicId", is printed. The partly filled view is
        // still added below.
        try {


            val jsonInfo = JSONObject(json)

            /**
             * 马甲覆盖它
             */
            val headImgUrl = jsonInfo.optString("dyHeadImageUrl")
            // When TUIKit.avoid_user is 1, the avatar comes from the last two characters of the
            // sender's userID via Utils.getImHeadByNumber, for example "user42" gives "42". IDs of
            // two characters or fewer, empty IDs and exceptions fall back to dyHeadImageUrl.
            if (TUIKit.avoid_user == 1) {
                try {
                    val timMessage = info.timMessage
                    val userID = timMessage.userID
                    if(!TextUtils.isEmpty(userID)){
                        if(userID!!.length > 2){
                            val substring = userID.substring(userID.length - 2)
                            GlideImageLoader.loadDefaultHeadImage(context, Utils.getImHeadByNumber(substring), ivAnchor)
                        }else {
                            GlideImageLoader.loadDefaultHeadImage(context, headImgUrl, ivAnchor)
                        }
                    }else {
                        GlideImageLoader.loadDefaultHeadImage(context, headImgUrl, ivAnchor)
                    }
                } catch (e: Exception) {
                    GlideImageLoader.loadDefaultHeadImage(context, headImgUrl, ivAnchor)
                }
            }else if(!headImgUrl.isNullOrBlank()){
                GlideImageLoader.loadDefaultHeadImage(context, headImgUrl, ivAnchor)
            }

            // optString gives an empty string for a missing key.
            tvNickName.text = jsonInfo.optString("nickName") ?: ""

            val content = jsonInfo.optString("contentText") ?: ""
            val spannable = SpannableStringBuilder(content)
            // Emoticon spans are applied over the plain content by the shared EmoticonSpanBuilder.
            tvContent.text = userManager.applyEmoticonSpansWithText(spannable)


            // Unlike the opt calls, getLong throws when the key is missing, which skips the rest
            // of the try block, click listener included.
            val dynamicId = jsonInfo.getLong("dynamicId")
            val dynamicType = jsonInfo.optInt("dynamicType")
            when (dynamicType) {
                PIC_TYPE -> {
                    // 图片
                    setVisibleOrGoneNonNull(audioItemView, false)
                    setVisibleOrGoneNonNull(rlVideo, false)
                    setVisibleOrGoneNonNull(picRecy, true)
                    // Only the non-null grid is bound; the visibility helper above takes the
                    // nullable view as is.
                    if (picRecy != null) {
                        val picUrls = jsonInfo.optString("picUrls")
                        initPicRecycler(context, picRecy, dynamicId, picUrls)
                    }
                }
                VOICE_TYPE -> {
                    setVisibleOrGoneNonNull(audioItemView, true)
                    setVisibleOrGoneNonNull(rlVideo, false)
                    setVisibleOrGoneNonNull(picRecy, false)
                    // 语音
                    val voiceUrl = jsonInfo.optString("voiceUrl")
                    // A voice post with a blank voiceUrl hides the player that was just shown.
                    if (voiceUrl.isNullOrBlank()) {
                        setVisibleOrGoneNonNull(audioItemView, false)
                    } else {
                        setVisibleOrGoneNonNull(audioItemView, true)
                        val voiceDuration = jsonInfo.optInt("voiceDuration")
                        audioItemView.setAudio(voiceUrl, voiceDuration)
                    }
                }
                VIDEO_TYPE -> {
                    // 视频
                    setVisibleOrGoneNonNull(audioItemView, false)
                    setVisibleOrGoneNonNull(rlVideo, true)
                    setVisibleOrGoneNonNull(picRecy, false)

                    val cover = jsonInfo.optString("videoCover")
                    GlideEngine.loadCornerImage(ivVideoCover, cover, null)
                    // "videoTime" is read as a string, parsed to a double and truncated, so "65.9"
                    // becomes 65 seconds before formatting.
                    val seconds = CommonUtils.parseDoubleSafe(jsonInfo.optString("videoTime")).toInt()
                    tvVideoTime.text = CommonUtils.formatSecondsToClock(seconds)
                }
                else -> {
                    // 其它类型
                    setVisibleOrGoneNonNull(audioItemView, false)
                    setVisibleOrGoneNonNull(rlVideo, false)
                    setVisibleOrGoneNonNull(picRecy, false)
                }
            }

            // Set last inside the try, so no click is attached when parsing failed earlier.
            clContainer.setOnClickListener {
                openDynamicDetail(context, dynamicId)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        LogUtil2.debugWithTag("CustomDynamicChatMsgDraw : ", "json : $json")
        LogUtil2.debugWithTag("CustomDynamicChatMsgDraw : ", "info : $info")
        // Runs whether or not parsing succeeded, so a message always gets a content view once the
        // JSON is non-empty.
        parent.addMessageContentView(view)
    }


}
