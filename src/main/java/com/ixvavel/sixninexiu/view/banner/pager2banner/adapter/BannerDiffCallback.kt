package com.ixvavel.sixninexiu.view.banner.pager2banner.adapter

import androidx.recyclerview.widget.DiffUtil

/**
 * Contents match only when equal; as items, any two items of the same runtime class match.
 */
class BannerDiffCallback(
    private val oldModels: List<Any>,
    private val newModels: List<Any>
): DiffUtil.Callback() {

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = oldModels[oldItemPosition] == newModels[newItemPosition]

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = oldModels[oldItemPosition].javaClass == newModels[newItemPosition].javaClass

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return super.getChangePayload(oldItemPosition, newItemPosition)
    }

    /**
     * getNewListSize gives the new list size; getOldListSize gives the old.
     */
    override fun getNewListSize(): Int = newModels.size

    override fun getOldListSize(): Int = oldModels.size
}
