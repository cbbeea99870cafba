package com.ixvavel.sixninexiu.view.bottomtablayout

import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * Holds the unread counts of the bottom tabs and draws them on a tab's badge views: a number
 * ("99+" above 99) for the message tab, a red dot for the mine tab. Badges are drawn through the
 * host's handler, so counts may arrive from any thread.
 */
class TabRemindManager(private val handler: Handler) {

    private val unreadCounts = HashMap<Int, Int>()

    fun setUnreadCount(index: Int, count: Int) {
        synchronized(unreadCounts) { unreadCounts[index] = count.coerceAtLeast(0) }
    }

    fun getUnreadCount(index: Int): Int = synchronized(unreadCounts) { unreadCounts[index] ?: 0 }

    /** The message tab's count on its badge; hidden at 0. */
    fun updateMessageBadge(countView: TextView?) {
        val count = getUnreadCount(MESSAGE_TAB)
        handler.post { showCount(countView, count) }
    }

    /** The mine tab's dot while it has something unread, and no number. */
    fun updateMineRemind(tagView: ImageView?, countView: TextView?) {
        val count = getUnreadCount(MINE_TAB)
        handler.post {
            tagView?.visibility = if (count > 0) View.VISIBLE else View.GONE
            countView?.visibility = View.GONE
        }
    }

    private fun showCount(countView: TextView?, count: Int) {
        countView ?: return
        if (count > 0) {
            countView.text = if (count > 99) "99+" else count.toString()
            countView.visibility = View.VISIBLE
        } else {
            countView.visibility = View.GONE
        }
    }

    companion object {
        const val MESSAGE_TAB = 2
        const val MINE_TAB = 3
    }
}
