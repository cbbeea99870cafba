package com.ixvavel.sixninexiu.view.banner.pager2banner.transformer

/**
 * The default constants for scale pagetransformer
 */
object ScaleDefaults {
    /**
     * The lower bound of the page scale.
     */
    private const val SCALE_MIDDLE = 0.75f
}
