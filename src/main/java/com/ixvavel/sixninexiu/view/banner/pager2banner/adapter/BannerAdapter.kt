/*
 * Feeds a banner ViewPager2 from a list of arbitrary models. An optional BannerLoader handles view
 * creation, view types and binding; without one, the adapter falls back to a plain ImageView. In
 * loop mode the list is expected to carry TYPE_COUNT extra entries, PADDING of them before the
 * real ones. Every position given to the loader or the click listener first goes through
 * toRealPosition. Data changes go through updateItems, which diffs the old list against the new
 * one.
 */
package com.ixvavel.sixninexiu.view.banner.pager2banner.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.view.banner.pager2banner.imageLoader.BannerLoader

class BannerAdapter: RecyclerView.Adapter<BannerAdapter.ViewHolder>()  {

    // 所有数据
    private val items = mutableListOf<Any>()

    // 图片加载器
    private var imageLoader: BannerLoader<View>? = null

    // 是否为循环模式，默认为循环
    private var loop: Boolean = true

    // 点击事件监听器
    private var listener: OnItemClickListener? = null

    /**
     * 循环模式下真实数据从位置 2 开始，需转换为从 0 开始的真实位置。
     */
    private fun toRealPosition(exPosition: Int): Int {
        if (!loop) return exPosition
        if (itemCount == 1) return 0
        val realCount: Int = itemCount - BannerConstants.TYPE_COUNT
        // Example with 3 real models in 7 entries: position 0 gives (0-2)%3 = -2, corrected to 1.
        // Position 2 gives 0, and position 6 gives 4%3 = 1.
        val position = (exPosition - BannerConstants.PADDING) % realCount
        return if (position < 0) position + realCount else position
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        LogUtil2.error("onBindViewHolder(): pos is $position, model is ${items[position]}")
        val model: Any = items[position]
        imageLoader?.bindView(holder.getItemView(), model, toRealPosition(position))
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        return imageLoader?.getItemType(items[position]) ?: super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Only a full bind reaches the loader; a non-empty payload update leaves the view as it
        // was.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        LogUtil2.error("onCreateViewHolder()")
        // Without a loader, every holder gets a bare ImageView that nothing binds.
        val itemView = imageLoader?.createView(parent, viewType) ?:  ImageView(parent.context)
        val viewHolder: ViewHolder = ViewHolder(itemView)
        itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The position is read at click time, so it follows any later moves of the holder.
        itemView.setOnClickListener {
            listener?.onItemClick(toRealPosition(viewHolder.bindingAdapterPosition))
        }
        return viewHolder
    }

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        fun getItemView():View = itemView
    }


    companion object {
        /**
         * 按 String 比较的 Diff 回调
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<String>() {
            override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
                return oldItem == newItem
            }

            /**
             * 类型一致即返回 true
             * @param oldItem String
             * @param newItem String
             * @return Boolean
             */
            override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
                return oldItem.javaClass == newItem.javaClass
            }
        }
    }

    /**
     * 设置图片加载器
     */
    fun setImageLoader(loader: BannerLoader<View>?) {
        this.imageLoader = loader
    }

    /**
     * @param isLoop 是否为循环模式
     */
    fun setLoop(isLoop: Boolean) {
        this.loop = isLoop
    }

    /**
     * 根据 Diff 更新数据
     * @param newList MutableList<Any>
     */
    fun updateItems(newList: MutableList<Any>) {
        val callback: DiffUtil.Callback = BannerDiffCallback(items, newList)
        val result: DiffUtil.DiffResult = DiffUtil.calculateDiff(callback)
        // The diff is calculated while items still holds the old list. Items is then replaced
        // before the updates are dispatched, so the adapter already reports the new data when
        // RecyclerView reacts.
        setItems(newList)
        result.dispatchUpdatesTo(this)
    }

    /**
     * 初始化数据集
     * @param models List<Any>
     */
    fun setItems(models: List<Any>) {
        this.items.clear()
        this.items.addAll(models)
    }

    /**
     * 设置Item监听器
     * @param listener OnItemClickListener?
     */
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }
}
