package com.ixvavel.sixninexiu.view.banner.pager2banner.adapter

import androidx.recyclerview.widget.DiffUtil

/**
 * Items match in a only when equal; in b, any two items of the same runtime class match.
 */
class BannerDiffCallback(
    private val oldModels: List<Any>,
    private val newModels: List<Any>
): DiffUtil.Callback() {

    override fun a(oldItemPosition: Int, newItemPosition: Int): Boolean = oldModels[oldItemPosition] == newModels[newItemPosition]

    override fun b(oldItemPosition: Int, newItemPosition: Int): Boolean = oldModels[oldItemPosition].javaClass == newModels[newItemPosition].javaClass

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return super.getChangePayload(oldItemPosition, newItemPosition)
    }

    /**
     * d gives the new list size; e gives the old.
     */
    override fun d(): Int = newModels.size

    override fun e(): Int = oldModels.size
}
