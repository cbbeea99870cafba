/*
 * Shows topics as fixed-width cover cards, each half as wide as the screen's shorter side. Each
 * bind fills the title, the name, an activity badge and a rounded cover image. A tap goes to
 * itemClickListener when one is set. With no listener, the adapter navigates by itself: to a
 * topic-group list when the topic has a tab_id, otherwise to the topic detail page.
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

import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.SubPageActivity
import com.ixvavel.sixninexiu.activity.TranslucentSubPageActivity
import com.ixvavel.sixninexiu.bean.Topic
import com.ixvavel.sixninexiu.common.AppConfigStore
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.fragment.topic.DynamicTopicDetailsFragment
import com.ixvavel.sixninexiu.fragment.topic.DynamicTopicListParentFragment
import com.ixvavel.sixninexiu.view.clickWithTrigger
import com.ixvavel.sixninexiu.view.dpToPxInt
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull

/**
 * @description 分页式话题展示
 */
class DynamicTopicPageAdapter(
    val context: Context,
    private val topics: List<Topic>
) : RecyclerView.Adapter<DynamicTopicPageAdapter.TopicPageViewHolder>() {

    /**
     * When set, this replaces the built-in navigation completely. The adapter's own navigation
     * only runs while it is null.
     */
    var itemClickListener: ((Topic) -> Unit)? = null

    class TopicPageViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    override fun onBindViewHolder(holder: TopicPageViewHolder, position: Int) {
        /**
         * Width is set on every bind to half the shorter screen side. For example, a 1080-pixel
         * short side gives 540-pixel cards, the same in either orientation.
         */
        holder.view.layoutParams.width = AppGlobals.getScreenMinSide(holder.view.context) / 2
        val topic = topics[position]
        holder.view.findViewById<TextView>(R.id.tv_topic_name).text = topic.title
        /**
         * The second line shows topic.name, not a description field.
         */
        holder.view.findViewById<TextView>(R.id.tv_topic_desc).text = topic.name

        /**
         * The badge shows only when is_activity equals 1. Every other value hides it with gone.
         */
        holder.view.findViewById<ImageView>(R.id.iv_topic_tip).setVisibleOrGoneNonNull(
            topic.is_activity == 1
        )

        /**
         * Corner radius is 8 dp, turned into pixels for this context. anthor_moren_item is used as
         * the placeholder image.
         */
        GlideImageLoader.loadRoundedCornerImage(
            context, topic.url,
            holder.view.findViewById(R.id.iv_topic_cover),
            R.drawable.anthor_moren_item,
            dpToPxInt(context, 8)
        )

        holder.view.clickWithTrigger {
            // The listener is read at tap time, so setting one after binding still takes effect.
            itemClickListener?.let {
                it.invoke(topic)
            } ?: run {
                // A positive tab_id opens the group list in SubPageActivity. The fragment class
                // goes under "CLASSFRAMENT", and the id goes in a Bundle under "bundle".
                if (topic.tab_id > 0) {
                    val intent = Intent(context,SubPageActivity::class.java)
                    intent.putExtra("CLASSFRAMENT",DynamicTopicListParentFragment::class.java)
                    val bundle = Bundle()
                    bundle.putInt("key_topic_group_id",topic.tab_id)
                    intent.putExtra("bundle",bundle)
                    context.startActivity(intent)
                } else {
                    //跳转到话题详情界面
                    if (AppConfigStore.getInstance().jumpLiveRoom == 0) {
                        // This is only reached when jumpLiveRoom is 0. For any other value,
                        // tapping a topic without a positive tab_id does nothing. The whole Topic
                        // is passed as a Parcelable under "key_topic".
                        val intent = Intent(context,TranslucentSubPageActivity::class.java)
                        intent.putExtra("CLASSFRAMENT",DynamicTopicDetailsFragment::class.java)
                        val bundle = Bundle()
                        bundle.putParcelable("key_topic",topic)
                        intent.putExtra("bundle",bundle)
                        context.startActivity(intent)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicPageViewHolder {
        // Inflates with the adapter's context instead of the parent's. The parent is still passed
        // for layout params, with attachToRoot false.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_dynamic_topic_page, parent, false)
        return TopicPageViewHolder(view)
    }

    override fun getItemCount(): Int {
        return topics.size
    }
}
