/*
 * Mutable settings for a floating view: a layout id or view, tag, gravity with start offsets
 * relative to it, room, stream addresses, audio mode and scale ratio.
 */
package com.ixvavel.sixninexiu.bean

import android.view.View

/**
 * The default filterSet is built per instance, so instances never share one set; defaultScaleRatio
 * starts at 0.5.
 */
data class FloatConfig(
        var layoutId: Int? = null,
        var layoutView: View? = null,
        var floatTag: String? = null,
        var gravity: Int? = null,
        var startX: Int? = 0,   //相对于gravity的坐标
        var startY: Int? = 0,   //相对于gravity的坐标
        var roomInfo: RoomInfo? = null,
        val filterSet: MutableSet<String> = mutableSetOf(),
        var isAudioMode: Boolean = false,
        var videoRtmp: String = "",
        var pkVideoIsShow: Boolean? = false,
        var pkVideoRtmp: String? = null,
        var defaultScaleRatio: Float = 0.5f
)
