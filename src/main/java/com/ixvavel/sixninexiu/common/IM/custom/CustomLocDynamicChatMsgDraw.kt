/*
 * Turns a custom chat message whose payload is JSON into a card for a posted dynamic and adds that
 * card to the message view group. The JSON is parsed into ChatDynamicData, and its type picks
 * which of the image, video, voice and text views are shown. The location and time rows are filled
 * in afterwards for every type. Tapping the voice player or the card first calls
 * DynamicApi.getDynamicDetail. If that lookup succeeds, the voice plays or the sender's profile
 * opens; if it does not, onDynamicDelete is called with the same MessageInfo.
 */
package com.ixvavel.sixninexiu.common.IM.custom

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.PersonalInforActivity
import com.ixvavel.sixninexiu.audio.AudioItemView
import com.ixvavel.sixninexiu.audio.DynamicApi
import com.ixvavel.sixninexiu.bean.ChatDynamicData
import com.ixvavel.sixninexiu.block.MonitorTextView
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.EmoticonSpanBuilder
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.TimeUtil
import com.ixvavel.sixninexiu.common.util.ViewAnimUtils
import com.ixvavel.sixninexiu.json.JsonUtil
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnPersonalDynamicClick
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo

/**
 * Holds no state, so every message shares the one instance returned by getInstance.
 */
class CustomLocDynamicChatMsgDraw {
  companion object {
    fun getInstance() = instanceLazy.value
    /**
     * The SYNCHRONIZED lazy builds the instance once, on the first getInstance call, even if
     * several threads call it at the same time.
     */
    private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CustomLocDynamicChatMsgDraw() }
  }

  /**
   * Inflates a new card on each call and adds it to parent once all content and listeners are set.
   */
  fun draw(
    context: Context,
    parent: ICustomMessageViewGroup,
    json: String,
    info: MessageInfo,
    dynamicClick: IOnPersonalDynamicClick
  ) {
    // An empty payload returns at once, so no view is added to parent for that message.
    if (TextUtils.isEmpty(json)) return
    // The parse result may be null. In that case no type branch runs, the location row is hidden,
    // the time keeps its layout text, and clicking the card does nothing.
    val chatDynamicMsgBean = JsonUtil.parseJson(json, ChatDynamicData::class.java)
    val inflater = LayoutInflater.from(context)
    // Inflated with no root so the card is not attached yet; addMessageItemView at the end
    // attaches it.
    val view: View = inflater.inflate(R.layout.message_adapter_loc_dynamic, null, false)
    // type 3: text only
    if (chatDynamicMsgBean != null && chatDynamicMsgBean.type == 3) {
      ViewAnimUtils.hide(view.findViewById<ImageView>(R.id.iv_chat_dynamic_image))
      ViewAnimUtils.hide(view.findViewById<FrameLayout>(R.id.fl_chat_dynamic_video))
      ViewAnimUtils.hide(view.findViewById<AudioItemView>(R.id.audio_chat_voice))
      ViewAnimUtils.show(view.findViewById<MonitorTextView>(R.id.tv_chat_dynamic_content))
      val tvChatDynamicContent: TextView = view.findViewById<MonitorTextView>(R.id.tv_chat_dynamic_content)
      tvChatDynamicContent?.setText(
        EmoticonSpanBuilder.getInstance().applyEmoticonSpansWithText(
          chatDynamicMsgBean?.content
        )
      )
    // type 4: image with text
    } else if (chatDynamicMsgBean != null && chatDynamicMsgBean.type == 4) {
      ViewAnimUtils.show(view.findViewById<ImageView>(R.id.iv_chat_dynamic_image))
      ViewAnimUtils.hide(view.findViewById<FrameLayout>(R.id.fl_chat_dynamic_video))
      ViewAnimUtils.hide(view.findViewById<AudioItemView>(R.id.audio_chat_voice))
      ViewAnimUtils.show(view.findViewById<MonitorTextView>(R.id.tv_chat_dynamic_content))
      GlideImageLoader.loadRoundedCornerImage(
        context,
        chatDynamicMsgBean?.imageurl,
        view.findViewById<ImageView>(R.id.iv_chat_dynamic_image),
        R.drawable.icon_personal_default_bg,
        SizeUtils.dp2px(4f)
      )
      val tvChatDynamicContent: TextView = view.findViewById<MonitorTextView>(R.id.tv_chat_dynamic_content)
      tvChatDynamicContent?.setText(
        EmoticonSpanBuilder.getInstance().applyEmoticonSpansWithText(
          chatDynamicMsgBean?.content
        )
      )
    // type 5: voice with optional text
    } else if (chatDynamicMsgBean != null && chatDynamicMsgBean.type == 5) {
      ViewAnimUtils.hide(view.findViewById<ImageView>(R.id.iv_chat_dynamic_image))
      ViewAnimUtils.hide(view.findViewById<FrameLayout>(R.id.fl_chat_dynamic_video))
      ViewAnimUtils.show(view.findViewById<AudioItemView>(R.id.audio_chat_voice))
      // Voice dynamics may have no caption, so the text view is hidden when content is empty.
      if (TextUtils.isEmpty(chatDynamicMsgBean?.content)) {
        ViewAnimUtils.hide(view.findViewById<MonitorTextView>(R.id.tv_chat_dynamic_content))
      } else {
        ViewAnimUtils.show(view.findViewById<MonitorTextView>(R.id.tv_chat_dynamic_content))
        val tvChatDynamicContent: TextView = view.findViewById<MonitorTextView>(R.id.tv_chat_dynamic_content)
        tvChatDynamicContent?.setText(
          EmoticonSpanBuilder.getInstance().applyEmoticonSpansWithText(chatDynamicMsgBean?.content)
        )
      }

      // The audio source is set only when voiceurl is non-empty; the !! is safe because of that
      // check. The duration is passed on unchanged.
      if (!TextUtils.isEmpty(chatDynamicMsgBean.voiceurl)) {
        view.findViewById<AudioItemView>(R.id.audio_chat_voice)
          .setAudio(chatDynamicMsgBean.voiceurl!!, chatDynamicMsgBean.duration)
      }
      // look the dynamic up first: play on success, otherwise report it as deleted
      view.findViewById<AudioItemView>(R.id.audio_chat_voice)
        .onStartPlayClick = {
          val id = chatDynamicMsgBean.id
          if (id != null) {
            // The first callback runs when the detail lookup succeeds and plays the audio. The
            // second callback reports the message through onDynamicDelete and does not play
            // anything.
            DynamicApi.getDynamicDetail(id.toLong(), AppGlobals.userInfo?.getToken(), {
              view.findViewById<AudioItemView>(R.id.audio_chat_voice).playAudio()
            }) {
              dynamicClick.onDynamicDelete(info)
            }
          }
        }
    // type 6: video cover with text
    } else if (chatDynamicMsgBean != null && chatDynamicMsgBean.type == 6) {
      ViewAnimUtils.show(view.findViewById<ImageView>(R.id.iv_chat_dynamic_image))
      ViewAnimUtils.show(view.findViewById<FrameLayout>(R.id.fl_chat_dynamic_video))
      ViewAnimUtils.hide(view.findViewById<AudioItemView>(R.id.audio_chat_voice))
      ViewAnimUtils.show(view.findViewById<MonitorTextView>(R.id.tv_chat_dynamic_content))
      GlideImageLoader.loadRoundedCornerImage(
        context,
        chatDynamicMsgBean?.imageurl,
        view.findViewById<ImageView>(R.id.iv_chat_dynamic_image),
        R.drawable.icon_personal_default_bg,
        SizeUtils.dp2px(4f)
      )
      val tvChatDynamicContent: TextView = view.findViewById<MonitorTextView>(R.id.tv_chat_dynamic_content)
      tvChatDynamicContent?.setText(
        EmoticonSpanBuilder.getInstance().applyEmoticonSpansWithText(
          chatDynamicMsgBean?.content
        )
      )
    }

    // The location row is shown only when province is non-empty; otherwise it is GONE and takes no
    // space.
    if (!TextUtils.isEmpty(chatDynamicMsgBean?.province)) {
      view.findViewById<TextView>(R.id.tv_chat_dynamic_loction).visibility = View.VISIBLE
      view.findViewById<TextView>(R.id.tv_chat_dynamic_loction)
        .setText(chatDynamicMsgBean?.province)
    } else {
      view.findViewById<TextView>(R.id.tv_chat_dynamic_loction).visibility = View.GONE
    }
    // tm must be a numeric string so that toLong works. It is multiplied by 1000 to get
    // milliseconds; for example, "1600000000" becomes 1600000000000L before formatting.
    if (!TextUtils.isEmpty(chatDynamicMsgBean?.tm)) {
      // tm is in seconds
      view.findViewById<TextView>(R.id.tv_chat_dynamic_time)
        .setText(TimeUtil.formatChineseDateTime(chatDynamicMsgBean?.tm!!.toLong() * 1000L))
    }

    // Clicking the card follows the same rule as the voice player. A successful lookup logs the
    // statistics event and opens the profile of the message sender. The other callback calls
    // onDynamicDelete. Nothing happens if the parse failed or the id is null.
    view.setOnClickListener {
      if (chatDynamicMsgBean != null) {
        val id = chatDynamicMsgBean.id
        id?.let {
          DynamicApi.getDynamicDetail(it.toLong(), AppGlobals.userInfo?.getToken(), {
            StatisticsUtil.onEventLogged("999111")
            PersonalInforActivity.start(
              context,
              false,
              false,
              info.timMessage.userID.toLong(),
              1
            )
          }) {
            dynamicClick.onDynamicDelete(info)
          }
        }
      }
    }
    // The card is added last, so parent receives a view that already has its content, visibilities
    // and click handlers set.
    parent.addMessageItemView(view)
  }
}
