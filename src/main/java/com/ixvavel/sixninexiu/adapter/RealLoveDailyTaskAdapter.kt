/*
 * Shows a list of daily tasks as rows, each with an icon, name, description, an optional gift
 * note, a divider and a status button. The task's numeric id picks the icon and text, and the
 * owner's `isAnchor` flag decides whether the status button is hidden. For non-anchors, the task
 * status picks the button's colors and label. Row clicks go to a listener set from outside; until
 * one is set, clicks do nothing.
 */
package com.ixvavel.sixninexiu.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.RealLoveDailyTaskInfo
import com.ixvavel.sixninexiu.common.callback.ItemClickListener
import com.ixvavel.sixninexiu.view.shape.RoundTextView

import java.util.ArrayList

/**
 * `isAnchor` and `taskList` are read only during binding, so changing them affects only rows bound
 * afterwards. `taskList` is indexed directly by adapter position, and its size is the item count.
 */
class RealLoveDailyTaskAdapter(
    val context: Context,
    var isAnchor: Boolean,
    var taskList: ArrayList<RealLoveDailyTaskInfo.DataBean.ListBean>
) :
    RecyclerView.Adapter<RealLoveDailyTaskAdapter.RealLoveDailyTaskViewHolder>() {

    class RealLoveDailyTaskViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    /**
     * Stays null until `setOnItemClickListener` is called; the safe call at click time turns a
     * null listener into a no-op.
     */
    private var itemClickListener: ItemClickListener<RealLoveDailyTaskInfo.DataBean.ListBean>? = null

    fun setOnItemClickListener(onItemClickListener: ItemClickListener<RealLoveDailyTaskInfo.DataBean.ListBean>?) {
        itemClickListener = onItemClickListener
    }

    override fun getItemCount(): Int {
        return taskList.size
    }
    override fun onBindViewHolder(holder: RealLoveDailyTaskViewHolder, position: Int) {

        val item = taskList[position]

        // Every branch sets all four views (icon, name, description, gift note and divider
        // visibility). A recycled row therefore never keeps content from the task it showed
        // before.
        if (item.id == 6){
            holder.view.findViewById<ImageView>(R.id.iv_reallove_task_icon).setImageResource(R.drawable.icon_reallove_task_daka)
            holder.view.findViewById<TextView>(R.id.tv_reallove_task_name).text = "打卡"
            holder.view.findViewById<TextView>(R.id.tv_reallove_task_desc).text = "每日进入直播间自动打卡可获得10点真爱值"
            holder.view.findViewById<TextView>(R.id.tv_reallove_task_giftremind).visibility = View.GONE
            holder.view.findViewById<View>(R.id.view_line).visibility = View.VISIBLE
        }else if(item.id == 7){
            holder.view.findViewById<ImageView>(R.id.iv_reallove_task_icon).setImageResource(R.drawable.icon_reallove_task_peiban)
            holder.view.findViewById<TextView>(R.id.tv_reallove_task_name).text = "陪伴"
            // The progress suffix joins the item's counters directly; for example, completed 2 and
            // total 5 give "(2/5)".
            holder.view.findViewById<TextView>(R.id.tv_reallove_task_desc).text = "每日观看5分钟可获得3点真爱值（${item.completed}/${item.total}）"
            holder.view.findViewById<TextView>(R.id.tv_reallove_task_giftremind).visibility = View.GONE
            holder.view.findViewById<View>(R.id.view_line).visibility = View.VISIBLE
        }else if(item.id == 8){
            holder.view.findViewById<ImageView>(R.id.iv_reallove_task_icon).setImageResource(R.drawable.icon_reallove_task_hudong)
            holder.view.findViewById<TextView>(R.id.tv_reallove_task_name).text = "互动"
            holder.view.findViewById<TextView>(R.id.tv_reallove_task_desc).text = "每日在直播间发言一次可获得3点真爱值（${item.completed}/${item.total}）"
            holder.view.findViewById<TextView>(R.id.tv_reallove_task_giftremind).visibility = View.GONE
            holder.view.findViewById<View>(R.id.view_line).visibility = View.VISIBLE
        }else if(item.id == 9){
            holder.view.findViewById<ImageView>(R.id.iv_reallove_task_icon).setImageResource(R.drawable.icon_reallove_task_zengsong)
            holder.view.findViewById<TextView>(R.id.tv_reallove_task_name).text = "赠送"
            holder.view.findViewById<TextView>(R.id.tv_reallove_task_desc).text = "每日在直播间赠送礼物可以获得真爱值（${item.completed}/${item.total}）"
            holder.view.findViewById<TextView>(R.id.tv_reallove_task_giftremind).visibility = View.VISIBLE
            holder.view.findViewById<View>(R.id.view_line).visibility = View.GONE
        }else{
            holder.view.findViewById<ImageView>(R.id.iv_reallove_task_icon).setImageResource(R.drawable.icon_reallove_task_daka)
            holder.view.findViewById<TextView>(R.id.tv_reallove_task_name).text = "新任务"
            holder.view.findViewById<TextView>(R.id.tv_reallove_task_desc).text = "请更新app至最新版本"
            holder.view.findViewById<TextView>(R.id.tv_reallove_task_giftremind).visibility = View.GONE
            holder.view.findViewById<View>(R.id.view_line).visibility = View.VISIBLE
        }

        // Anchors only see the task descriptions, so the status button is hidden for them.
        if (isAnchor){//主播
            holder.view.findViewById<RoundTextView>(R.id.tv_reallove_task_state).visibility = View.GONE
        }else{// 非主播
            // Status 1 means completed and uses a white fill with pink text. Any other status
            // value shows the inverted colors with the "go complete" label.
            if (item.status == 1){//已完成
                holder.view.findViewById<RoundTextView>(R.id.tv_reallove_task_state).delegate.setSolidColor(context.resources.getColor(R.color.white))
                holder.view.findViewById<RoundTextView>(R.id.tv_reallove_task_state).setTextColor(context.resources.getColor(R.color.c_ff638a))
                holder.view.findViewById<RoundTextView>(R.id.tv_reallove_task_state).text = "已完成"
            }else{
                holder.view.findViewById<RoundTextView>(R.id.tv_reallove_task_state).delegate.setSolidColor(context.resources.getColor(R.color.c_ff638a))
                holder.view.findViewById<RoundTextView>(R.id.tv_reallove_task_state).setTextColor(context.resources.getColor(R.color.white))
                holder.view.findViewById<RoundTextView>(R.id.tv_reallove_task_state).text = "去完成"

            }
        }

        // The lambda captures the `position` and `item` from this bind, and both are passed to the
        // listener when the row is tapped.
        holder.view.setOnClickListener {
            itemClickListener?.onItemClick(position,item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RealLoveDailyTaskViewHolder {

        // `attachToRoot` is false because the RecyclerView adds the row view to the parent itself;
        // `parent` is passed only so the layout params resolve.
        val inflate = LayoutInflater.from(context).inflate(R.layout.item_reallove_daily_task,parent,false)

        return RealLoveDailyTaskViewHolder(inflate)
    }

}
