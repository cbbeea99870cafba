/*
 * Parses a JSON chat payload into ChatDynamicData and renders it as a personal-info card inside an
 * IM message list. It inflates a layout and fills in the avatar, nickname, an age and sex badge,
 * and a subtitle. It then shows either a signature line or a picture grid, and adds the card to
 * the parent message group. Tapping the card opens PersonalInforActivity for the message's sender.
 * A live-room button appears only for a specific page, identity and play state. After layout, a
 * posted check shortens the nickname if the button leaves too little room.
 */
package com.ixvavel.sixninexiu.common.IM.custom

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SizeUtils
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.PersonalInforActivity
import com.ixvavel.sixninexiu.bean.AnchorInfo
import com.ixvavel.sixninexiu.bean.ChatDynamicData
import com.ixvavel.sixninexiu.common.AppConfigStore
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.gone
import com.ixvavel.sixninexiu.common.util.visible
import com.ixvavel.sixninexiu.json.JsonUtil
import com.ixvavel.sixninexiu.view.BitmapImageSpan
import com.ixvavel.sixninexiu.view.CommonAutoSoftImgView
import com.ixvavel.sixninexiu.view.dpToPxInt
import com.ixvavel.sixninexiu.view.shape.RoundTextView
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.utils.Utils

/**
 * description : 聊天中的个人资料卡片消息
 */
class CustomLocPersonalInfoChatMsgDraw {
    val tag = "CustomLocPersonalInfo"

    companion object{
        /**
         * One shared instance is created lazily under a lock on first access; the class keeps no
         * per-message state, so every message reuses it.
         */
        val INSTANCE: CustomLocPersonalInfoChatMsgDraw by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { CustomLocPersonalInfoChatMsgDraw() }
    }

    /**
     * Each call builds a fresh card and hands it to parent; when json is empty or does not parse,
     * nothing is added. pageType and isplay only affect the live-room button. The lint suppression
     * covers inflating with a null root, since attachment happens later through
     * addMessageItemView.
     */
    @SuppressLint("InflateParams")
    fun buildView(
        context: Context,
        parent: ICustomMessageViewGroup,
        json: String,
        info : MessageInfo,
        pageType:Int,
        isplay:Int) {
        if (TextUtils.isEmpty(json))
            return
        val data = JsonUtil.parseJson(json, ChatDynamicData::class.java) ?: return
        // This paint is never attached to a view; it only measures the nickname in the posted
        // block, so its 14sp size must match the nickname TextView for that comparison to mean
        // anything.
        val tvPainer = TextPaint()
        tvPainer.textSize = SizeUtils.sp2px(14.0f).toFloat()

        val view = LayoutInflater.from(context).inflate(R.layout.message_adapter_loc_personalinfo, null, false)
        // When TUIKit.avoid_user is 1, the avatar comes from the last two characters of the sender
        // ID instead of the payload's headimage. For example, userID "10457" passes "57" to
        // Utils.getImHeadByNumber. IDs of two characters or fewer, and any exception, fall back to
        // data.headimage.
        if (TUIKit.avoid_user==1){
            try {
                val userID = info.timMessage.userID
                if (!TextUtils.isEmpty(userID)&&userID.length>2) {
                    val userIDHeadimage = userID.substring(userID.length -2)
                    val headImageByNumber = Utils.getImHeadByNumber(userIDHeadimage)
                    GlideImageLoader.loadDefaultHeadImage(context, headImageByNumber, view.findViewById(R.id.iv_chat_avatar))
                } else {
                    GlideImageLoader.loadDefaultHeadImage(context, data?.headimage, view.findViewById(R.id.iv_chat_avatar))
                }
            } catch (e: Exception) {
                GlideImageLoader.loadDefaultHeadImage(context, data?.headimage, view.findViewById(R.id.iv_chat_avatar))
            }
        }else{
            GlideImageLoader.loadDefaultHeadImage(context, data?.headimage, view.findViewById(R.id.iv_chat_avatar))
        }
        view.findViewById<TextView>(R.id.tv_chat_nickname).text = data?.nickname
        // A null parse result has already returned above, so no card is drawn for it.
        if (data?.age!! > 0) {
            view.findViewById<TextView>(R.id.tv_chat_sex).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_chat_sex).text = data.age.toString()
        } else {
            view.findViewById<TextView>(R.id.tv_chat_sex).visibility = View.GONE
        }
        // setCompoundDrawables draws nothing unless the drawable has bounds, so each icon is given
        // an explicit 8dp square before use.
        val `dp8` = dpToPxInt(AppGlobals.context, 8)
        // The sex branches set the badge VISIBLE again, so a card with age 0 and sex "男" still
        // shows the badge, with the icon and whatever text the layout declares.
        when {
            data.sex == "男" -> {
                view.findViewById<TextView>(R.id.tv_chat_sex)?.visibility = View.VISIBLE
                val drawable =
                    ContextCompat.getDrawable(context, R.drawable.icon_personal_man).apply {
                        this?.setBounds(0, 0, `dp8`, `dp8`)
                    }
                view.findViewById<TextView>(R.id.tv_chat_sex)?.setCompoundDrawables(
                    drawable,
                    null,
                    null,
                    null
                )
                view.findViewById<TextView>(R.id.tv_chat_sex)?.background =
                    ContextCompat.getDrawable(context, R.drawable.shape_gradient_man)
                view.findViewById<TextView>(R.id.tv_chat_sex)?.setTextColor(
                    ContextCompat.getColor(context, R.color.white)
                )
            }

            data.sex == "女" -> {
                view.findViewById<TextView>(R.id.tv_chat_sex)?.visibility = View.VISIBLE
                val drawable =
                    ContextCompat.getDrawable(context, R.drawable.icon_personal_woman).apply {
                        this?.setBounds(0, 0, `dp8`, `dp8`)
                    }
                view.findViewById<TextView>(R.id.tv_chat_sex)?.setCompoundDrawables(
                    drawable,
                    null,
                    null,
                    null
                )
                view.findViewById<TextView>(R.id.tv_chat_sex)?.background =
                    ContextCompat.getDrawable(context, R.drawable.shape_gradient_woman)
                view.findViewById<TextView>(R.id.tv_chat_sex)?.setTextColor(
                    ContextCompat.getColor(context, R.color.white)
                )
            }

            else -> {
                view.findViewById<TextView>(R.id.tv_chat_sex)?.setCompoundDrawables(
                    null,
                    null,
                    null,
                    null
                )
                view.findViewById<TextView>(R.id.tv_chat_sex)?.background =
                    ContextCompat.getDrawable(context, R.drawable.shape_gradient_no)
            }
        }
        // Identity 2 shows "主播" in place of trade, and a province is appended after "·". For
        // example, trade "IT" and province "广东" give "IT·广东". Only a province gives "·广东", and
        // neither gives empty text.
        val tradeData = StringBuilder()
        if (data.identity == 2) {
            tradeData.append("主播")
        } else if (!TextUtils.isEmpty(data.trade)) {
            tradeData.append(data.trade)
        }
        if (!TextUtils.isEmpty(data.province)) {
            tradeData.append("·")
            tradeData.append(data.province)
        }
        view.findViewById<TextView>(R.id.tv_chat_isanchor).text = tradeData
        // The signature layout is used when there are no images, or whenever the stored avoid-user
        // flag is 1, so that flag hides pictures even when the payload has them.
        if (data.img.isNullOrEmpty() || AppConfigStore.getInstance().storedImAvoidUser == 1){
            view.findViewById<View>(R.id.view_chat_line).visible()
            view.findViewById<TextView>(R.id.tv_chat_sign).visible()
            view.findViewById<CommonAutoSoftImgView>(R.id.asi_chat_pics).gone()
            //个性签名
            val builder = SpannableStringBuilder("  ${data.signature}").apply {
                val bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.icon_chat_personal_sign)
                val drawbale = BitmapImageSpan(context, bitmap, ImageSpan.ALIGN_CENTER)
                setSpan(drawbale, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            view.findViewById<TextView>(R.id.tv_chat_sign).text = builder
            // The profile opened is the IM message's sender, taken from timMessage.userID rather
            // than from the JSON payload.
            view.setOnClickListener {
                StatisticsUtil.onEventLogged("999110")
                PersonalInforActivity.start(context, false, false, CommonUtils.parseLongSafe(info.timMessage.userID), false, true)
            }
        }else{
            view.findViewById<View>(R.id.view_chat_line).gone()
            view.findViewById<TextView>(R.id.tv_chat_sign).gone()
            view.findViewById<CommonAutoSoftImgView>(R.id.asi_chat_pics).visible()
            // Both an image tap and a tap elsewhere on the card log the same event and make the
            // same profile call, so the clicked position and url are ignored.
            view.findViewById<CommonAutoSoftImgView>(R.id.asi_chat_pics).setImages(data.img, false)
            view.findViewById<CommonAutoSoftImgView>(R.id.asi_chat_pics).setAsivClickListener(object :
                CommonAutoSoftImgView.OnImageClickListener {
                override fun onImageClick(
                    position: Int,
                    url: String,
                    images: java.util.ArrayList<ImageView>,
                    flag: Boolean
                ) {
                    StatisticsUtil.onEventLogged("999110")
                    PersonalInforActivity.start(context, false, false, info.timMessage.userID.toLong(), 1, false, false)
                }
            })
            view.setOnClickListener {
                StatisticsUtil.onEventLogged("999110")
                PersonalInforActivity.start(context, false, false, info.timMessage.userID.toLong(), 1, false, false)
            }
        }

        // The button shows only when all three hold: pageType is 1, identity is 2, and isplay is
        // 1. In every other case it is set to GONE explicitly.
        if (pageType == 1 && data.identity == 2 && isplay==1) {
            //主播开播时显示进入直播间按钮
            view.findViewById<RoundTextView>(R.id.toLiveRoom).visibility = View.VISIBLE
            view.findViewById<RoundTextView>(R.id.toLiveRoom).setOnClickListener {
                // While the stored avoid-user flag is 1 the button stays visible, but tapping it
                // does nothing.
                if (AppConfigStore.getInstance().storedImAvoidUser == 1) return@setOnClickListener
                StatisticsUtil.onEventLogged("999267")
                // The room is opened from a new AnchorInfo carrying only the payload's rid,
                // converted to a string, and a fixed enterFrom label.
                CommonUtils.openAnchor(context,AnchorInfo().apply {
                    rid = data.rid.toString()
                    enterFrom = "主播消息页"
                })
            }
        } else {
            view.findViewById<RoundTextView>(R.id.toLiveRoom).visibility = View.GONE
        }
        // Widths read before layout are zero, so the overflow check is deferred with post until
        // the card has been measured. It only runs if the live-room button ended up visible.
        view.post {
            if (view.findViewById<RoundTextView>(R.id.toLiveRoom) != null && view.findViewById<RoundTextView>(
                    R.id.toLiveRoom
                ).visibility == View.VISIBLE
            ){
                runCatching {
                    val nicknameWidth = tvPainer.measureText(data.nickname)
                    // Space for the nickname is the divider width minus 8dp, the avatar width and
                    // the button width. For example, a width of 600 minus 24, 120 and 200 leaves
                    // 256px, so a nickname measuring 300px becomes single-line, limited to 6 ems
                    // and ellipsized at the end. runCatching leaves the nickname unchanged if
                    // anything here throws.
                    if (view.findViewById<View>(R.id.view_chat_line).getWidth() - (dpToPxInt(context, 8) + view.findViewById<ImageView>(
                            R.id.iv_chat_avatar
                        ).width + view.findViewById<RoundTextView>(R.id.toLiveRoom).width) < nicknameWidth) {
                        view.findViewById<TextView>(R.id.tv_chat_nickname).setSingleLine(true)
                        view.findViewById<TextView>(R.id.tv_chat_nickname).setMaxEms(6)
                        view.findViewById<TextView>(R.id.tv_chat_nickname)
                            .setEllipsize(TextUtils.TruncateAt.END)
                    }
                }
            }
        }

        // The card is added only after every binding is done; the posted check runs later against
        // this same view.
        parent.addMessageItemView(view)
    }

}
