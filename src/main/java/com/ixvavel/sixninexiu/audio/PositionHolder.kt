/*
 * An immutable holder for one Int position, read back through getPosition.
 */
package com.ixvavel.sixninexiu.audio

class PositionHolder(
    private val position: Int
) {
    fun getPosition(): Int {
        return position;
    }
}
