package com.ixvavel.sixninexiu.view.banner.pager2banner.transformer

/**
 * SCALE_MIN must stay below 1, because the alpha formula divides by 1 - SCALE_MIN.
 */
internal object ZoomConstants {
    /**
     * The minimum scale for the zoom page transformers.
     */
    const val SCALE_MIN = .85f

    /**
     * The half value of multiplications in PageTransformers.
     */
    const val HALF = 0.5f
}
