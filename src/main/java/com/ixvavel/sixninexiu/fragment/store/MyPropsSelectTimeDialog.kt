/*
 * Bottom dialog with a single wheel picker that works in one of two modes. Whether a time list is
 * passed picks the title and how the wheel is filled. Each mode sets an adapter over its own list,
 * preselects the first item and tracks the wheel's selection in its own field. The confirm button
 * passes the selected value to onSelectResult and closes the dialog; the back icon only closes it.
 */
package com.ixvavel.sixninexiu.fragment.store

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.contrarywind.adapter.WheelAdapter
import com.contrarywind.listener.OnItemSelectedListener
import com.contrarywind.view.WheelView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.Props
import com.ixvavel.sixninexiu.bean.TimePeriod
import com.ixvavel.sixninexiu.common.util.Utils
import com.ixvavel.sixninexiu.view.dialog.BaseDialog

/**
 * 选择日期 & 时间 弹窗
 *      timeList:有值则表示用于选择时间，否则用于选择日期、默认显示今天和明天的日期
 */
class MyPropsSelectTimeDialog private constructor(
    val mContext: Context,
    val timeList: List<TimePeriod>? = null,
    val props: Props
) : BaseDialog(mContext) {

    /**
     * Current wheel selections; date mode uses only date and time mode uses only timePeriod.
     */
    var date: String? = null
    var timePeriod: TimePeriod? = null

    /**
     * Set by the caller; the dialog calls it only from the confirm button, and it receives the
     * date string or TimePeriod.time.
     */
    var onSelectResult: ((String) -> Unit)? = null

    override fun initDatas() {
        super.initDatas()
        if (timeList == null) {
            findViewById<TextView>(R.id.tv_props_title).setText("选择日期")
            setDate()
        } else {
            findViewById<TextView>(R.id.tv_props_title).setText("选择时间")
            setTimeList()
        }
        // These settings apply to the wheel whose adapter was just set by setDate or setTimeList.
        findViewById<WheelView>(R.id.wheel_time).apply {
            setCyclic(false)
            setItemsVisibleCount(5)
            setLineSpacingMultiplier(3f)
        }

        findViewById<TextView>(R.id.tv_make_sure).setOnClickListener {
            // If nothing is selected, for example because the time list was empty, the callback is
            // skipped but the dialog is still dismissed.
            if (timeList == null) {
                date?.let {
                    onSelectResult?.invoke(it)
                }
            } else {
                timePeriod?.let {
                    onSelectResult?.invoke(it.time)
                }
            }

            dismiss()
        }

        findViewById<ImageView>(R.id.iv_props_back).setOnClickListener {
            dismiss()
        }
    }


    override fun setDialogWith(): Float {
        return 1.0f
    }

    override fun getContentView(): Int {
        return R.layout.dialog_my_props_select_time
    }

    override fun initView() {
        super.initView()
    }

    private fun setTimeList() {
        timeList?.let {
            val list = it
            findViewById<WheelView>(R.id.wheel_time)
                .adapter = object : WheelAdapter<TimePeriod> {
                override fun getItemsCount(): Int {
                    return list.size
                }

                override fun getItem(index: Int): TimePeriod {
                    return list[index]
                }

                override fun indexOf(o: TimePeriod?): Int {
                    return list.indexOf(o)
                }

            }
            findViewById<WheelView>(R.id.wheel_time).setCurrentItem(0)
            // An empty list leaves timePeriod null, so confirm then reports nothing.
            if (list.isNotEmpty()) timePeriod = list[0]
            findViewById<WheelView>(R.id.wheel_time).apply {
                setOnItemSelectedListener(object : OnItemSelectedListener {
                    override fun onItemSelected(index: Int) {
                        // Ignores indices past the list's end instead of throwing.
                        if(index < list.size){
                            timePeriod = list[index]
                        }
                    }
                })
            }
        }
    }

    private fun setDate() {
        val list = ArrayList<String>()
        // The list always has exactly two entries, so list[0] below and any wheel index stay in
        // range.
        list.add(Utils.getDateOfToday())
        list.add(Utils.getDateOfTomorrow())
        findViewById<WheelView>(R.id.wheel_time)
            .adapter = object : WheelAdapter<String> {
            override fun getItemsCount(): Int {
                return list.size
            }

            override fun getItem(index: Int): String {
                return list[index]
            }

            override fun indexOf(o: String?): Int {
                return list.indexOf(o)
            }

        }
        findViewById<WheelView>(R.id.wheel_time).setCurrentItem(0)
        date = list[0]
        findViewById<WheelView>(R.id.wheel_time).apply {
            setOnItemSelectedListener(object : OnItemSelectedListener {
                override fun onItemSelected(index: Int) {
                    date = list[index]
                }
            })
        }
    }

    override fun isBottomPop(): Boolean = true

    companion object {
        /**
         * Because the constructor is private, dialogs are built only through this method; leaving
         * timeList null selects date mode.
         */
        fun create(
            context: Context,
            timeList: List<TimePeriod>? = null,
            props: Props
        ): MyPropsSelectTimeDialog =
            MyPropsSelectTimeDialog(context, timeList, props)
    }
}
