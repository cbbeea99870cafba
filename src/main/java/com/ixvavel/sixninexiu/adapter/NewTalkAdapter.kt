/*
 * Binds each chat-list entry from a LiaoLiaoBean into the item_new_liaoliao row layout. `convert`
 * fills the name, the signature text, the city and the avatar. It shows or hides the online group
 * and the age badge, and picks gender-specific drawables. It then registers four child views for
 * click callbacks, so the code that owns the adapter handles the taps rather than the row itself.
 */
package com.ixvavel.sixninexiu.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.LiaoLiaoBean
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.view.RoundCornerImageView
import com.ixvavel.sixninexiu.view.setVisibleOrGone
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull

/**
 * The `data` list is handed to BaseQuickAdapter, which owns it; `context` is kept for image
 * loading and for reading the display density.
 */
class NewTalkAdapter(val context: Context, data: ArrayList<LiaoLiaoBean>?):BaseQuickAdapter<LiaoLiaoBean,BaseViewHolder>(R.layout.item_new_liaoliao,data) {

    override fun convert(viewHolder: BaseViewHolder?, item: LiaoLiaoBean?) {

        // The base adapter passes nullable arguments, so a missing holder or bean leaves the row
        // as it was bound before.
        if (null == viewHolder || null == item)return
        val sex_ll = viewHolder.getView<LinearLayout>(R.id.item_liao_liao_sex_ll)
        val age_tv = viewHolder.getView<TextView>(R.id.item_liao_liao_age_tv)
        val sex_iv = viewHolder.getView<ImageView>(R.id.item_liao_liao_sex_iv)
        val tv_name = viewHolder.getView<TextView>(R.id.tv_name)
        val group_online = viewHolder.getView<Group>(R.id.gp_online)
        val iv_head_talk = viewHolder.getView<RoundCornerImageView>(R.id.iv_head_talk)
        val iv_bg = viewHolder.getView<View>(R.id.view_talk_bg)

        tv_name.text = item?.nickname?:""
        // A null signature becomes an empty string, so the branch below shows the fixed
        // placeholder text instead of an empty line.
        val signature = item.signature ?: ""
        if (signature != null) {
            if (TextUtils.isEmpty(signature)) {
                viewHolder.setText(R.id.tv_content, "靓得忘记签名~")
            } else if (signature.length > 20 && AppGlobals.userInfo?.is_anchor != 1 ) {
                // Long signatures are cut short unless the current user is an anchor
                viewHolder.setText(R.id.tv_content, signature.substring(0, 18) + "...")
            }
            else {
                viewHolder.setText(R.id.tv_content, signature)
            }
        }

        // When the bean has no city, a fixed default city string is shown.
        viewHolder.setText(R.id.tv_city, item?.city?:"北京")
        GlideImageLoader.loadCircleImage(context, item?.headimage,
            iv_head_talk )

        // The corner radius is 10dp converted to pixels, so a density of 3.0 gives a 30px radius.
        iv_head_talk.setRadius(10f * context.resources.displayMetrics.density)

        // Any value other than 0, including a null status, counts as online and shows the group.
        if (item?.online_status != 0){
            setVisibleOrGoneNonNull(group_online,true)
        }else{
            setVisibleOrGoneNonNull(group_online,false)
        }

        // A null age is treated as -1, so both a missing age and 0 hide the age text; an age of 25
        // shows "25".
        if ((item?.age?:-1) > 0){
            setVisibleOrGone(age_tv,true)
            age_tv.text = (item?.age?:-1).toString()
        }else{
            setVisibleOrGone(age_tv,false)
        }

        // Only the exact string "2" selects the woman drawables, and any other value, including
        // null, falls to the man set. The age text turns white in both branches.
        if (TextUtils.equals(item?.sex,"2")){
            sex_iv.setImageResource(R.drawable.icon_personal_woman)
            sex_ll.setBackgroundResource(R.drawable.shape_gradient_woman)
            age_tv.setTextColor(ContextCompat.getColor(mContext,R.color.white))
            iv_bg.setBackgroundResource(R.drawable.liaoliao_women_bg)
        }
        else{
            iv_bg.setBackgroundResource(R.drawable.liaoliao_man_bg)
            sex_iv.setImageResource(R.drawable.icon_personal_man)
            sex_ll.setBackgroundResource(R.drawable.shape_gradient_man)
            age_tv.setTextColor(ContextCompat.getColor(mContext,R.color.white))
        }
        // These ids are reported through BaseQuickAdapter's child-click listener, so whoever sets
        // that listener decides what each tap does.
        viewHolder.addOnClickListener(R.id.iv_talk)
        viewHolder.addOnClickListener(R.id.iv_head_talk)
        viewHolder.addOnClickListener(R.id.tv_name)
        viewHolder.addOnClickListener(R.id.item_liao_liao_sex_ll)
    }
}
