/*
 * Callback that hands a chosen AnchorInfo to a listener; the value may be null.
 */
package com.ixvavel.sixninexiu.adapter.anchorcallback

import com.ixvavel.sixninexiu.bean.AnchorInfo

interface AnchorSelectListener {
    fun onAnchorSelected(info: AnchorInfo?)
}
