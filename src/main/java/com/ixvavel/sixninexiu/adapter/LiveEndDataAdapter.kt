/*
 * Lists end-of-live statistics as rows whose height comes from the screen's shorter side. Tapping
 * a row opens AdvertiseActivity with the row's url and the title "数据中心". The public state field
 * lets the caller blank out later rows.
 */
package com.ixvavel.sixninexiu.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.AdvertiseActivity
import com.ixvavel.sixninexiu.bean.EndLiveData

class LiveEndDataAdapter(var context: Context, list: List<EndLiveData>) : BaseQuickAdapter<EndLiveData, BaseViewHolder>(R.layout.adapter_live_end_data, list) {


    /**
     * Set from outside; a value of 0 hides the numbers of rows after position 4 and dims their
     * labels, while any other value, including null, shows every number.
     */
    var state: Int? = 1
    override fun convert(helper: BaseViewHolder?, item: EndLiveData?) {

        if (helper != null && item != null) {
            // The height is 18.9% of the shorter screen side; for example, 1080 × 0.189 = 204.12,
            // which truncates to 204 px.
            helper.getView<View>(R.id.bgView).layoutParams.height = (AppGlobals.getScreenMinSide(context) * 0.189).toInt()
            helper.getView<View>(R.id.bgView).setOnClickListener {
                AdvertiseActivity.start(context, false, false, item.url, "数据中心")
            }
            // With state 0, positions 0 to 4 still show their counts and the sixth row onward
            // shows an empty value with a half-transparent label colour.
            if (helper.layoutPosition > 4 && state == 0) {
                helper.setText(R.id.data, "")
                helper.setTextColor(R.id.dataName, Color.parseColor("#80697996"))
            } else {
                // This branch restores the count and full colour, because a recycled holder may
                // carry a blanked row's state.
                helper.setText(R.id.data, item.count)
                helper.setTextColor(R.id.dataName, Color.parseColor("#ff697996"))
            }

            helper.setText(R.id.dataName, item.name)
        }

    }
}
