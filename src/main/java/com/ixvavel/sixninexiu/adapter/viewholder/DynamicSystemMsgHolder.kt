/*
 * Renders a system-notice feed item whose content field holds JSON for a DynamicSystemMsg.
 * onBindExtra hides the base layout's regular content text and parses the JSON. Then, by message
 * type, it shows the anchor avatar, a tag image and the notice text; type 1 also covers the level
 * number in the text with a host-level icon. Content that fails to parse hides the tag and avatar
 * and clears the text.
 */
package com.ixvavel.sixninexiu.adapter.viewholder

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View

import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.Dynamic
import com.ixvavel.sixninexiu.bean.DynamicSystemMsg
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.view.BitmapImageSpan
import com.ixvavel.sixninexiu.view.TopicTextView
import kotlinx.android.synthetic.main.item_dynamic_system.view.*

class DynamicSystemMsgHolder(view: View, fromType: Int, isMe: Boolean) : BaseDynamicContentHolder(view, fromType, isMe) {


    override fun initVariableViews() {
    }

    override fun getVariableLayout(): Int {
        return R.layout.item_dynamic_system
    }

    override fun onBindExtra(context: Context, dynamicInfo: Dynamic, position: Int) {
        val tv = rootView.findViewById<TopicTextView>(R.id.item_dynamic_tv_content)
        // The notice goes into tv_dynamic_text, so the shared content view from the base layout is
        // hidden on every bind.
        tv.visibility = View.GONE
        val gson = GsonBuilder().create()
        var dynamicSystemMsg: DynamicSystemMsg? = null
        // Only JsonSyntaxException is caught; then dynamicSystemMsg stays null and the else branch
        // below clears the row. Gson also returns null for null content.
        try {
            dynamicSystemMsg = gson.fromJson(dynamicInfo.content, DynamicSystemMsg::class.java)
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }

        if (dynamicSystemMsg != null) {
            // Both views are made visible again here because the else branch may have hidden them
            // on an earlier bind of this recycled view.
            rootView.iv_system_tag.visibility = View.VISIBLE
            rootView.iv_dynamic_anchor_icon.visibility = View.VISIBLE
            when (dynamicSystemMsg.type) {
                1 -> {//升级
                    // The tag stores the loaded headimage, so rebinding the same item skips
                    // reloading the avatar.
                    if (rootView.iv_dynamic_anchor_icon.tag == null || rootView.iv_dynamic_anchor_icon.tag != dynamicInfo.info.headimage) {
                        GlideImageLoader.loadDefaultHeadImage(context, dynamicInfo.info.headimage, rootView.iv_dynamic_anchor_icon)
                        rootView.iv_dynamic_anchor_icon.tag = dynamicInfo.info.headimage
                    }
                        rootView.iv_system_tag.setImageResource(R.drawable.system_msg_leveup)

                        // Example: level 5 and content "Lv5 now" become "Lv 5 now". replace adds a
                        // space before every "5", and indexOf finds the first one at index 3. The
                        // span covers index 3 to the end, so the icon covers "5 now" and the space
                        // stays as a separator. The content must contain the level digits, because
                        // indexOf otherwise returns -1 and setSpan rejects a negative start.
                        val levelStr = "" + dynamicSystemMsg.level
                        var level = dynamicSystemMsg.content.replace(levelStr, " " + levelStr)//当前级别
                        val startIndex = level.indexOf(""+levelStr)

                        val builder = SpannableStringBuilder(level)
                        val levelIconId = CommonUtils.getHostLevelIcon(dynamicSystemMsg.level)
                        val imageSpan = BitmapImageSpan(context, levelIconId, 0)
                        // With SPAN_INCLUSIVE_EXCLUSIVE, text later inserted at startIndex joins
                        // the span, while text appended at the end does not.
                        builder.setSpan(imageSpan, startIndex, level.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        rootView.tv_dynamic_text.text = builder
                }
                2 -> {//续费守护
                    // Unlike type 1, this branch does not store the URL in the tag. The load
                    // therefore repeats on each bind unless an earlier type 1 bind left this same
                    // URL in the tag.
                    if (rootView.iv_dynamic_anchor_icon.tag == null || rootView.iv_dynamic_anchor_icon.tag != dynamicInfo.info.headimage) {
                        GlideImageLoader.loadDefaultHeadImage(context, dynamicInfo.info.headimage, rootView.iv_dynamic_anchor_icon)
                    }
                        rootView.iv_system_tag.setImageResource(R.drawable.system_msg_guard)
                        rootView.tv_dynamic_text.text = dynamicSystemMsg.content
                }
                else->{
                    rootView.tv_dynamic_text.text = dynamicSystemMsg.content
                }
            }
        } else {
            // A parse failure hides both images and empties the text, so a recycled row shows
            // nothing from its previous item.
            rootView.iv_system_tag.visibility = View.GONE
            rootView.iv_dynamic_anchor_icon.visibility = View.GONE
            rootView.tv_dynamic_text.text = ""
        }
    }
}
