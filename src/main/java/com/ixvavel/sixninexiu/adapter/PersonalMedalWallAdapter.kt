/*
 * Binds each medal icon bean to an item_personal_medal_wall row by loading the bean's icon as a
 * circular image into the row's ImageView through GlideImageLoader, using the Context passed to
 * the constructor.
 */
package com.ixvavel.sixninexiu.adapter

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.MedalWallIconBean
import com.ixvavel.sixninexiu.common.util.GlideImageLoader

class PersonalMedalWallAdapter (val context: Context, data: ArrayList<MedalWallIconBean>?) : BaseQuickAdapter<MedalWallIconBean, BaseViewHolder>(R.layout.item_personal_medal_wall, data) {
    override fun convert(baseViewHolder: BaseViewHolder?, medalWallBean: MedalWallIconBean?) {
        // If either argument is null, the row keeps whatever image it showed before.
        if (baseViewHolder == null || medalWallBean == null) return
        val iconIv = baseViewHolder.getView<ImageView>(R.id.item_personal_medal_wall_iv)
            GlideImageLoader.loadCircleImage(context,medalWallBean.icon,iconIv)
    }

}
