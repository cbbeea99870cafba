/*
 * Binds payment options to ZhiFuItemView rows and tracks a single selected position. A click on a
 * different row stores its position and passes it with the item view's type to itemClickListener.
 * A click on the current row only reaches the item view's own reselect handling. TYPE_PRIMARY rows
 * are taller than rows of other types.
 */
package com.ixvavel.sixninexiu.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.Option
import com.ixvavel.sixninexiu.view.ZhiFuItemView
import com.ixvavel.sixninexiu.view.dpToPxInt
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull

/**
 * 支付选项适配器
 */
class ZhiFuAdapter(
        data: MutableList<Option>,
        val type: Int = TYPE_PRIMARY,
        var fromActivity:Boolean = false) : BaseQuickAdapter<Option, ZhiFuAdapter.ZhiFuViewHolder>(R.layout.item_adapter_zhifu, data) {
    /**
     * Starts at 0, so the first row counts as selected before any click.
     */
    var selectedPosition = 0
    public var itemClickListener:((Int,Int)->Unit)? = null
    public var userInputListener:((CharSequence)->Unit)? = null

    override fun convert(helper: ZhiFuViewHolder?, item: Option?) {
        helper?.let { viewHolder->
            item?.let { option->
                viewHolder.mostSelectImage.setVisibleOrGoneNonNull(fromActivity && option.isDefault)
                viewHolder.zhiFuItemView
                        .bindType(option.itemType)
                        .bindMoney(option.money,option.amount)
                        .bindSelected(option.selected)
                viewHolder.zhiFuItemView.setOnClickListener {
                    if(viewHolder.adapterPosition == selectedPosition){
                        // Clicking the already selected item of type 1 is handed to the item view
                        if(viewHolder.zhiFuItemView.type == 1){
                            viewHolder.zhiFuItemView.onReselected()
                        }
                    }else{
                        // The position is stored before the callback runs, so the listener sees
                        // the new selection.
                        selectedPosition = viewHolder.adapterPosition
                        itemClickListener?.invoke(viewHolder.adapterPosition,viewHolder.zhiFuItemView.type)
                    }
                }
                // 69 dp for TYPE_PRIMARY, 55 dp for any other type.
                viewHolder.zhiFuItemView.layoutParams.height = if(type == TYPE_PRIMARY) viewHolder.zhiFuItemView.context.dpToPxInt(69) else viewHolder.zhiFuItemView.context.dpToPxInt(55)

                // Every bound row receives the same userInputListener, which may be null.
                viewHolder.zhiFuItemView.setUserInputMoney(userInputListener)
            }
        }

    }

    class ZhiFuViewHolder(view: View) : BaseViewHolder(view) {
        val zhiFuItemView: ZhiFuItemView = view.findViewById(R.id.zhifuItem)
        val mostSelectImage: ImageView = view.findViewById(R.id.mostSelectIv)
    }
    companion object{
        const val TYPE_PRIMARY = 0
        const val TYPE_SECONDARY = 1
    }

}
