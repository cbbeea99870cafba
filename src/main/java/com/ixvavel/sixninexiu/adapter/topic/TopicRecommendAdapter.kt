/*
 * Shows recommended topics as tappable rows inflated from item_topic_recommend, with the same
 * activity-topic styling as the history list but no delete control. Each bind sets the
 * "#"-prefixed title, picks the styling branch and installs a click handler that passes the row's
 * Topic to onItemClickListener. The list must be non-null, and its size is the item count.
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
import kotlinx.android.synthetic.main.item_topic_recommend.view.*

class TopicRecommendAdapter(val context: Context, private val topics: List<Topic>) :
        RecyclerView.Adapter<TopicRecommendAdapter.RecommendTopicViewHolder>() {


    // Set by the owner after construction; while null, row taps are ignored.
    var onItemClickListener: ((Topic) -> Unit)? = null

    class RecommendTopicViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    override fun onBindViewHolder(holder: RecommendTopicViewHolder, position: Int) {
        val topic = topics[position]
        /**
         * Example: the title "music" shows as "#music".
         */
        holder.view.tv_topic_name.text = "#${topic.title}"
        /**
         * Any is_activity value other than 1 takes the plain styling. Both branches set the icon
         * visibility, background and text color, so a recycled row never keeps the other style.
         */
        if (topic.is_activity == 1) {//活动话题
            holder.view.iv_topic_active.setVisibleOrGoneNonNull(true)
            holder.view.cl_topic_container.delegate.backgroundColor = ContextCompat.getColor(context, R.color.color_ffddf4)
            holder.view.tv_topic_name.setTextColor(ContextCompat.getColor(context, R.color.color_ff4fa1))
        } else {
            holder.view.iv_topic_active.setVisibleOrGoneNonNull(false)
            holder.view.cl_topic_container.delegate.backgroundColor = ContextCompat.getColor(context, R.color.color_f4f4f4)
            holder.view.tv_topic_name.setTextColor(ContextCompat.getColor(context, R.color.color_999999))
        }

        /**
         * The listener is read when the tap happens, so setting it after binding still takes
         * effect; the topic itself is captured at bind time.
         */
        holder.view.setOnClickListener {
            onItemClickListener?.invoke(topic)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendTopicViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_topic_recommend, parent, false)
        return RecommendTopicViewHolder(view)
    }

    override fun getItemCount(): Int {
        return topics.size
    }
}
