/*
 * Binds rows of new-user gifts, showing each row's list in five fixed slots: two on top and three
 * below. For each bound row, convert fills every NewUserGiftView slot from the list entry at the
 * matching index. It also gives each slot a click listener that passes the clicked view, that
 * entry's content and a pixel value to the optional onItemSelected callback. That callback is the
 * only way taps leave the adapter, so when it is null, taps do nothing.
 */
package com.ixvavel.sixninexiu.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.NewUserGiftResultDataBean
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.view.NewUserGiftView
import com.ixvavel.sixninexiu.view.dpToPxInt

class NewUserGiftAdapter(
    context: Context,
    data: MutableList<NewUserGiftResultDataBean>,
    val roomInfo: RoomInfo?,
    val onItemSelected: ((View, String?, Int) ->Unit)? = null,
) : BaseQuickAdapter<NewUserGiftResultDataBean, BaseViewHolder>(R.layout.adapter_new_user_gift_item, data) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, item: NewUserGiftResultDataBean?) {
        if (helper != null && item != null) {
            // Indexes 0 to 4 are read below, so a row whose list is null or shorter than five is
            // skipped entirely, and entries after the fifth are never shown.
            if ((item.list?.size ?: 0) >= 5) {
                helper.getView<NewUserGiftView>(R.id.ivTopOne).bindGift(item.list?.get(0)?.url,
                    item.list?.get(0)?.name)
                helper.getView<NewUserGiftView>(R.id.ivTopTwo).bindGift(item.list?.get(1)?.url,
                    item.list?.get(1)?.name)
                helper.getView<NewUserGiftView>(R.id.ivBotOne).bindGift(item.list?.get(2)?.url,
                    item.list?.get(2)?.name)

                helper.getView<NewUserGiftView>(R.id.ivBotTwo).bindGift(item.list?.get(3)?.url,
                    item.list?.get(3)?.name)
                helper.getView<NewUserGiftView>(R.id.ivBotThree).bindGift(item.list?.get(4)?.url,
                    item.list?.get(4)?.name)



                // Listeners are set again on every bind and replace the previous ones, so each
                // closure reads the item currently bound to this row. The two top slots report
                // dpToPxInt(71) and the three bottom slots dpToPxInt(52), both taken from the
                // row's own context.
                helper.getView<NewUserGiftView>(R.id.ivTopOne).setOnClickListener {
                    onItemSelected?.invoke(it,
                        item.list?.get(0)?.content,helper.itemView.context.dpToPxInt(71))
                }

                helper.getView<NewUserGiftView>(R.id.ivTopTwo).setOnClickListener {
                    onItemSelected?.invoke(it,
                        item.list?.get(1)?.content,helper.itemView.context.dpToPxInt(71))
                }

                helper.getView<NewUserGiftView>(R.id.ivBotOne).setOnClickListener {
                    onItemSelected?.invoke(it,
                        item.list?.get(2)?.content,helper.itemView.context.dpToPxInt(52))
                }

                helper.getView<NewUserGiftView>(R.id.ivBotTwo).setOnClickListener {
                    onItemSelected?.invoke(it,
                        item.list?.get(3)?.content,helper.itemView.context.dpToPxInt(52))
                }

                helper.getView<NewUserGiftView>(R.id.ivBotThree).setOnClickListener {
                    onItemSelected?.invoke(it,
                        item.list?.get(4)?.content,helper.itemView.context.dpToPxInt(52))
                }
            }
        }
    }

}
