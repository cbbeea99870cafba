/*
 * Shows topics as rows in one of two modes set by followMode. In follow mode the row shows a post
 * count and a shortened introduction, and the follow button is hidden. Otherwise the description
 * line shows the post count, and the follow button shows only for topics not yet followed. Tapping
 * a row always opens the topic detail page. Tapping the follow button is passed to followListener.
 */
package com.ixvavel.sixninexiu.adapter.topic

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.TranslucentSubPageActivity
import com.ixvavel.sixninexiu.bean.Topic
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.fragment.topic.DynamicTopicDetailsFragment
import com.ixvavel.sixninexiu.view.dpToPxInt
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import com.ixvavel.sixninexiu.view.shape.RoundTextView

/**
 * @description 列表式话题展示
 */
class TopicListAdapter(
    val context: Context,
    val followMode: Boolean,
    private val topics: List<Topic>
) : RecyclerView.Adapter<TopicListAdapter.TopicListViewHolder>() {

    /**
     * Receives the bound position and topic from the follow button. The following itself is left
     * to the receiver.
     */
    var followListener: ((position: Int, topic: Topic) -> Unit)? = null

    class TopicListViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    override fun onBindViewHolder(holder: TopicListViewHolder, position: Int) {
        val topic = topics[position]

        /**
         * Titles longer than 18 characters are cut to their first 18 plus "...". For example, a
         * 20-character title shows as 21 characters. Lengths count UTF-16 units.
         */
        topic.title?.let {
            if (it.length > 18) {
                holder.view.findViewById<TextView>(R.id.tv_topic_name).text =
                    it.substring(0, 18) + "..."
            } else {
                holder.view.findViewById<TextView>(R.id.tv_topic_name).text = topic.title
            }
        } ?: run {
            // A null title sets null text, which leaves the view empty.
            holder.view.findViewById<TextView>(R.id.tv_topic_name).text =
                topic.title
        }

        /**
         * Visible only in follow mode, but its text is set on every bind anyway.
         */
        holder.view.findViewById<TextView>(R.id.tv_dynamic_count).setVisibleOrGoneNonNull(
            followMode
        )
        holder.view.findViewById<TextView>(R.id.tv_dynamic_count).text =
            formatCount(topic.total) + " 动态"

        holder.view.findViewById<ImageView>(R.id.iv_topic_tip).setVisibleOrGoneNonNull(
            topic.is_activity == 1
        )

        /**
         * Shown only outside follow mode and only when isfollow is not 1.
         */
        holder.view.findViewById<RoundTextView>(R.id.tv_topic_follow).setVisibleOrGoneNonNull(
            !followMode && topic.isfollow != 1
        )

        GlideImageLoader.loadRoundedCornerImage(
            context, topic.url,
            holder.view.findViewById(R.id.iv_topic_cover),
            R.drawable.anthor_moren_item,
            dpToPxInt(context, 8)
        )

        /**
         * The introduction gets the same 18-character cut as the title. A null introduction leaves
         * the view empty.
         */
        if (followMode) {
            topic.introduce?.let {
                if (it.length > 18) {
                    holder.view.findViewById<TextView>(R.id.tv_topic_desc).text =
                        it.substring(0, 18) + "..."
                } else {
                    holder.view.findViewById<TextView>(R.id.tv_topic_desc).text = it
                }
            } ?: run {
                holder.view.findViewById<TextView>(R.id.tv_topic_desc).text = topic.introduce
            }
        } else {
            // Outside follow mode, the description line shows the same count text as
            // tv_dynamic_count.
            holder.view.findViewById<TextView>(R.id.tv_topic_desc).text =
                formatCount(topic.total) + " 动态"
        }

        /**
         * Unlike the page adapter, there is no listener or jumpLiveRoom check here. Every row tap
         * starts the detail page with the Topic under "key_topic".
         */
        holder.view.setOnClickListener {
            //跳转到话题详情界面
            val intent = Intent(context,TranslucentSubPageActivity::class.java)
            intent.putExtra("CLASSFRAMENT",DynamicTopicDetailsFragment::class.java)
            val bundle = Bundle()
            bundle.putParcelable("key_topic",topic)
            intent.putExtra("bundle",bundle)
            context.startActivity(intent)
        }
        holder.view.findViewById<RoundTextView>(R.id.tv_topic_follow).setOnClickListener {
            // The position is the one captured at bind time.
            followListener?.invoke(position, topic)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicListViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_dynamic_topic_list, parent, false)
        return TopicListViewHolder(view)
    }

    override fun getItemCount(): Int {
        return topics.size
    }

    /**
     * 数量格式处理
     * 当数量不小于1万时将其转换为"万"为单位
     * @param total
     * @return 格式化之后的数量
     */
    private fun formatCount(total: Int): String {
        // Counts below 10000 are printed as they are, negatives included. Larger counts are
        // divided by 10000, given one decimal and followed by 万. For example, 12345 gives "1.2万"
        // and 10000 gives "1.0万". String.format uses the default locale, so the decimal mark can
        // differ between devices.
        return if (total < 10000) {
            total.toString()
        } else {
            String.format("%.1f", total.toDouble() / 10000) + "万"
        }
    }
}
