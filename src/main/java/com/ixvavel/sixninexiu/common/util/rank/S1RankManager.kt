package com.ixvavel.sixninexiu.common.util.rank

/**
 * The first-season rank layer of a live room. It holds no views or timers of its own now that
 * S2RankManager draws the rank; release() lets a room drop it like the other managers.
 */
class S1RankManager {
    var released = false
        private set

    fun release() {
        released = true
    }
}
