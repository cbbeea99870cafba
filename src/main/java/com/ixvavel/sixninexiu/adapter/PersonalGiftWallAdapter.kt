/*
 * Shows a user's gift wall as icons with names. Each icon url is a lit or grey base path, resolved
 * through DoMainConfigManager, followed by the gift id and .png. The image is then loaded with
 * Glide using the context stored by the adapter.
 */
package com.ixvavel.sixninexiu.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.PersonalGiftWall
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager

/**
 * 礼物墙
 */
class PersonalGiftWallAdapter (mContext: Context,
                               data: MutableList<PersonalGiftWall>) :
    BaseQuickAdapter<PersonalGiftWall, BaseViewHolder>(R.layout.item_personal_gift_wall, data) {
    val context: Context = mContext

    override fun convert(viewHolder: BaseViewHolder?, data: PersonalGiftWall?) {
        viewHolder?.itemView?.findViewById<ImageView>(R.id.gift_icon)?.let { giftImage->

            val sb = StringBuilder()
            // Only is_light equal to 1 selects the lit image; any other value falls back to the
            // grey one. For gid 12, the url is the resolved base followed by 12.png.
            if (data != null && data.is_light == 1) {
                sb.append(DoMainConfigManager.getInstance().resolveResourceUrl(
                    "https://img.cdn.example/resource/mobile/image/highGift/mgift"))
            } else {
                sb.append(DoMainConfigManager.getInstance().resolveResourceUrl(
                    "https://img.cdn.example/resource/mobile/image/greygift/mgift"))
            }
            sb.append(data?.gid)
            sb.append(".png")
            Glide.with(context)
                .load(sb.toString())
                .into(giftImage)

        }

        // The name is bound separately from the icon, so a missing icon view does not stop the
        // name from being set.
        viewHolder?.itemView?.findViewById<TextView>(R.id.gift_name)?.let { giftName->
            giftName.text = data?.giftname

        }
    }
}
