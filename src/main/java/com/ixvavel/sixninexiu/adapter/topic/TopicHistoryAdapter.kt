/*
 * Shows past topics as RecyclerView rows inflated from item_topic_history, one row per Topic.
 * Binding styles each row by whether it is an activity topic and wires two callbacks. A row tap
 * reports the topic, and a tap on the delete icon reports the row's current layout position with
 * the topic. The adapter only reads the list it was given and never modifies it.
 */
package com.ixvavel.sixninexiu.adapter.topic

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.Topic
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import kotlinx.android.synthetic.main.item_topic_history.view.*

class TopicHistoryAdapter(val context: Context, private val topics: List<Topic>?) :
        RecyclerView.Adapter<TopicHistoryAdapter.HistoryTopicViewHolder>() {


    // Called with the bound topic when the row is tapped; while null, taps do nothing.
    var onItemClickListener: ((Topic) -> Unit)? = null

    // Gets the holder's layout position at click time, not the bind-time position, so the index
    // matches the row's current place even after earlier rows were removed.
    var onDeleteClickListener: ((Int, Topic) -> Unit)? = null

    class HistoryTopicViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    override fun onBindViewHolder(holder: HistoryTopicViewHolder, position: Int) {
        /**
         * The !! is reached only with a non-null list: getItemCount reports 0 for null, so
         * RecyclerView binds no positions.
         */
        val topic = topics!![position]
        holder.view.tv_topic_name.text = "#${topic.title}"
        /**
         * Only is_activity equal to 1 takes the activity styling. Both branches set the icon
         * visibility, background, text color and delete icon, because a recycled holder otherwise
         * keeps the previous row's look.
         */
        if (topic.is_activity == 1) {//活动话题
            holder.view.iv_topic_active.setVisibleOrGoneNonNull(true)
            holder.view.cl_topic_container.delegate.backgroundColor = ContextCompat.getColor(context, R.color.color_ffddf4)
            holder.view.tv_topic_name.setTextColor(ContextCompat.getColor(context, R.color.color_ff4fa1))
            holder.view.iv_topic_delete.setImageResource(R.drawable.icon_topic_history_delete_active)
        } else {
            holder.view.iv_topic_active.setVisibleOrGoneNonNull(false)
            holder.view.cl_topic_container.delegate.backgroundColor = ContextCompat.getColor(context, R.color.color_f4f4f4)
            holder.view.tv_topic_name.setTextColor(ContextCompat.getColor(context, R.color.color_999999))
            holder.view.iv_topic_delete.setImageResource(R.drawable.icon_topic_history_delete)
        }

        holder.view.setOnClickListener {
            onItemClickListener?.invoke(topic)
        }

        holder.view.iv_topic_delete.setOnClickListener {
            onDeleteClickListener?.invoke(holder.layoutPosition, topic)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryTopicViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_topic_history, parent, false)
        return HistoryTopicViewHolder(view)
    }

    override fun getItemCount(): Int {
        return topics?.size ?: 0
    }
}
